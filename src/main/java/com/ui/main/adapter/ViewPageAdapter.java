/*
 * Supplies a ViewPager with fragments from a caller-supplied list, where position N shows the Nth
 * fragment and the page count is the list's size.
 */
package com.ui.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnoren.common.base.BaseFragment;

import java.util.List;

public class ViewPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public ViewPageAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> fragments) {
        super(fm, behavior);
        // The list is stored by reference, so later changes to it are seen by getItem and
        // getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
