// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry serves: a ViewGroup laying out its children as tabs in a row, selecting one on click.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.angcyo.tablayout.delegate.ViewPager1Delegate;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Children are tabs in a row. When they fit an exact width they share it in equal cells (a wrap_content child is
 * centred in its cell); otherwise they keep their own widths and the row scrolls horizontally. The first layout selects
 * tab 0 (or the installed ViewPager's page); a click selects a tab and calls the config's callbacks.
 */
public class DslTabLayout extends ViewGroup {
    private final DslTabLayoutConfig config = new DslTabLayoutConfig(this);
    private final int touchSlop;
    private View selectView;
    private ViewPager1Delegate viewPagerDelegate;
    private int contentWidth, cellWidth = -1;
    private float downX, lastX;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to ViewGroup: the real DslTabLayout also reads its own tab attributes from
     * them, such as indicator and equal-width settings, but this stub ignores them.
     */
    public DslTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DslTabLayoutConfig getTabLayoutConfig() {
        return config;
    }

    public void configTabLayoutConfig(Function1<? super DslTabLayoutConfig, Unit> action) {
        action.invoke(config);
        requestLayout();
    }

    public ViewPager1Delegate getViewPagerDelegate() {
        return viewPagerDelegate;
    }

    public void setViewPagerDelegate(ViewPager1Delegate delegate) {
        viewPagerDelegate = delegate;
    }

    public int getCurrentItemIndex() {
        return selectView == null ? -1 : indexOfChild(selectView);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, true, false);
    }

    /** Selects tab {@code index}; a repeated selection counts (as a reselect) only when it comes from the user. */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) return;
        View from = selectView, to = getChildAt(index);
        int fromIndex = getCurrentItemIndex();
        boolean reselect = from == to;
        if (reselect && !fromUser) return;
        if (!reselect) {
            if (from != null) from.setSelected(false);
            // Selection shows only as the child's selected state, because this stub draws no
            // indicator, unlike DslTabLayout, which paints a selection indicator.
            to.setSelected(true);
            selectView = to;
        }
        if (notify && config.getOnSelectViewChange() != null)
            config.getOnSelectViewChange().invoke(from, Collections.singletonList(to), reselect, fromUser);
        if (notify && config.getOnSelectIndexChange() != null)
            config.getOnSelectIndexChange().invoke(fromIndex, Collections.singletonList(index), reselect, fromUser);
        if (!reselect && viewPagerDelegate != null) viewPagerDelegate.onSetCurrentItem(fromIndex, index);
        scrollToSelected();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { setCurrentItem(indexOfChild(v), true, true); }
        });
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == selectView) selectView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec), wSize = MeasureSpec.getSize(widthMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int total = 0, margins = 0, count = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            c.measure(ws, getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height));
            margins += lp.leftMargin + lp.rightMargin;
            total += c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            count++;
        }
        int available = wSize - padH;
        int cell = wMode == MeasureSpec.EXACTLY && count > 0 && total <= available ? (available - margins) / count : -1;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            if (cell >= 0 && lp.width != LayoutParams.WRAP_CONTENT)
                c.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height));
            maxH = Math.max(maxH, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        cellWidth = cell;
        contentWidth = cell >= 0 ? wSize : total + padH;
        int width = wMode == MeasureSpec.EXACTLY ? wSize : wMode == MeasureSpec.AT_MOST ? Math.min(total + padH, wSize) : total + padH;
        setMeasuredDimension(width, resolveSize(Math.max(maxH + padV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean equal = cellWidth >= 0;
        int cell = cellWidth;
        int x = getPaddingLeft(), innerH = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight(), slot = equal ? cell : cw;
            int cx = x + lp.leftMargin + (slot - cw) / 2;
            int cy = getPaddingTop() + lp.topMargin + (innerH - lp.topMargin - lp.bottomMargin - ch) / 2;
            c.layout(cx, cy, cx + cw, cy + ch);
            x += lp.leftMargin + slot + lp.rightMargin;
        }
        if (selectView == null && getChildCount() > 0) {
            int def = viewPagerDelegate != null ? viewPagerDelegate.getViewPager().getCurrentItem() : 0;
            setCurrentItem(Math.max(0, Math.min(def, getChildCount() - 1)), true, false);
        }
        scrollToSelected();
    }

    private int maxScroll() {
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollToSelected() {
        int target = selectView == null ? getScrollX() : selectView.getLeft() + selectView.getWidth() / 2 - getWidth() / 2;
        scrollTo(Math.max(0, Math.min(target, maxScroll())), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (maxScroll() == 0) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = lastX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (maxScroll() == 0) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollTo(Math.max(0, Math.min(getScrollX() + (int) (lastX - ev.getX()), maxScroll())), 0);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        lastX = ev.getX();
        return true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
