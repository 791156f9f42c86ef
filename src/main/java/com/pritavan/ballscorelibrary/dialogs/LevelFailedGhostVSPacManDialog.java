/*
 * Builds a full-screen dialog over a LevelActivity that offers to retry the level, go on to the
 * next one or leave, drawn over a ghost-versus-Pac-Man background. A static factory packs the
 * level collection and number into the fragment arguments, and onCreateView validates them before
 * inflating the layout. A ViewHolder then finds the views, starts the background load and chooses
 * which next-level row stays visible. Next the views are scaled and given fonts, the button
 * listeners are attached, and a random disappointment line is shown. Button taps call back into
 * the host activity, and each dismissal is reported to it through dialogDismissed.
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
 * The host must be a LevelActivity: the listeners, the ViewHolder and onDismiss all cast
 * mBaseActivity to that type, so any other host throws ClassCastException.
 */
public class LevelFailedGhostVSPacManDialog extends BaseDialogFragment{

    private static final String TAG = LevelFailedGhostVSPacManDialog.class.getSimpleName();

    private int mLevelCollection;
    private int mLevelNumber;

    /**
     * Holds the candidate messages for setRandomDisappointment, which picks one uniformly. Adding
     * an ID here widens the choice with no other change needed.
     */
    private final int[] mDisappointmentResourceIDs = new int[] {R.string.message_level_failed_disappointment_1, R.string.message_level_failed_disappointment_2, R.string.message_level_failed_disappointment_3,
                                                                R.string.message_level_failed_disappointment_4, R.string.message_level_failed_disappointment_5};

    private ViewHolder mViewHolder;


    /**
     * Create instances only through this factory. onCreateView reads both values back under the
     * same string-resource keys, and without arguments getArguments() would be null there. The
     * Context is used only to resolve those key strings.
     */
    public static LevelFailedGhostVSPacManDialog newInstance(Context context, int levelCollection, int levelNumber) {
        LevelFailedGhostVSPacManDialog f = new LevelFailedGhostVSPacManDialog();

        Bundle args = new Bundle();
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        // STYLE_NO_FRAME drops the dialog's own frame, so the inflated layout supplies all of the
        // visuals.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A missing key yields the default -1 and fails the first test. A value that is present
        // must also pass LevelCollectionHelper.isConstantValid, or the dialog is not built.
        mLevelCollection = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
        if(mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelCollection.");
        }

        // The level number is checked against the collection read just above, so this check has to
        // come after the collection check.
        mLevelNumber = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1);
        if(mLevelNumber == -1 || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelNumber.");
        }

        View rootView = inflater.inflate(R.layout.dialog_level_failed_ghost_vs_pacman, container, false);

        // The ViewHolder must exist before the calls that follow, since each of them reads its
        // fields. Its constructor also hides one of the two next-level rows.
        mViewHolder = new ViewHolder(rootView);
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();
        setOnClickListeners();
        setRandomDisappointment();

        return rootView;
    }


    /**
     * nextInt(length) returns 0 to length-1, which is 0 to 4 with five IDs. For example, a draw of
     * 3 shows message_level_failed_disappointment_4. A new Random is made on each call.
     */
    private void setRandomDisappointment() {
        Random rand = new Random();
        mViewHolder.txvDisappointment.setText(mDisappointmentResourceIDs[rand.nextInt(mDisappointmentResourceIDs.length)]);
    }


    /**
     * The retry and next-level taps first ask the LevelActivity to act and then dismiss, which
     * leads to onDismiss. The back tap only finishes the activity and does not call dismiss
     * itself.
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
                mBaseActivity.finish();
            }
        });

    }


    /**
     * Runs on every dismissal, whether from the buttons above or otherwise. It tells the
     * LevelActivity before the fragment's own dismiss handling in super runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((LevelActivity) mBaseActivity).dialogDismissed();
        super.onDismiss(dialog);
    }


    /**
     * Inner rather than static so that it can reach mBaseActivity, which it needs for the bitmap
     * cache, the player progress and the screen-size helpers.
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

            llayButtonContainer = (LinearLayout) rootView.findViewById(R.id.llayDialogLevelGhostVSPacManButtonContainer);

            txvDisappointment = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManDisappointment);
            txvReason = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManReason);
            txvTryAgain = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManTryAgain);
            txvNextLevelLocked = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManNextLevelLocked);
            txvNextLevelUnlocked = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManNextLevelUnlocked);
            txvBackToMain = (TextView) rootView.findViewById(R.id.txvDialogLevelGhostVSPacManBackToMenu);

            imvBackground = (ImageView) rootView.findViewById(R.id.imvDialogLevelGhostVSPacManBackground);
            // The background is handed to the shared bitmap cache to load in the background, so
            // the image may appear after the dialog itself does.
            mBaseActivity.getGlobal().mBitmapCache.loadBitmapToImageViewInBackground(R.drawable.level_failed_dialog_ghost_vs_pac_man, imvBackground);

            rlayNextLevelUnlocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelGhostVSPacManNextLevelUnlocked);
            rlayNextLevelLocked = (RelativeLayout) rootView.findViewById(R.id.rlayDialogLevelGhostVSPacManNextLevelLocked);

            // These values come from the hosting LevelActivity, not from the mLevelCollection and
            // mLevelNumber read out of the arguments.
            int levelCollection = ((LevelActivity) mBaseActivity).getLevelCollection();
            int nextLevelNumber = ((LevelActivity) mBaseActivity).getLevelNumber() + 1;

            // Show the locked or unlocked next-level button depending on the player's progress
            if(nextLevelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection)) {
                // Example: on level 4 of a 10-level collection, the next level is 5. If level 5 is
                // unlocked, the locked row is hidden and the unlocked row stays, and only the
                // unlocked row's text has a listener.
                if(mBaseActivity.getGlobal().mPlayerProgress.isLevelUnlocked(levelCollection, nextLevelNumber)) {
                    rlayNextLevelLocked.setVisibility(View.GONE);
                } else {
                    rlayNextLevelUnlocked.setVisibility(View.GONE);
                }
            } else {
                // Past the last level the unlocked row is hidden. For example, level 10 of 10
                // gives 11 > 10, so only the locked row remains and no next-level listener can be
                // reached.
                rlayNextLevelUnlocked.setVisibility(View.GONE);
            }

        }


        private void resizeViewItems() {
            // When isScreenSizeValid is false, every view keeps the size given in the layout file.
            // When it is true, containers and their children are all passed through
            // ViewHelper.resize.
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


        /**
         * Uses the same screen-size guard as resizeViewItems. Only the six TextViews are adjusted,
         * because the background and the containers hold no text.
         */
        private void adjustTextSizes() {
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
         * Fonts are set without the screen-size guard, so the TextViews get the standard font on
         * any screen.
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
