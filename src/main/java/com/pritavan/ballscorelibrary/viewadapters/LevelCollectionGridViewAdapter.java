/*
 * Fills a grid with one cell per level of a single level collection. Each cell shows an image
 * chosen by the player's lock and completion state, plus a row of star slots. getView inflates a
 * cell only when no recycled view is given, wraps its children in a ViewHolder, resizes them once
 * and stores the holder on the view's tag. The image and stars are then refreshed for every
 * position. Grid position p stands for level p + 1, which is also the item id.
 */
package com.pritavan.ballscorelibrary.viewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.progress.LevelProgress;
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballscorelibrary.viewelements.NumberOfStars;

public class LevelCollectionGridViewAdapter extends BaseAdapter {

    private static final String TAG = "LevelCollectionGridViewAdapter";
    /**
     * A sentinel meaning no collection has been chosen; isLevelCollectionValid rejects it.
     */
    private static final int LEVEL_COLLECTION_NOT_SET = -1;

    private final BaseActivity mActivity;
    private int mLevelCollection = LEVEL_COLLECTION_NOT_SET;

    public LevelCollectionGridViewAdapter(BaseActivity activity, int levelCollection){

        this.mActivity = activity;
        // The constant is not checked here; an invalid value surfaces only when getCount throws
        // IllegalStateException.
        this.mLevelCollection = levelCollection;
    }


    @Override
    public int getCount() {

        if(!isLevelCollectionValid()){
            throw new IllegalStateException("Called getCount() in GridViewAdapter for an unknown LevelCollection.");
        }

        return LevelCollectionHelper.getNumberOfLevels(mLevelCollection);
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by their id, the level number; no data object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {

        //item ID = level number
        return getLevelNumber(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        //if view is not inflated yet
        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_cell_level_collection, parent, false);

            viewHolder = new ViewHolder(convertView);
            // Resizing happens only for newly inflated cells, because recycled cells were already
            // scaled and scaling them again would compound the factors.
            viewHolder.resizeViewItems();

            //save the ViewHolder object for reuse
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both run for recycled cells as well, overwriting the image and stars left over from the
        // position the cell showed before.
        setMainImageResource(position, viewHolder);
        setNumberOfStars(position, viewHolder);

        return convertView;
    }

    /**
     * For example, a level where the player collected 2 of 3 stars gets 3 slots with 2 marked as
     * collected; a level with no recorded result gets 0 slots.
     */
    private void setNumberOfStars(int position, ViewHolder viewHolder) {

        int numberOfStarsCollected = mActivity.getGlobal()
                .mPlayerProgress
                .getNumberOfStars(mLevelCollection, getLevelNumber(position));

        //-1: no stars recorded for this level
        if(numberOfStarsCollected == LevelProgress.NUMBER_OF_STARS_NOT_SET){

            viewHolder.nosStarSlotContainer.setNumberOfStars(0);

        }else{

            // The slot count is the level's maximum, not what was collected, so uncollected stars
            // still show as empty slots.
            int maxNumberOfStars = LevelHelper.getMaxNumberOfStars(mLevelCollection, getLevelNumber(position));

            viewHolder.nosStarSlotContainer.setNumberOfStars(maxNumberOfStars);
            viewHolder.nosStarSlotContainer.updateCollectedStars(numberOfStarsCollected);
        }
    }

    /**
     * Picks one of three images: the locked image, the completed image for a completed unlocked
     * level, or the not-completed image otherwise. Completion is checked only once the level is
     * unlocked.
     */
    private void setMainImageResource(int position, ViewHolder viewHolder) {

        int levelNumber = getLevelNumber(position);

        if(mActivity.getGlobal()
                .mPlayerProgress
                .isLevelUnlocked(mLevelCollection, levelNumber)){

            if(mActivity.getGlobal()
                    .mPlayerProgress
                    .isLevelCompleted(mLevelCollection, levelNumber)){

                mActivity.getGlobal()
                        .mBitmapCache
                        .loadBitmapToImageViewInBackground(
                                LevelHelper.getImageResourceFrontLevelCollectionCompleted(mLevelCollection, levelNumber),
                                viewHolder.imvMainImage);

            }else {

                mActivity.getGlobal()
                        .mBitmapCache
                        .loadBitmapToImageViewInBackground(
                                LevelHelper.getImageResourceFrontLevelCollectionNotCompleted(mLevelCollection, levelNumber),
                                viewHolder.imvMainImage);
            }

        }else{

            mActivity.getGlobal()
                    .mBitmapCache
                    .loadBitmapToImageViewInBackground(
                            LevelHelper.getImageResourceFrontLevelLocked(mLevelCollection, levelNumber),
                            viewHolder.imvMainImage);
        }
    }

    /**
     * Both checks are required: the sentinel and any constant that LevelCollectionHelper does not
     * recognise are rejected.
     */
    private boolean isLevelCollectionValid(){

        return (mLevelCollection != LEVEL_COLLECTION_NOT_SET)
                && (LevelCollectionHelper.isConstantValid(mLevelCollection));
    }

    private int getLevelNumber (int position){
        // Level numbers are one-based: position 0 is level 1.
        return position+1;
    }

    /**
     * An inner, non-static class, so resizeViewItems can reach the adapter's activity and its
     * Global.
     */
    private class ViewHolder {

        private final RelativeLayout rlayGridViewCell;
        private final ImageView imvMainImage;
        private final NumberOfStars nosStarSlotContainer;

        public ViewHolder(View convertView){
            rlayGridViewCell = (RelativeLayout) convertView.findViewById(R.id.rlayLevelCollectionGridItem);
            imvMainImage = (ImageView) convertView.findViewById(R.id.imvLevelCollectionItemMainImage);
            nosStarSlotContainer = (NumberOfStars) convertView.findViewById(R.id.nosLevelCollectionItemStarSlotContainer);
        }

        /**
         * The cell is scaled without margins, while the image and star container are scaled with
         * them. The image is squared after scaling, so a height of 100 with a vertical factor of
         * 1.2 gives a 120x120 image. Both resized children need margin layout params, which they
         * get as children of a RelativeLayout.
         */
        private void resizeViewItems() {

            if(mActivity.getGlobal().isScreenSizeValid){

                ViewHelper.resizeNoMargins(mActivity.getGlobal(), rlayGridViewCell);
                ViewHelper.resize(mActivity.getGlobal(), imvMainImage);
                ViewHelper.squareView(imvMainImage);
                ViewHelper.resize(mActivity.getGlobal(), nosStarSlotContainer);
            }
        }
    }
}
