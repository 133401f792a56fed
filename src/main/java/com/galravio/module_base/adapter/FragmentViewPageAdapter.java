/*
 * ViewPager adapter over a replaceable list of fragments with optional titles; both setters swap
 * the list reference and call notifyDataSetChanged. The title list may be shorter than the
 * fragment list.
 */
package com.galravio.module_base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 页面适配器 (标题可选)
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> data = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * The single-argument FragmentPagerAdapter constructor is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public FragmentViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the end of titles get null; with 3 fragments and 2 titles, the third page has
        // no title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
