/*
 * Pages one fragment per level collection, choosing the unlocked or locked fragment from the
 * player's progress at the moment the page is created. getItem records each collection it sees
 * unlocked in mUnlockedCollections. getItemPosition compares that record's size with the number of
 * unlocked collections in progress, and reports every page as changed while the two differ. After
 * notifyDataSetChanged, this makes the pager recreate its pages, so a newly unlocked collection's
 * locked page is replaced by its unlocked one.
 */
package com.pritavan.ballscorelibrary.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.core.BaseFragment;
import com.pritavan.ballscorelibrary.fragments.LevelCollectionLockedFragment;
import com.pritavan.ballscorelibrary.fragments.LevelCollectionUnlockedFragment;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelCollectionsPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "LevelCollectionPagerAdapter";

    private final BaseActivity mActivity;
    /**
     * Only grows and holds no duplicates, so its size counts the distinct unlocked collections
     * whose pages were created.
     */
    private final List<Integer> mUnlockedCollections = new ArrayList<Integer>();

    public LevelCollectionsPagerAdapter(FragmentManager fm, BaseActivity activity) {

        super(fm);
        this.mActivity = activity;

    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment;

        if(mActivity.getGlobal()
                .mPlayerProgress
                .isLeveLCollectionUnlocked(LevelCollectionHelper.getLevelCollectionConstantFromPosition(position))){

            //determine whether a collection was unlocked while the app was running
            if(!mUnlockedCollections.contains(LevelCollectionHelper.getLevelCollectionConstantFromPosition(position))){
                mUnlockedCollections.add(LevelCollectionHelper.getLevelCollectionConstantFromPosition(position));
            }

            fragment = LevelCollectionUnlockedFragment.create(position, mActivity);

        }else{

            fragment = LevelCollectionLockedFragment.create(position, mActivity);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {

        // For example, with 3 unlocked collections in progress and 2 recorded, every page gets
        // POSITION_NONE and is rebuilt. Once the counts match, pages stay as they are. A
        // collection that is unlocked but whose page was never created keeps the counts apart.
        if(mUnlockedCollections.size() != mActivity.getGlobal().mPlayerProgress.getNumberOfUnlockedLevelCollections()){

            return POSITION_NONE;

        }else{

            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        // One page per entry in ALL_LEVEL_COLLECTIONS; getItem maps each position back to its
        // collection constant.
        return LevelCollectionHelper.ALL_LEVEL_COLLECTIONS.length;
    }

}
