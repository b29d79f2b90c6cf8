/*
 * Serves the main pager one fragment per position from the list given to setFragments, so position
 * n is the n-th fragment and the count is the list's size.
 */
package com.renrilin.stepward.module.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The main screen's pages, one fragment a tab. */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments = new ArrayList<>();

    public MainSectionsPagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen reaches RESUMED; the others stay at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * The list is kept as given, and the pager is not told here, so a new page count shows only
     * after notifyDataSetChanged.
     */
    public void setFragments(List<? extends Fragment> fragments) {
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
