/*
 * Builds a full-screen dialog over a LevelActivity that tells the player the level was lost to
 * being killed. It offers a retry, the next level when that level is unlocked, or a way out.
 * Arguments from the factory are validated in onCreateView, and only then is the layout inflated.
 * A ViewHolder caches the views, starts the background load and hides one next-level row. Then
 * sizing, fonts, listeners, a random disappointment line and a fixed reason text are applied in
 * turn. Button taps and dismissal call back into the host activity.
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

/**
 * Every path that touches the host casts mBaseActivity to LevelActivity: the ViewHolder, the
 * listeners and onDismiss. Showing this dialog from another activity therefore throws
 * ClassCastException.
 */
public class LevelFailedKilledDialog extends BaseDialogFragment {

    private static final String TAG = LevelFailedKilledDialog.class.getSimpleName();

    private int mLevelCollection;
    private int mLevelNumber;

    /**
     * Five message IDs, indexed by a random draw in setRandomDisappointment. The array length
     * bounds that draw, so entries can be added or removed freely.
     */
    private final int[] mDisappointmentResourceIDs = new int[] {R.string.message_level_failed_disappointment_1, R.string.message_level_failed_disappointment_2, R.string.message_level_failed_disappointment_3,
                                                                R.string.message_level_failed_disappointment_4, R.string.message_level_failed_disappointment_5};

    private ViewHolder mViewHolder;


    /**
     * The only supported way to build this dialog. Both ints are stored under keys resolved from
     * string resources, the same keys onCreateView looks up, so the two sides stay matched.
     */
    public static LevelFailedKilledDialog newInstance(Context context, int levelCollection, int levelNumber) {
        LevelFailedKilledDialog f = new LevelFailedKilledDialog();

        Bundle args = new Bundle();
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before the dialog exists, which is why it sits in onCreate and not in
        // onCreateView. With no frame, the inflated layout alone defines the dialog's appearance.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // -1 marks a missing key, so a missing or invalid value throws IllegalStateException
        // here.
        mLevelCollection = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
        // A collection that is present still has to be a constant accepted by
        // LevelCollectionHelper.isConstantValid.
        if(mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelCollection.");
        }

        // Validation depends on mLevelCollection, which is already checked at this point. For
        // example, a number beyond that collection's levels is rejected even though it is not -1.
        mLevelNumber = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1);
        if(mLevelNumber == -1 || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelNumber.");
        }

        View rootView = inflater.inflate(R.layout.dialog_level_failed, container, false);

        // Nothing after this line can run without the ViewHolder, because resizing, formatting,
        // listeners and both text setters all go through its fields.
        mViewHolder = new ViewHolder(rootView);
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();
        setOnClickListeners();
        setRandomDisappointment();
        // The reason text is fixed for this dialog, while the disappointment line above varies
        // from one showing to the next.
        setFailedReason();

        return rootView;
    }


    /**
     * With five IDs, nextInt(5) gives an index from 0 to 4. A result of 0 shows
     * message_level_failed_disappointment_1.
     */
    private void setRandomDisappointment() {
        Random rand = new Random();
        mViewHolder.txvDisappointment.setText(mDisappointmentResourceIDs[rand.nextInt(mDisappointmentResourceIDs.length)]);
    }


    /**
     * Always shows the "killed" reason string, overwriting whatever text the layout gave
     * txvReason.
     */
    private void setFailedReason() {
        mViewHolder.txvReason.setText(R.string.message_level_failed_reason_killed);
    }


    /**
     * The retry and next-level handlers hand control to the LevelActivity and then dismiss, so
     * onDismiss also runs and dialogDismissed reaches the activity.
     */
    private void setOnClickListeners() {
        mViewHolder.txvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelActivity) mBaseActivity).restart();
                dismiss();
            }
        });

        mViewHolder.txvNextLevelUnlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelActivity) mBaseActivity).nextLevel();
                dismiss();
            }
        });

        mViewHolder.txvBackToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity directly, without calling dismiss first.
                mBaseActivity.finish();
            }
        });

    }


    /**
     * Called for each dismissal, whether from the listeners or otherwise. The host is told before
     * super performs the fragment's own dismiss work.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((LevelActivity) mBaseActivity).dialogDismissed();
        super.onDismiss(dialog);
    }


    /**
     * Caches the dialog's views so that they are looked up only once per onCreateView. It reads
     * the host's global state through mBaseActivity.
     */
    private class ViewHolder {

        private final ImageView imvBackground;

        private final LinearLayout llayButtonContainer;

        private final TextView txvDisappointment;
        private final TextView txvReason;
        private final TextView txvTryAgain;
        private final TextView txvNextLevelLocked;
        private final TextView txvNextLevelUnlocked;
        private final TextView txvBackToMain;

        private final RelativeLayout rlayNextLevelLocked;
        private final RelativeLayout rlayNextLevelUnlocked;


        public ViewHolder(View rootView) {

            llayButtonContainer = (LinearLayout) rootView.findViewById(R.id.llayDialogLevelFailedButtonContainer);

            txvDisappointment = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedDisappointment);
            txvReason = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedReason);
            txvTryAgain = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedTryAgain);
            txvNextLevelLocked = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedNextLevelLocked);
            txvNextLevelUnlocked = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedNextLevelUnlocked);
            txvBackToMain = (TextView) rootView.findViewById(R.id.txvDialogLevelFailedBackToMenu);

            imvBackground = (ImageView) rootView.findViewById(R.id.imvDialogLevelFailedBackground);
            // The shared bitmap cache fills imvBackground off the UI thread, so the enemy image
            // can arrive after the dialog is already visible.
            mBaseActivity.getGlobal().mBitmapCache.loadBitmapToImageViewInBackground(R.drawable.level_failed_dialog_enemy, imvBackground);

            rlayNextLevelUnlocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelFailedNextLevelUnlocked);
            rlayNextLevelLocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelFailedNextLevelLocked);

            // The next level is derived from the activity's current level number, not from the
            // arguments. For example, level 7 gives a nextLevelNumber of 8.
            int levelCollection = ((LevelActivity) mBaseActivity).getLevelCollection();
            int nextLevelNumber = ((LevelActivity) mBaseActivity).getLevelNumber() + 1;

            // Show the locked or unlocked next-level button depending on the player's progress
            if(nextLevelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection)) {
                // When the next level is in range, player progress decides the outcome. If it is
                // unlocked, the locked row goes; if it is locked, the unlocked row and its
                // listener go.
                if(mBaseActivity.getGlobal().mPlayerProgress.isLevelUnlocked(levelCollection, nextLevelNumber)) {
                    rlayNextLevelLocked.setVisibility(View.GONE);
                } else {
                    rlayNextLevelUnlocked.setVisibility(View.GONE);
                }
            } else {
                // Beyond the collection's last level, for example level 12 of 12 giving 13, only
                // the locked row stays visible.
                rlayNextLevelUnlocked.setVisibility(View.GONE);
            }

        }


        private void resizeViewItems() {
            // Without a valid screen size nothing is resized and the layout's own dimensions
            // apply. When the size is valid, the three containers, the six TextViews and the
            // background are all resized.
            if(mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resize(mBaseActivity.getGlobal(), llayButtonContainer);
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


        private void formatText() {
            adjustTextSizes();
            setFonts();
        }


        private void adjustTextSizes() {
            // Applies the same screen-size guard to text scaling. Only the TextViews are adjusted,
            // leaving the image and the containers out.
            if(mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvDisappointment);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvReason);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvTryAgain);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelLocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvBackToMain);
            }
        }


        /**
         * The standard font is applied to all six TextViews no matter what isScreenSizeValid says.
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
