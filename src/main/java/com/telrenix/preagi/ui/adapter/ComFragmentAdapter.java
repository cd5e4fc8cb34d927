/*
 * Feeds a ViewPager from a list of fragments the caller provides. Page n is the fragment at index
 * n. The list is held by reference, so the caller must not change it without telling the pager.
 */
package com.telrenix.preagi.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page fragments.
 */
public class ComFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ComFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the shown page reaches the resumed state. Pages next to it stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so getItem is never asked for one.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Pages stay attached, and keep their views, when the pager lets them go: the page fragments
     * set their lists up once, for the view they are first given.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
