/*
 * Shows the dialog a level ends with when it is failed on time: it displays a time-failure reason,
 * a random disappointment message and buttons to retry, go on to the next level or leave.
 * newInstance packs the level collection and number into the fragment arguments, and onCreateView
 * checks them before it builds the view. The inner ViewHolder finds the views, loads the
 * background and picks which next-level button to show. Its resize and font steps then run,
 * followed by the click listeners and texts. Every button and the dismiss callback call back into
 * the host activity, which must be a LevelActivity because mBaseActivity is cast to it.
 */
package com.pritavan.ballscorelibrary.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.LevelActivity;
import com.pritavan.ballscorelibrary.core.BaseDialogFragment;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

import java.util.Random;

public class LevelFailedTimeDialog extends BaseDialogFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "LevelFailedTimeDialog";

    /**
     * Filled from the fragment arguments in onCreateView, where -1 marks a missing value.
     */
    private int mLevelCollection, mLevelNumber;
    private ViewHolder mViewHolder;
    /**
     * Five candidate messages, one of which setRandomDisappointment picks each time the view is
     * created.
     */
    private final int[] mDisappointmentResourceIDs = {
            R.string.message_level_failed_disappointment_1,
            R.string.message_level_failed_disappointment_2,
            R.string.message_level_failed_disappointment_3,
            R.string.message_level_failed_disappointment_4,
            R.string.message_level_failed_disappointment_5
    };

    /**
     * The bundle keys are string resources resolved through the given context, so onCreateView
     * must read them back with the same resource ids or it falls back to -1 and throws.
     */
    public static LevelFailedTimeDialog newInstance(Context context, int levelCollection, int levelNumber) {
        LevelFailedTimeDialog f = new LevelFailedTimeDialog();

        // Supply the level collection and level number as arguments.
        Bundle args = new Bundle();
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Removes the dialog frame and applies the named style.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing key yields -1, which is rejected here together with any value the helper does
        // not accept, so the view is never built for an unknown collection.
        mLevelCollection = this.getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
        if (mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelCollection.");
        }

        mLevelNumber = this.getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1);
        // The level number is checked against its collection, which is why the collection must be
        // read and checked first.
        if (mLevelNumber == -1 || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelNumber.");
        }

        // The ViewHolder must exist before the resize, format, listener and text steps below,
        // since they all use its fields.
        View rootView = inflater.inflate(R.layout.dialog_level_failed, container, false);
        mViewHolder = new ViewHolder(rootView);
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();

        setOnClickListeners();
        setRandomDisappointment();
        setFailedReason();

        return rootView;
    }

    private void setRandomDisappointment() {
        Random rand = new Random();

        // nextInt(length) returns 0 to length-1, for example 0 to 4 for the five ids, so the index
        // is always in range.
        mViewHolder.txvDisappointment.setText(mDisappointmentResourceIDs[rand.nextInt(mDisappointmentResourceIDs.length)]);
    }

    private void setFailedReason() {
        mViewHolder.txvReason.setText(R.string.message_level_failed_reason_time);
    }

    private void setOnClickListeners() {
        mViewHolder.txvTryAgain.setOnClickListener(new View.OnClickListener() {
            // The activity restarts the level first, then dismiss() triggers onDismiss, which
            // reports the dismissal to the activity.
            @Override
            public void onClick(View v) {
                ((LevelActivity) mBaseActivity).restart();

                dismiss();
            }
        });

        // Only the unlocked next-level view gets a listener; the locked one has none.
        mViewHolder.txvNextLevelUnlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelActivity) mBaseActivity).nextLevel();

                dismiss();
            }
        });

        // This ends the activity directly without calling dismiss() first.
        mViewHolder.txvBackToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseActivity.finish();
            }
        });
    }

    /**
     * Notifies the activity before the base class handles the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((LevelActivity) mBaseActivity).dialogDismissed();

        super.onDismiss(dialog);
    }

    /**
     * A non-static inner class, so it can reach mBaseActivity to load bitmaps, read progress and
     * size views.
     */
    private class ViewHolder {
        private final LinearLayout llayButtonContainer;
        private final TextView txvDisappointment, txvReason, txvTryAgain, txvNextLevelLocked, txvNextLevelUnlocked, txvBackToMain;
        private final ImageView imvBackground;
        private final RelativeLayout rlayNextLevelUnlocked, rlayNextLevelLocked;

        public ViewHolder(View rootView) {
            llayButtonContainer = (LinearLayout) rootView.findViewById(R.id.llayDialogLevelFailedButtonContainer);

            txvDisappointment = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedDisappointment);
            txvReason = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedReason);
            txvTryAgain = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedTryAgain);
            txvNextLevelLocked = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedNextLevelLocked);
            txvNextLevelUnlocked = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedNextLevelUnlocked);
            txvBackToMain = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedBackToMenu);

            imvBackground = (ImageView) rootView.findViewById(R.id.imvDialogLevelFailedBackground);
            // The background is loaded in the background through the shared bitmap cache, so it
            // may appear after the dialog is shown.
            mBaseActivity.getGlobal().mBitmapCache.loadBitmapToImageViewInBackground(R.drawable.level_failed_dialog_time, imvBackground);

            rlayNextLevelUnlocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelFailedNextLevelUnlocked);
            rlayNextLevelLocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelFailedNextLevelLocked);
            // The next level comes from the activity's current values, not from this fragment's
            // own fields.
            int levelCollection = ((LevelActivity) mBaseActivity).getLevelCollection();
            int nextLevelNumber = ((LevelActivity) mBaseActivity).getLevelNumber() + 1;

            // Each branch hides exactly one of the two next-level layouts. For example, with level
            // 3 of a 10-level collection, level 4 is in range, so the locked layout is hidden if
            // level 4 is unlocked and the unlocked one otherwise. With level 10, level 11 is out
            // of range, so only the locked layout can remain.
            if (nextLevelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection)) {
                if (mBaseActivity.getGlobal().mPlayerProgress.isLevelUnlocked(levelCollection, nextLevelNumber)) {
                    rlayNextLevelLocked.setVisibility(View.GONE);
                }
                else {
                    rlayNextLevelUnlocked.setVisibility(View.GONE);
                }
            }
            else {
                rlayNextLevelUnlocked.setVisibility(View.GONE);
            }
        }

        private void resizeViewItems() {
            // Views are only rescaled when the global screen size is valid; otherwise they keep
            // their inflated sizes.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resize(mBaseActivity.getGlobal(), llayButtonContainer);

                // Both next-level layouts are resized even though one of them was hidden in the
                // constructor.
                ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelLocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelUnlocked);

                ViewHelper.resize(mBaseActivity.getGlobal(), txvDisappointment);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvReason);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvTryAgain);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelLocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvBackToMain);

                ViewHelper.resize(mBaseActivity.getGlobal(), imvBackground);
            }
        }

        /**
         * Text sizes are adjusted first, then the standard font is applied.
         */
        private void formatText() {
            adjustTextSizes();
            setFonts();
        }

        private void adjustTextSizes() {
            // Uses the same screen-size guard as resizeViewItems, so text keeps its layout sizes
            // when the screen size is not valid.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {

                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvDisappointment);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvReason);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvTryAgain);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelLocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvBackToMain);
            }
        }

        /**
         * Fonts are set without the screen-size guard, so they apply on every screen.
         */
        private void setFonts() {
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvDisappointment);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvReason);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvTryAgain);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelLocked);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvBackToMain);

        }
    }
}
