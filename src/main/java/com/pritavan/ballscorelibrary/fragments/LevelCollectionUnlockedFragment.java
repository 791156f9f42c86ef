/*
 * Shows one pager page for an unlocked level collection. The page number from the arguments maps
 * through LevelCollectionHelper to a collection constant, which selects the unlocked front image
 * loaded by the global bitmap cache. The same constant drives a progress bar of stars collected
 * against the collection's maximum. A tap launches the level-collection activity with the raw page
 * number. The bar is filled when the view is built and again on each onResume, so stars earned
 * elsewhere appear when the page resumes.
 */
package com.pritavan.ballscorelibrary.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseFragment;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballscorelibrary.viewelements.CustomProgressBar;

public class LevelCollectionUnlockedFragment extends BaseFragment {

    private static final String TAG = LevelCollectionUnlockedFragment.class.getSimpleName();

    /**
     * Set in onCreate before any view work; every method below derives the collection from it.
     */
    private int mPageNumber;

    private ViewHolder mViewHolder;

    /**
     * Return an instance of this fragment having the argument for the page number stored.
     * @param pageNumber The pageNumber, that should be stored to return the correct layout when
     *                   {@link android.support.v4.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} is called.
     * @return A new instance of this fragment
     */
    public static LevelCollectionUnlockedFragment create(int pageNumber, Activity activity) {

        LevelCollectionUnlockedFragment fragment = new LevelCollectionUnlockedFragment();
        Bundle args = new Bundle();
        args.putInt(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE), pageNumber);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same resource key that create wrote, resolved here through the host activity's
        // resources.
        mPageNumber = getArguments().getInt(mBaseActivity.getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create a new ViewGroup as root ViewGroup with inflater.inflate()
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_level_collection_unlocked, container, false);

        // Save children of the root ViewGroup to ViewHolder
        mViewHolder = new ViewHolder(rootView);
        mViewHolder.resizeViewItems();
        setLevelCollectionImage();
        setOnClickListeners();
        // Runs last because it writes to pbrProgress, which exists only once the holder is built.
        activateProgressBar();

        // Return prepared ViewGroup
        return rootView;

    }

    private void setLevelCollectionImage() {

        // Without a bitmap cache the image is not loaded, but the progress bar and the click
        // handler are still set up.
        if (mBaseActivity.getGlobal().mBitmapCache != null) {

            int levelCollection = LevelCollectionHelper.getLevelCollectionConstantFromPosition(mPageNumber);

            mBaseActivity.getGlobal().mBitmapCache.loadBitmapToImageViewInBackground(LevelCollectionHelper.getImageResourceFrontLevelCollectionUnlocked(levelCollection), mViewHolder.imvLevelCollection);

        }

    }

    private void setOnClickListeners() {

        mViewHolder.imvLevelCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes mPageNumber itself, not the collection constant that the image and
                // progress bar use.
                ActivityLauncher.launchLevelCollectionActivity(mBaseActivity, mPageNumber);

            }

        });

    }

    /**
     * With a maximum of 30 stars and 12 collected, for example, the bar gets max 30 and progress
     * 12.
     */
    private void activateProgressBar() {

        int levelCollection = LevelCollectionHelper.getLevelCollectionConstantFromPosition(mPageNumber);

        // The star count comes from the shared player progress, so it reflects play done after
        // this page was created.
        int numberOfStarsCollected =
                mBaseActivity.getGlobal().mPlayerProgress.getNumberOfStars(levelCollection);

        int maxNumberOfStars = LevelCollectionHelper.getMaximumNumberOfStars(levelCollection);

        mViewHolder.pbrProgress.setMax(maxNumberOfStars);
        mViewHolder.pbrProgress.setProgress(numberOfStarsCollected);

    }

    @Override
    public void onResume() {

        // Also runs on the first resume right after onCreateView, so the bar is filled twice on
        // first display.
        activateProgressBar();
        super.onResume();

    }

    /**
     * Keeps the image and progress bar that onCreateView and onResume both update.
     */
    private class ViewHolder {

        private final ImageView imvLevelCollection;
        private final CustomProgressBar pbrProgress;

        public ViewHolder(ViewGroup rootView) {

            imvLevelCollection = (ImageView) rootView.findViewById(R.id.imvLevelCollectionUnlockedFragment);
            pbrProgress = (CustomProgressBar) rootView.findViewById(R.id.pbrLevelCollectionsUnlockedFragment);

        }

        private void resizeViewItems() {

            // Both views keep their layout sizes when the global screen-size flag is false.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resize(mBaseActivity.getGlobal(), imvLevelCollection);

                ViewHelper.resize(mBaseActivity.getGlobal(), pbrProgress);

            }

        }

    }

}
