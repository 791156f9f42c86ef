/*
 * Shows the result screen after a level is finished: the stars earned, the finishing time and a
 * personal-best notice, with buttons to retry, go to the next level or leave. newInstance packs
 * the results into the fragment arguments under keys read from string resources. onCreateView
 * checks the level and results against the helper classes, fails fast with IllegalStateException
 * on bad input, then builds a ViewHolder that finds, sizes and styles the views and fills them.
 * The host must be a LevelActivity, because level data, restart, next level and dismissal are all
 * routed back through it.
 */
package com.pritavan.ballscorelibrary.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.LevelActivity;
import com.pritavan.ballscorelibrary.core.BaseDialogFragment;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.utils.AppRater;
import com.pritavan.ballscorelibrary.utils.TimeHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

/**
 * Used as a dialog in the LevelActivity and is displayed after the level has been completed.
 * Shows information about the number of stars the player was awarded and what level time
 * they completed the level in. It also houses options for the player to retry the level,
 * continue on to the next level or to go back to the menu.
 */
public class LevelCompletedDialog extends BaseDialogFragment {
    private static final String TAG = "LevelCompletedDialog";

    /**
     * Created in onCreateView; the info and listener setup methods use it afterwards, so they must
     * not run before the view exists.
     */
    private ViewHolder mViewHolder;

    private int mLevelCollection;
    private int mLevelNumber;

    /**
     * The next three fields come from the arguments; -1 stands for a missing value, because it is
     * the default passed to getInt.
     */
    private int mNumberOfStars;
    private int mTimeInMillis;
    private int mPreviousTimeInMillis;

    /**
     * The keys are string resources, so a Context is needed here; onCreateView reads the results
     * back with the same resource keys.
     */
    public static LevelCompletedDialog newInstance(final Context context,
                                                   final int levelCollection,
                                                   final int levelNumber,
                                                   final int numberOfStars,
                                                   final int timeInMillis,
                                                   final int oldTimeInMillis) {
        LevelCompletedDialog dialog = new LevelCompletedDialog();
        Bundle args = new Bundle();
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_NUMBER_OF_STARS), numberOfStars);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_TIME_IN_MILLIS), timeInMillis);
        args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_OLD_TIME_IN_MILLIS), oldTimeInMillis);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment styles take effect only when set before the dialog is created, which is
        // why this runs in onCreate and not later.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }

    /**
     * {@inheritDoc}
     *
     * Creates the LevelCompletedDialog and sets up the information contained.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails with ClassCastException if the dialog is shown from any activity other
        // than a LevelActivity.
        final LevelActivity levelActivity = (LevelActivity)mBaseActivity;

        // Collection and level number come from the activity, not from the arguments; -1 or a
        // value the helper rejects stops creation at once.
        mLevelCollection = levelActivity.getLevelCollection();
        if (mLevelCollection == -1
                || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelCollection.");
        }

        mLevelNumber = levelActivity.getLevelNumber();
        if (mLevelNumber == -1
                || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelNumber.");
        }

        // A missing key yields -1, so a dialog created without newInstance fails here, not with a
        // blank star row.
        mNumberOfStars = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_NUMBER_OF_STARS),
                -1);
        if (mNumberOfStars == -1
                || !LevelHelper.isNumberOfStarsValid(mBaseActivity.getGlobal(), mLevelCollection, mLevelNumber, mNumberOfStars)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid NumberOfStars.");
        }

        mTimeInMillis = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_TIME_IN_MILLIS),
                -1);
        if (mTimeInMillis == -1
                || !LevelHelper.isTimeValid(mBaseActivity.getGlobal(), mLevelCollection, mLevelNumber, mTimeInMillis)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid TimeInMillis.");
        }

        // Stays -1 when the level had no earlier recorded time; setCompletionInformationOnViews
        // treats that as a first completion.
        mPreviousTimeInMillis = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_OLD_TIME_IN_MILLIS),
                -1);
        if (mTimeInMillis == -1
                || !LevelHelper.isTimeValid(mBaseActivity.getGlobal(), mLevelCollection, mLevelNumber, mTimeInMillis)) {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid TimeInMillis.");
        }

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        final View rootView = inflater.inflate(R.layout.dialog_level_completed, container, false);
        mViewHolder = new ViewHolder(rootView);
        // Views are sized before the text is adjusted, since the text sizing runs on the already
        // resized TextViews.
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();

        setCompletionInformationOnViews();

        setOnClickListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume of the dialog, before the superclass handling, so the rating helper
        // is called each time the result screen comes back to the front.
        AppRater.app_launched(mBaseActivity);
        super.onResume();
    }

    /**
     * Sets the information about the players performance to the various view items.
     */
    private void setCompletionInformationOnViews() {
        // A first completion (previous time -1) always counts as a personal best; otherwise
        // TimeHelper decides whether the new time beats the old one. If neither holds, the text
        // keeps whatever the layout gives it.
        if (mPreviousTimeInMillis == -1) {
            mViewHolder.txvSpecialCase.setText(getResources().getString(R.string.new_personal_best));
        } else if (TimeHelper.isTimeImprovement(mPreviousTimeInMillis, mTimeInMillis)) {
            mViewHolder.txvSpecialCase.setText(getResources().getString(R.string.new_personal_best));
        }

        // The minutes are cut to an int while the seconds stay a float, so the seconds part can
        // show fractions.
        final int minutes     = (int)TimeHelper.millisToMinutes(mTimeInMillis);
        final float seconds   = TimeHelper.millisToSecondsModuloMinutes(mTimeInMillis);

        // Builds minutes, space, minute abbreviation, space, seconds, space, second abbreviation
        // and a trailing space; with helper results of 2 and 7.5 the text reads 2, the minute
        // abbreviation, 7.5, then the second abbreviation, joined by the space string.
        mViewHolder.txvTimeValue.setText(new StringBuilder(String.valueOf(minutes))
                .append(getResources().getString(R.string.space))
                .append(getResources().getString(R.string.minutes_abbreviation))
                .append(getResources().getString(R.string.space))
                .append(seconds)
                .append(getResources().getString(R.string.space))
                .append(getResources().getString(R.string.seconds_abbreviation))
                .append(getResources().getString(R.string.space))
                .toString());

        // The star container is filled by ViewHelper from the checked count, so it only ever
        // receives a value the level allows.
        ViewHelper.setStarsToStarContainer(mBaseActivity, mViewHolder.llayStarContainer, mNumberOfStars);
    }

    /**
     * Sets the various onClick listeners to the available buttons.
     */
    private void setOnClickListeners() {
        mViewHolder.txvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelActivity)mBaseActivity).restart();
                // Dismissing also triggers onDismiss, so the activity is told about the dismissal
                // right after the restart request.
                getDialog().dismiss();
            }
        });

        mViewHolder.txvNextLevelUnlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LevelActivity)mBaseActivity).nextLevel();
                // Same order as retry: the activity moves on first, then the dismissal callback
                // reaches it.
                getDialog().dismiss();
            }
        });

        mViewHolder.txvBackToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity directly, without an explicit dismiss of the dialog.
                mBaseActivity.finish();
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * Tells the LevelActivity that the dialog has been dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((LevelActivity)mBaseActivity).dialogDismissed();
        // The activity is notified before the superclass handles the dismissal, on every dismissal
        // path that reaches this method.
        super.onDismiss(dialog);
    }


    /**
     * Class for holding references to views.
     */
    private class ViewHolder {
        /**
         * Holds the dialog's views so they are looked up once, when the view is created; it reads
         * mBaseActivity from the outer fragment.
         */
        private final LinearLayout llayStarContainer;
        private final LinearLayout llayButtonContainer;
        private final TextView txvSpecialCase;
        private final TextView txvTimeValue;

        private final TextView txvTryAgain;

        private final TextView txvBackToMenu;

        private final RelativeLayout rlayNextLevelUnlocked;
        private final RelativeLayout rlayNextLevelLocked;

        private final TextView txvNextLevelUnlocked;
        private final TextView txvNextLevelLocked;

        public ViewHolder(final View rootView) {
            llayStarContainer      = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelCompletedStarContainer);
            llayButtonContainer    = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelCompletedButtonContainer);
            txvSpecialCase         = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedSpecialCase);
            txvTimeValue           = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedTimeValue);
            txvTryAgain            = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedTryAgain);
            txvBackToMenu          = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedBackToMenu);
            rlayNextLevelUnlocked  = (RelativeLayout)rootView.findViewById(R.id.rlayDialogLevelCompletedNextLevelUnlocked);
            rlayNextLevelLocked    = (RelativeLayout)rootView.findViewById(R.id.rlayDialogLevelCompletedNextLevelLocked);
            txvNextLevelUnlocked   = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedNextLevelUnlocked);
            txvNextLevelLocked     = (TextView)rootView.findViewById(R.id.txvDialogLevelCompletedNextLevelLocked);

            final int levelCollection = ((LevelActivity)mBaseActivity).getLevelCollection();
            // One past the current level; it is compared against the collection size to see
            // whether a next level exists.
            final int nextLevelNumber = ((LevelActivity)mBaseActivity).getLevelNumber() + 1;

            // Show only the next-level button matching the lock state; hide the unlocked one if there is no next level
            if (nextLevelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection)) {
                // With a next level, only the row matching its lock state stays visible. On the
                // last level, for example level 10 of 10, 11 exceeds the count, the unlocked row
                // is hidden and the locked row stays shown.
                if (mBaseActivity.getGlobal().mPlayerProgress.isLevelUnlocked(levelCollection, nextLevelNumber)) {
                    rlayNextLevelLocked.setVisibility(View.GONE);
                } else {
                    rlayNextLevelUnlocked.setVisibility(View.GONE);
                }
            } else {
                rlayNextLevelUnlocked.setVisibility(View.GONE);
            }
        }

        /**
         * Resizes the various view items.
         */
        private void resizeViewItems() {
            // All resizing is skipped when the global screen size is not valid, leaving the layout
            // sizes as inflated.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resize(mBaseActivity.getGlobal(), llayStarContainer);
                ViewHelper.resize(mBaseActivity.getGlobal(), llayButtonContainer);
                ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelLocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelUnlocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvSpecialCase);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvTimeValue);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvTryAgain);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelLocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
                ViewHelper.resize(mBaseActivity.getGlobal(), txvBackToMenu);
            }
        }

        /**
         * Formats all the text in the various view items.
         */
        private void formatText() {
            // Text sizes are adjusted before fonts are set; both act on the same six TextViews.
            adjustTextSizes();

            setFonts();
        }

        /**
         * Adjust the text sizes in the various view items.
         */
        private void adjustTextSizes() {
            // Uses the same screen-size guard as resizeViewItems, so text is never scaled for
            // views that were not resized.
            if (mBaseActivity.getGlobal().isScreenSizeValid) {
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvSpecialCase);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvTimeValue);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvTryAgain);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelLocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvBackToMenu);
            }
        }

        /**
         * Sets the fonts in the various view items.
         */
        private void setFonts() {
            // Fonts are applied whatever the screen-size state, unlike the two sizing steps.
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvSpecialCase);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvTimeValue);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvTryAgain);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelLocked);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvBackToMenu);
        }
    }
}
