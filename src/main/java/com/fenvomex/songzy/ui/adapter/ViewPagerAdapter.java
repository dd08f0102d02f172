/*
 * Feeds a fixed list of fragments to a ViewPager, with one page per list entry.
 */
package com.fenvomex.songzy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is used by reference, so later changes to it are what the pager sees on its next
     * update.
     */
    public void setFragmentList(ArrayList<Fragment> fragmentList) {
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold the
        // fragment for this position.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list, possible through setFragmentList, gives an empty pager instead of a crash.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
