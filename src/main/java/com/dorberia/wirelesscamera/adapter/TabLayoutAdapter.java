package com.dorberia.wirelesscamera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pairs a fixed list of fragments with tab titles for a ViewPager, returning the fragment and the
 * title at the same index. The page count comes from the fragment list, so mTitles needs at least
 * that many entries or getPageTitle throws for the extra pages.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] mTitles;

    public TabLayoutAdapter(FragmentManager fgm, List<Fragment> list, String[] mTitles) {

        super(fgm);
        this.fragmentList = list;
        this.mTitles = mTitles;

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
