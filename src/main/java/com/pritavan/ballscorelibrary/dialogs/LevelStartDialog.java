/*
 * Shows a frameless dialog before a level starts, with the player's best time and stars, the next
 * star goal, the world-record time, a back button and a play button. newInstance stores the level
 * collection and level number in the fragment arguments under resource-string keys. onCreateView
 * reads and checks them, builds the LevelInfo, inflates the layout, and runs the ViewHolder's
 * resizing and text formatting. Only then does it fill in the values and attach the click
 * handlers. The value methods read player and world progress from the activity's global object and
 * write into views held by the shared mViewHolder, so they can only run after the holder exists.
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
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.progress.LevelProgress;
import com.pritavan.ballscorelibrary.progress.WorldProgress;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.TimeHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class LevelStartDialog extends BaseDialogFragment
{
    private static final String TAG = "LevelStartDialog";
    
    /**
     * Both are read from the arguments in onCreateView, not in newInstance; -1 there means the key
     * was missing.
     */
    private int mLevelCollection;
    private int mLevelNumber;
    
    /**
     * Built in onCreateView after both numbers pass validation; the next-goal section needs it for
     * the level's maximum stars and per-star time limits.
     */
    private LevelInfo mLevelInfo;
	
	/**
	 * Assigned in onCreateView before any set or enable method runs, because every one of them
	 * reads its views from this holder.
	 */
	private ViewHolder mViewHolder;
	
	
	
	/**
	 * The bundle keys are resource strings, so a Context is needed here, and onCreateView must
	 * read with the same keys. The values are not checked here, only when the view is created.
	 */
	public static LevelStartDialog newInstance(Context context, int levelCollectionConstant, int levelNumber)
	{
		LevelStartDialog f = new LevelStartDialog();
		Bundle args = new Bundle();
		args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollectionConstant);
		args.putInt(context.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), levelNumber);
		f.setArguments(args);
		return f;
	}
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Called in onCreate so the no-frame style and theme are in place before the dialog window
        // is built.
        setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
    }
	
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		// Get the level's LevelCollection constant.
		mLevelCollection = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
		// -1 is the default for a missing key; a value that is present but rejected by
		// LevelCollectionHelper also stops view creation with an IllegalStateException.
		if(mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) 
		{
		    throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelCollection.");
		}
		
		// Get the level number.
		mLevelNumber = getArguments().getInt(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1);
		// The level number is checked against the collection just validated, so the collection has
		// to be read first.
		if(mLevelNumber == -1 || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) 
        {
            throw new IllegalStateException("The LevelCompletedDialog was started with an invalid LevelNumber.");
        }
		
		// Get the level's LevelInfo.
		mLevelInfo = LevelInfo.create(mBaseActivity.getGlobal(), mLevelCollection, mLevelNumber);
		
		// View stuff.
        View v = inflater.inflate(R.layout.dialog_level_start, container, false);
        // Order matters: views are resized and fonts set before any values are written, and every
        // later step reads fields from the holder created here.
        mViewHolder = new ViewHolder(v);
        mViewHolder.resizeViewItems();
        mViewHolder.formatText();
        enableBackButton();
        // Relies on mLevelInfo from above for the next-goal times and star limits.
        setLevelSpecificValues();
        setOnClickListeners();

        return v;
    }

	
	
	/**
	 * Fills the three score sections; each reads its own progress data, and none depends on
	 * another's result.
	 */
	private void setLevelSpecificValues()
	{
	    // PERSONAL BEST
	    setPersonalBestValues();
	    
	    // NEXT GOAL
	    setNextGoalValues();
	    
        // WORLD RECORD
	    setWorldRecordValues();
    }
	
	
	
	/**
	 * Only a completed level gets a personal best; otherwise its value text and star container
	 * keep whatever the layout defines.
	 */
	private void setPersonalBestValues()
    {
        if(mBaseActivity.getGlobal().mPlayerProgress.isLevelCompleted(mLevelCollection, mLevelNumber))
        {
            // Time value.
            int minutes = mBaseActivity.getGlobal().mPlayerProgress.getTimeInMinutes(mLevelCollection, mLevelNumber);
            float seconds = mBaseActivity.getGlobal().mPlayerProgress.getTimeInSecondsModuloMinutes(mLevelCollection, mLevelNumber);
            // A getter returning -1 marks a missing time, which for a completed level is treated
            // as an inconsistent state and throws.
            if(minutes == -1 || seconds == -1)
            {
                throw new IllegalStateException("The level is completed, but still the Time is not set.");
            }
            
            // For 2 minutes and 3.5 seconds this builds "2", space, minutes abbreviation, space,
            // "3.5", space, seconds abbreviation, space. The float is printed by Java string
            // concatenation, so whole seconds appear as e.g. "3.0".
            mViewHolder.txvPersonalBestValue.setText(
                    minutes + getResources().getString(R.string.space) + getResources().getString(R.string.minutes_abbreviation) + 
                    getResources().getString(R.string.space) + seconds + getResources().getString(R.string.space) + 
                    getResources().getString(R.string.seconds_abbreviation) + getResources().getString(R.string.space));
            
            // Stars.
            int numberOfStars = mBaseActivity.getGlobal().mPlayerProgress.getNumberOfStars(mLevelCollection, mLevelNumber);
            // Puts as many stars into the container as the player has earned for this level.
            ViewHelper.setStarsToStarContainer(mBaseActivity, mViewHolder.llayPersonalBestStarContainer, numberOfStars);
        }
    }



    /**
     * Chooses one of three cases from the stars earned: none recorded, fewer than the level's
     * maximum, or the maximum reached.
     */
    private void setNextGoalValues()
    {
        int collectedNumberOfStars = mBaseActivity.getGlobal().mPlayerProgress.getNumberOfStars(mLevelCollection, mLevelNumber);
        
        if(collectedNumberOfStars == LevelProgress.NUMBER_OF_STARS_NOT_SET)
        {
            // --- No goal has been reached yet.
            
            mViewHolder.txvNextGoalValue.setText(getResources().getString(R.string.complete_level));
            // No stars are added in this case, so the star container's layout height is halved.
            // The change applies to the params of the view just inflated in onCreateView.
            mViewHolder.llayNextGoalStarContainer.getLayoutParams().height /= 2;
        }
        else if(collectedNumberOfStars < mLevelInfo.getMaximumNumberOfStars())
        {
            // --- The player has some goal set to be acquired.
            
            // Show the next goal!
            
            int goalNumberOfStars = collectedNumberOfStars + 1;
            
            // Time value.
            int goalTimeInMillis = mLevelInfo.getMaximumTimeForStars(goalNumberOfStars);
            // The goal is one star above what the player has. For example, 1 of 3 stars gives a
            // goal of 2 stars, whose time limit comes from LevelInfo and is split here into whole
            // minutes and remaining seconds.
            int minutes = (int)(TimeHelper.millisToMinutes(goalTimeInMillis));
            float seconds = TimeHelper.millisToSecondsModuloMinutes(goalTimeInMillis);
            // Same text format as the personal best, showing the time to beat for the goal stars.
            mViewHolder.txvNextGoalValue.setText(
                    minutes + getResources().getString(R.string.space) + getResources().getString(R.string.minutes_abbreviation) + 
                    getResources().getString(R.string.space) + seconds + getResources().getString(R.string.space) + 
                    getResources().getString(R.string.seconds_abbreviation) + getResources().getString(R.string.space));
            
            // Stars.
            ViewHelper.setStarsToStarContainer(mBaseActivity, mViewHolder.llayNextGoalStarContainer, goalNumberOfStars);
        }
        else
        {
            // --- The player has already reached the maximum goal.
            
            // We shouldn't display the next goal!
            mViewHolder.txvNextGoalTitle.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the title and value occupying their space, so the
            // surrounding sections do not move.
            mViewHolder.txvNextGoalValue.setVisibility(View.INVISIBLE);
            // The star container stays empty here and is shrunk to a quarter of its layout height.
            mViewHolder.llayNextGoalStarContainer.getLayoutParams().height /= 4;
        }
    }


    
    private void setWorldRecordValues()
    {
        // Only a time is shown for the world record, no stars; the value comes from the world
        // progress on the global object.
        int timeInMillisWorldRecord = mBaseActivity.getGlobal().mWorldProgress.getRecord(mLevelCollection, mLevelNumber);
        // -999 and 0 mean that no usable world record is available.
        if(timeInMillisWorldRecord == WorldProgress.RECORD_LIST_IS_EMPTY || timeInMillisWorldRecord == 0)
        {
            // There's no world record to try for.
            mViewHolder.txvWorldRecordValue.setText(R.string.not_available);
        }
        else
        {
            // World record exists!
            // --- Time value.
            int minutes = (int)(TimeHelper.millisToMinutes(timeInMillisWorldRecord));
            // Same minutes and seconds split and text format as the other two sections.
            float seconds = TimeHelper.millisToSecondsModuloMinutes(timeInMillisWorldRecord);
            mViewHolder.txvWorldRecordValue.setText(
                    minutes + getResources().getString(R.string.space) + getResources().getString(R.string.minutes_abbreviation) + 
                    getResources().getString(R.string.space) + seconds + getResources().getString(R.string.space) + 
                    getResources().getString(R.string.seconds_abbreviation) + getResources().getString(R.string.space));
        }
    }



    /**
     * The back image only dismisses the dialog; nothing is launched or saved.
     */
    private void enableBackButton()
	{
	    mViewHolder.imvBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                dismiss();
            }});
    }
	
	
	
	/**
	 * Play launches the level activity with the validated collection and number, then dismisses
	 * this dialog so it is not left showing.
	 */
	private void setOnClickListeners()
	{
	    mViewHolder.txvPlay.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) 
            {
                // Go to the level activity!
                ActivityLauncher.launchLevelActivity(mBaseActivity, mLevelCollection, mLevelNumber);
                
                // Destroy this one.
                dismiss();
            }});
	}



    /** Inner class for holding all the views together. */
	private class ViewHolder
	{
		/**
		 * All fields are looked up once in the constructor; the outer methods read them directly.
		 */
		private final LinearLayout llayScores;
		private final LinearLayout llayPersonalBestStarContainer;
		private final LinearLayout llayNextGoalStarContainer;
		
		private final ImageView imvBack;
		private final ImageView imvBackground;
		
		private final TextView txvPersonalBestTitle;
		private final TextView txvPersonalBestValue;
		private final TextView txvNextGoalTitle;
		private final TextView txvNextGoalValue;
		private final TextView txvWorldRecordTitle;
		private final TextView txvWorldRecordValue;
		private final TextView txvPlay;
		
		
		public ViewHolder(View v)
		{
		    llayScores = (LinearLayout) v.findViewById(R.id.llayDialogLevelStartScores);
		    llayPersonalBestStarContainer = (LinearLayout) v.findViewById(R.id.llayDialogLevelStartPersonalBestStarContainer);
		    llayNextGoalStarContainer = (LinearLayout) v.findViewById(R.id.llayDialogLevelStartNextGoalStarContainer);
		    
            imvBack = (ImageView) v.findViewById(R.id.imvDialogLevelStartBack);
            imvBackground = (ImageView) v.findViewById(R.id.imvDialogLevelStartBackground);
            
			txvPersonalBestTitle = (TextView) v.findViewById(R.id.txvDialogLevelStartPersonalBestTitle);
            txvPersonalBestValue = (TextView) v.findViewById(R.id.txvDialogLevelStartPersonalBestValue);
			txvNextGoalTitle = (TextView) v.findViewById(R.id.txvDialogLevelStartNextGoalTitle);
			txvNextGoalValue = (TextView) v.findViewById(R.id.txvDialogLevelStartNextGoalValue);
            txvWorldRecordTitle = (TextView) v.findViewById(R.id.txvDialogLevelStartWorldRecordTitle);
            txvWorldRecordValue = (TextView) v.findViewById(R.id.txvDialogLevelStartWorldRecordValue);
            
            txvPlay = (TextView) v.findViewById(R.id.txvDialogLevelStartPlay);
		}

		
		/**
		 * Resizes containers, images and value texts only when the global screen size is flagged
		 * valid; otherwise the layout's own sizes stay. Title texts get only their text size
		 * adjusted, in adjustTextSizes.
		 */
		private void resizeViewItems()
		{
		    if(mBaseActivity.getGlobal().isScreenSizeValid)
			{
			    ViewHelper.resize(mBaseActivity.getGlobal(), llayScores);
			    ViewHelper.resize(mBaseActivity.getGlobal(), llayPersonalBestStarContainer);
			    ViewHelper.resize(mBaseActivity.getGlobal(), llayNextGoalStarContainer);
			    ViewHelper.resize(mBaseActivity.getGlobal(), imvBack);
				ViewHelper.resize(mBaseActivity.getGlobal(), imvBackground);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvPersonalBestValue);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvNextGoalValue);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvWorldRecordValue);
				ViewHelper.resize(mBaseActivity.getGlobal(), txvPlay);
			}
		}
		
		
		private void formatText()
		{
			// Text sizes are adjusted first, then the standard font is set on the same text views.
			adjustTextSizes();
			setFonts();
		}
		
		
		/**
		 * Skipped entirely when the screen size is not valid, just like resizeViewItems.
		 */
		private void adjustTextSizes()
		{
			if(mBaseActivity.getGlobal().isScreenSizeValid)
			{
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPersonalBestTitle);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPersonalBestValue);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextGoalTitle);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextGoalValue);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvWorldRecordTitle);
                ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvWorldRecordValue);
			    ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPlay);
			}
		}
		
		
		/**
		 * Runs regardless of screen-size validity, so fonts are always set.
		 */
		private void setFonts()
		{
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPersonalBestTitle);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPersonalBestValue);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextGoalTitle);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextGoalValue);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvWorldRecordTitle);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvWorldRecordValue);
            ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPlay);
		}
		
    }
    
}
