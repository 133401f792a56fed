// Stand-in for DslTabLayout's ViewPager1Delegate (com.angcyo.tablayout.delegate), which no registry serves: keeps a DslTabLayout and a ViewPager on the same index.
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager1Delegate implements ViewPager.OnPageChangeListener {
    /** Kotlin companion, so Java callers write {@code ViewPager1Delegate.Companion.install(viewPager, tabLayout)}. */
    public static final Companion Companion = new Companion();

    private final ViewPager viewPager;
    private final DslTabLayout tabLayout;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        ViewPager1Delegate old = tabLayout.getViewPagerDelegate();
        if (old != null) old.viewPager.removeOnPageChangeListener(old);
        tabLayout.setViewPagerDelegate(this);
        viewPager.addOnPageChangeListener(this);
        if (tabLayout.getCurrentItemIndex() >= 0) tabLayout.setCurrentItem(viewPager.getCurrentItem(), true, false);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Called by the tab layout when its selection changes. */
    public void onSetCurrentItem(int fromIndex, int toIndex) {
        if (viewPager.getCurrentItem() != toIndex) viewPager.setCurrentItem(toIndex, false);
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentItem(position, true, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static final class Companion {
        private Companion() {
        }

        public ViewPager1Delegate install(ViewPager viewPager, DslTabLayout tabLayout) {
            return new ViewPager1Delegate(viewPager, tabLayout);
        }
    }
}
