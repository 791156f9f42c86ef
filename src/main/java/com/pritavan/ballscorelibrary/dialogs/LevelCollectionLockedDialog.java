/*
 * Shows a frameless dialog that tells the player how many more stars are needed to unlock a level
 * collection. newInstance stores the collection constant in the arguments. onCreateView reads it
 * back and throws on a missing or unknown value. It then inflates the layout, scales views and
 * text against Global's screen metrics, makes the back image close the dialog and writes in the
 * remaining star count. If the player already has enough stars, the dialog dismisses itself and no
 * count is written.
 */
package com.pritavan.ballscorelibrary.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseDialogFragment;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class LevelCollectionLockedDialog extends BaseDialogFragment {

    private static final String TAG = "LevelCollectionLockedDialog";

    private ViewHolder mViewHolder;

    /**
     * Collection constant read from the arguments; -1 while the argument is missing.
     */
    private int mLevelCollection;

    public static LevelCollectionLockedDialog newInstance(Context context, int levelCollection) {
        LevelCollectionLockedDialog f = new LevelCollectionLockedDialog();
        Bundle args = new Bundle();
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME drops the standard dialog frame, so the layout draws the whole dialog
        // with the given theme.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -1 is the fallback when the key is absent, so a missing key fails the check below.
        mLevelCollection = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);

        // Throwing here stops the dialog from showing a star count for a collection that does not
        // exist.
        if (mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
            throw new IllegalStateException("The LevelCollectionLockedDialog was started with an invalid LevelCollection.");
        }

        View rootView = inflater.inflate(R.layout.dialog_level_collection_locked, container, false);

        mViewHolder = new ViewHolder(rootView);
        // View sizes are scaled before text sizes; both steps are skipped while Global's screen
        // size is invalid.
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();

        enableBackButton();
        setNumberOfStarsToGo();

        return rootView;
    }

    private void enableBackButton() {
        // imvBack is an image, not a button; the listener alone makes tapping it close the dialog.
        mViewHolder.imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setNumberOfStarsToGo() {
        // Example: if unlocking needs 30 stars and the player has 18, difference is 12 and "12" is
        // shown; with 30 or more collected, difference is 0 or below and the dialog closes.
        int totalNumberOfStarsCollected = mBaseActivity.getGlobal().mPlayerProgress.getTotalNumberOfStars();
        int neededNumberOfStars = LevelCollectionHelper.getTotalNumberOfStarsForUnlock(mLevelCollection);
        int difference = neededNumberOfStars - totalNumberOfStarsCollected;

        if (difference <= 0) {
            dismiss();
            // Leaves right after dismissing, so no count is written to a dialog that is closing.
            return;
        }

        // Converted to a String because TextView.setText with an int looks the number up as a
        // string resource ID.
        mViewHolder.txvNumberOfStarsToGo.setText(String.valueOf(difference));
    }

    /**
     * Holds the dialog's views, all looked up in the inflated rootView, so it can only be built
     * after inflation.
     */
    private class ViewHolder {

        // Linear layouts
        private final LinearLayout llayXimage;
        private final LinearLayout llayCollectOrbs;

        // Text views
        private final TextView txvCollect;
        private final TextView txvNumberOfStarsToGo;
        private final TextView txvFinishingAll;
        private final TextView txvOr;

        // Image views
        private final ImageView imvBack;
        private final ImageView imvBackground;
        private final ImageView imvStar;

        public ViewHolder(View rootView) {
            this.llayXimage = (LinearLayout) rootView.findViewById(R.id.llayDialogLevelCollectionLockedCollectXImage);
            this.llayCollectOrbs = (LinearLayout) rootView.findViewById(R.id.llayDialogLevelCollectionLockedCollectOrbs);
            this.txvCollect = (TextView) rootView.findViewById(R.id.txvDialogLevelCollectionLockedCollect);
            this.txvNumberOfStarsToGo = (TextView) rootView.findViewById(R.id.txvDialogLevelCollectionLockedNumberOfStarsToGo);
            this.txvFinishingAll = (TextView) rootView.findViewById(R.id.txvDialogLevelCollectionLockedFinishPrevious);
            this.txvOr = (TextView) rootView.findViewById(R.id.txvDialogLevelCollectionLockedOr);
            this.imvBack = (ImageView) rootView.findViewById(R.id.imvDialogLevelCollectionLockedBack);
            this.imvBackground = (ImageView) rootView.findViewById(R.id.imvDialogLevelCollectionLockedBackground);
            this.imvStar = (ImageView) rootView.findViewById(R.id.imvDialogLevelCollectionLockedStar);
        }

        private void resizeViewItems() {
            // Every view listed here keeps its layout size when the screen size is unknown.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resize(mBaseActivity.getGlobal(), llayXimage);
                ViewHelper.resize(mBaseActivity.getGlobal(), llayCollectOrbs);
                ViewHelper.resize(mBaseActivity.getGlobal(), imvBack);
                ViewHelper.resize(mBaseActivity.getGlobal(), imvBackground);
                ViewHelper.resize(mBaseActivity.getGlobal(), imvStar);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvCollect);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvNumberOfStarsToGo);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvFinishingAll);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvOr);
            }
        }

        private void formatText() {
            adjustTextSizes();
            setFonts();
        }

        /**
         * Only the four text views get scaled text; the images and layouts are handled in
         * resizeViewItems.
         */
        private void adjustTextSizes() {
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvCollect);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNumberOfStarsToGo);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvFinishingAll);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvOr);
            }
        }

        private void setFonts() {
            // Fonts are set regardless of screen size validity, unlike the sizing steps above.
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvCollect);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNumberOfStarsToGo);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvFinishingAll);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvOr);
        }

    }
}
