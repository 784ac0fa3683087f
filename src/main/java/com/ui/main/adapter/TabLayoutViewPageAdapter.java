/*
 * Supplies a ViewPager with fragments and tab titles taken from two caller-supplied lists that are
 * matched by index.
 */
package com.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnoren.common.base.BaseFragment;

import java.util.List;

public class TabLayoutViewPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    /**
     * behavior is passed straight to FragmentPagerAdapter; the fragments and titles lists are
     * stored by reference.
     */
    public TabLayoutViewPageAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> fragments, List<String> titles) {
        super(fm, behavior);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries, or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
