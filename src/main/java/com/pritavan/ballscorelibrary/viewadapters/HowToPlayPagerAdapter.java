/*
 * Supplies a ViewPager with six HowToPlayFragment pages, which FragmentStatePagerAdapter creates
 * on demand. Zero-based pager positions 0 to 5 are passed on as page numbers 1 to 6.
 */
package com.pritavan.ballscorelibrary.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.fragments.HowToPlayFragment;

public class HowToPlayPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "LevelCollectionPagerAdapter";

    private final BaseActivity mActivity;

    public HowToPlayPagerAdapter(FragmentManager fm, BaseActivity activity) {
        super(fm);
        this.mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {

        // The position is shifted by one because the fragment is created with a one-based page
        // number.
        return HowToPlayFragment.create(position+1, mActivity);
    }

    @Override
    public int getCount() {
        return 6;
    }

}
