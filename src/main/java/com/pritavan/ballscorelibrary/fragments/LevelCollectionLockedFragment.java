/*
 * Shows one pager page for a locked level collection. The page number stored by create is read in
 * onCreate and mapped through LevelCollectionHelper to a collection constant. That constant
 * selects the locked front image, which the global bitmap cache loads into the page's single
 * ImageView in the background. A tap on the image opens the locked-collection dialog for the same
 * constant.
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
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class LevelCollectionLockedFragment extends BaseFragment {

    private static final String TAG = LevelCollectionLockedFragment.class.getSimpleName();

    /**
     * Read from arguments in onCreate, which runs before onCreateView; Bundle.getInt gives 0 when
     * the key is absent.
     */
    private int mPageNumber;

    private ViewHolder mViewHolder;

    /**
     * Return an instance of this fragment having the argument for the page number stored.
     * @param pageNumber The pageNumber, that should be stored to return the correct layout when
     *                   {@link android.support.v4.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} is called.
     * @return A new instance of this fragment
     */
    public static LevelCollectionLockedFragment create(int pageNumber, Activity activity) {

        LevelCollectionLockedFragment fragment = new LevelCollectionLockedFragment();
        Bundle args = new Bundle();
        // The key is a string resource, so create and onCreate must resolve the same resource to
        // agree.
        args.putInt(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE), pageNumber);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_FRAGMENT_PAGE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create a new ViewGroup as root ViewGroup with inflater.inflate()
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_level_collection_locked, container, false);

        // Save children of the root ViewGroup to ViewHolder
        mViewHolder = new ViewHolder(rootView);
        // The image view is resized before the bitmap load is queued, so the load targets the
        // final view.
        mViewHolder.resizeViewItems();
        setLevelCollectionImage();
        setOnClickListeners();

        // Return prepared ViewGroup
        return rootView;

    }

    private void setLevelCollectionImage() {

        // Without a bitmap cache no image is loaded and the layout's default content stays, but
        // the click listener is still attached.
        if (mBaseActivity.getGlobal().mBitmapCache != null) {

            int levelCollection = LevelCollectionHelper.getLevelCollectionConstantFromPosition(mPageNumber);

            mBaseActivity.getGlobal().mBitmapCache.loadBitmapToImageViewInBackground(LevelCollectionHelper.getImageResourceFrontLevelCollectionLocked(levelCollection), mViewHolder.imvLevelCollection);

        }

    }

    private void setOnClickListeners() {

        mViewHolder.imvLevelCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collection constant is recomputed from mPageNumber at tap time rather than
                // stored.
                DialogLauncher.launchLevelCollectionLockedDialog(mBaseActivity, LevelCollectionHelper.getLevelCollectionConstantFromPosition(mPageNumber));

            }
        });

    }

    /**
     * Holds only the collection image, which is both the picture and the tap target.
     */
    private class ViewHolder {

        private final ImageView imvLevelCollection;

        public ViewHolder(ViewGroup rootView) {

            imvLevelCollection = (ImageView) rootView.findViewById(R.id.imvLevelCollectionLockedFragment);

        }

        private void resizeViewItems() {

            // The resize only happens when the global screen-size flag is true.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resize(mBaseActivity.getGlobal(), imvLevelCollection);

            }


        }

    }

}
