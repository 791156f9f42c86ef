/*
 * Shows the pause overlay for a running level and turns its buttons into calls on the host level
 * screen. onCreate picks a frameless style. onCreateView inflates the layout and builds a
 * ViewHolder, which looks up the views and hides one of the two next-level rows; it then scales
 * and styles those views, wires the buttons and fills in the personal best and world record. Every
 * action casts mBaseActivity to LevelActivity, so the dialog must be shown from that activity.
 * Dismissing the dialog, by Continue or after Restart or Next level, ends in onDismiss, which
 * resumes the level.
 */
package com.pritavan.ballscorelibrary.dialogs;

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
import com.pritavan.ballscorelibrary.progress.LevelProgress;
import com.pritavan.ballscorelibrary.progress.WorldProgress;
import com.pritavan.ballscorelibrary.utils.TimeHelper;
import com.pritavan.ballscorelibrary.utils.ViewHelper;

public class LevelPausedDialog extends BaseDialogFragment
{
    @SuppressWarnings("unused")
	private static final String TAG = "LevelPausedDialog";
    
    //Class variables
    private ViewHolder mViewHolder;
    
    /**
     * Creates an instance of this class.
     *
     * @return An instance of this class.
     */
    public static LevelPausedDialog newInstance()
    {
    	//Fragment
    	LevelPausedDialog fragment = new LevelPausedDialog();
        
        //Return
        return fragment;
    }
	
	/**
	 * The style has to be set here, before the dialog window is created, or the frameless theme
	 * would not be applied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//Handle super command
		super.onCreate(savedInstanceState);
		
		//Set dialog style
		this.setStyle(STYLE_NO_FRAME, R.style.NoTitleBarNoActivityAnimations);
	}
	
	/**
	 * The ViewHolder must exist before the later steps, because resizing, click wiring and the
	 * score display all read its fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		//Inflate the layout
		View rootView = inflater.inflate(R.layout.dialog_level_paused, container, false);
		
		//Initialize the view holder
		mViewHolder = new ViewHolder(rootView);
		// Views are scaled before their text is resized and given the app font; both resize steps
		// do nothing when the global screen size is not valid.
		mViewHolder.resizeViewItems();
		mViewHolder.formatText();
		
		//Hook up click methods
		setOnClickListeners();
		
		//Set high score information
		setHighScoreInformation();
		
		//Return the now inflated root view
		return rootView;
    }
	
	/**
	 * Sets up the click listeners for the buttons in this dialog.
	 */
	private void setOnClickListeners()
	{
		//Continue
		mViewHolder.txvContinue.setOnClickListener(new View.OnClickListener()
		{
			// Continue only dismisses; the level is resumed by onDismiss, not here.
			@Override
			public void onClick(View v)
			{
				LevelPausedDialog.this.dismiss();
			}
		});
		
		//Restart
		mViewHolder.txvRestart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((LevelActivity)mBaseActivity).restart();
				// restart() runs before dismiss(), so the resumeLevel() call made from onDismiss
				// comes after the restart.
				LevelPausedDialog.this.dismiss();
			}
		});
		
		//Next level
		mViewHolder.txvNextLevelUnlocked.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((LevelActivity)mBaseActivity).nextLevel();
				// Same order as Restart: nextLevel() first, then the dismissal that triggers
				// resumeLevel(). Only the unlocked row's text view gets a listener, so the locked
				// row does nothing when tapped.
				LevelPausedDialog.this.dismiss();
			}
		});
		
		//Back to menu
		mViewHolder.txvBackToMenu.setOnClickListener(new View.OnClickListener()
		{
			// Finishes the host activity directly rather than calling dismiss() first.
			@Override
			public void onClick(View v)
			{
				//Go back
				mBaseActivity.finish();
			}
		});
	}
	
	@Override
    public void onDismiss(DialogInterface dialog)
	{
        // The superclass handling runs first, then the level is resumed. This runs for every
        // dismissal, not only the Continue button.
        super.onDismiss(dialog);
        
        //Resume the level
        ((LevelActivity)mBaseActivity).resumeLevel();
    }
    
    /**
     * Sets the personal best and world record information in the corresponding views.
     * If the level is not finished or if the world record is not set, then it will show a status message instead.
     */
    public void setHighScoreInformation()
    {
    	//Get level information
    	int levelCollection = ((LevelActivity)mBaseActivity).getLevelCollection();
    	// The collection and level number both come from the host, so the score shown always
    	// belongs to the level being played.
    	int levelNumber = ((LevelActivity)mBaseActivity).getLevelNumber();
    	
    	//Get stars for this level
    	int numberOfStars = mBaseActivity.getGlobal().mPlayerProgress.getNumberOfStars(levelCollection, levelNumber);
    	
    	//Set the star container
    	ViewHelper.setStarsToStarContainer(mBaseActivity,  mViewHolder.llayPersonalBestStarContainer, numberOfStars); 
    	
    	//Get the times
		int millisToCompleteLevel = mBaseActivity.getGlobal().mPlayerProgress.getTimeInMillis(levelCollection, levelNumber);
		// The player's time and the world record are looked up with the same collection and level
		// pair; each has its own "no value" sentinel, checked below.
		int millisWR = mBaseActivity.getGlobal().mWorldProgress.getRecord(levelCollection, levelNumber);
		
		//Set personal best value
		if (millisToCompleteLevel != LevelProgress.TIME_IN_MILLIS_NOT_SET)
		{
			//Get numbers
			int minutes = (int)TimeHelper.millisToMinutes(millisToCompleteLevel);
			// The minutes are cast to int and the seconds kept as a float, so the text reads
			// minutes, a space, the minutes abbreviation, a space, the seconds, a space, the
			// seconds abbreviation and a trailing space. For example, whole-number seconds of 5
			// append as "5.0", because the value is a float.
			float seconds = TimeHelper.millisToSecondsModuloMinutes(millisToCompleteLevel);
			
			//Display in text view.
			mViewHolder.txvPersonalBestValue.setText
			(
					new StringBuilder()
					.append(minutes)
					.append(getResources().getString(R.string.space))
					.append(getResources().getString(R.string.minutes_abbreviation))
					.append(getResources().getString(R.string.space))
					.append(seconds)
					.append(getResources().getString(R.string.space))
					.append(getResources().getString(R.string.seconds_abbreviation))
					.append(getResources().getString(R.string.space))
					.toString()
			);
		}
		else
		//Level not yet finished
		{
			// Reached only when the stored time equals LevelProgress.TIME_IN_MILLIS_NOT_SET.
			mViewHolder.txvPersonalBestValue.setText("Level Not Finished.");
		}
		
		//Set world record time
		if (millisWR != WorldProgress.RECORD_LIST_IS_EMPTY && millisWR != 0)
		{
			//Get numbers
			int minutes = (int)TimeHelper.millisToMinutes(millisWR);
			// Same formatting as the personal best. This branch is entered only when the record is
			// neither the empty-list sentinel nor 0, so a stored 0 is treated as "no record".
			float seconds = TimeHelper.millisToSecondsModuloMinutes(millisWR);
			
			//Display in text view.
			mViewHolder.txvWorldRecordValue.setText
			(
					new StringBuilder()
					.append(minutes)
					.append(getResources().getString(R.string.space))
					.append(getResources().getString(R.string.minutes_abbreviation))
					.append(getResources().getString(R.string.space))
					.append(seconds)
					.append(getResources().getString(R.string.space))
					.append(getResources().getString(R.string.seconds_abbreviation))
					.append(getResources().getString(R.string.space))
					.toString()
			);
		}
		else
		{
			// Covers both the empty record list and a zero record.
			mViewHolder.txvWorldRecordValue.setText(mBaseActivity.getResources().getString(R.string.not_available));
		}
    }
    
    /**
     * Class that holds all the views of the dialog.
     */
    private class ViewHolder
    {
		/**
		 * Every field is final and assigned exactly once in the constructor, so the holder always
		 * refers to one inflated layout.
		 */
		private final LinearLayout llayPaused;
		private final LinearLayout llayScores;
		private final LinearLayout llayPersonalBestStarContainer;
		private final LinearLayout llayButtonContainer;
		private final TextView txvContinue;
		private final TextView txvRestart;
		/**
		 * Two alternative next-level rows; the constructor hides one of them, or only the unlocked
		 * one when there is no next level.
		 */
		private final RelativeLayout rlayNextLevelUnlocked;
		private final RelativeLayout rlayNextLevelLocked;
		private final TextView txvPersonalBestTitle;
		private final TextView txvPersonalBestValue;
		private final TextView txvWorldRecordTitle;
		private final TextView txvWorldRecordValue;
		private final TextView txvPaused;
		private final TextView txvNextLevelUnlocked;
		private final TextView txvNextLevelLocked;
		private final TextView txvBackToMenu;
		private final ImageView imvBackground;
		
		/**
		 * Constructor to reference all the views in the dialog.
		 */
		public ViewHolder(View rootView)
		{
			//Get views
			llayScores = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelPausedScores);
			llayPaused = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelPausedPaused);
			llayPersonalBestStarContainer = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelPausedPersonalBestStarContainer);
			llayButtonContainer = (LinearLayout)rootView.findViewById(R.id.llayDialogLevelPausedButtonContainer);
			txvContinue = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedContinue);
			txvRestart = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedRestart);
			rlayNextLevelUnlocked = (RelativeLayout)rootView.findViewById(R.id.rlayDialogLevelPausedNextLevelUnlocked);
			rlayNextLevelLocked = (RelativeLayout)rootView.findViewById(R.id.rlayDialogLevelPausedNextLevelLocked);
			txvPersonalBestTitle = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedPersonalBestTitle);
			txvPersonalBestValue = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedPersonalBestValue);
			txvWorldRecordTitle = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedWorldRecordTitle);
			txvWorldRecordValue = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedWorldRecordValue);
			txvPaused = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedPaused);
			txvNextLevelUnlocked = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedNextLevelUnlocked);
			txvNextLevelLocked = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedNextLevelLocked);
			
			//Show only unlocked or locked next level button
			int levelCollection = ((LevelActivity)mBaseActivity).getLevelCollection();
			// The next level is the current number plus one. For example, level 5 of a 5-level
			// collection gives 6, which fails the check below, so only the locked row remains.
			int nextLevelNumber = (((LevelActivity)mBaseActivity).getLevelNumber()) + 1;
			int numberOfLevelsInCollection = LevelCollectionHelper.getNumberOfLevels(levelCollection);
			// A next level exists only while its number stays within the collection's level count.
			if(nextLevelNumber <= numberOfLevelsInCollection)
			{
				// If the player has unlocked the next level, the locked row is hidden and the
				// clickable unlocked row stays visible.
				if(mBaseActivity.getGlobal().mPlayerProgress.isLevelUnlocked(levelCollection, nextLevelNumber))
				{
					rlayNextLevelLocked.setVisibility(View.GONE);
				}
				else
				{
					// The next level exists but is still locked, so the clickable row is hidden.
					rlayNextLevelUnlocked.setVisibility(View.GONE);
				}
			}
			else
			{
				// Past the last level of the collection, the locked row is shown even though no
				// next level exists.
				rlayNextLevelUnlocked.setVisibility(View.GONE);
			}
			
			// These two lookups come after the visibility logic; the order does not matter,
			// because the final fields only need to be assigned before the constructor returns.
			txvBackToMenu = (TextView)rootView.findViewById(R.id.txvDialogLevelPausedBackToMenu);
			imvBackground = (ImageView)rootView.findViewById(R.id.imvDialogLevelPausedBackground);
		}
		
		/**
	     * Resizes all of the view items in this class.
	     */
	    private void resizeViewItems()
	    {
    		// When the screen size is not valid, every view keeps the dimensions it was inflated
    		// with.
    		if(mBaseActivity.getGlobal().isScreenSizeValid)
    		{
	    		//Linear layout
	    		ViewHelper.resize(mBaseActivity.getGlobal(), llayButtonContainer);
	    		// The layouts, both next-level rows (including the hidden one), every text view
	    		// and the background image are scaled through the same global screen data.
	    		ViewHelper.resize(mBaseActivity.getGlobal(), llayPaused);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), llayScores);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), llayPersonalBestStarContainer);
	    		
	    		//Relative layout
	    		ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelLocked);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), rlayNextLevelUnlocked);
	    		
	    		//Text view
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvContinue);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvRestart);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvNextLevelLocked);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvBackToMenu);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvPersonalBestTitle);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvPersonalBestValue);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvWorldRecordTitle);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvWorldRecordValue);
	    		ViewHelper.resize(mBaseActivity.getGlobal(), txvPaused);
	    		
	    		//Image view
	    		ViewHelper.resize(mBaseActivity.getGlobal(), imvBackground);	    
    		}
    	}
	    
	    /**
	     * Handles formatting the text in the text views.
	     */
	    private void formatText()
	    {
	    	//Resize text 
	    	adjustTextSizes();
	    	
	    	//Set the font of all the text views
	    	setFonts();
	    }
	    
		/**
		 * Only text views are passed here, under the same screen-size guard as resizeViewItems, so
		 * the text is not resized when that size is not valid.
		 */
		private void adjustTextSizes()
	    {
	    	if(mBaseActivity.getGlobal().isScreenSizeValid)
    		{
				// Each call uses the vertical-adjustment variant of the resize helper, applied to
				// titles, values and button labels alike.
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPersonalBestTitle);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPersonalBestValue);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvWorldRecordTitle);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvWorldRecordValue);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvPaused);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvContinue);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvRestart);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelLocked);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
				ViewHelper.resizeTextInTextViewWithVerticalAdjustment(mBaseActivity.getGlobal(), txvBackToMenu);
    		}
	    }
	    
	    /**
	     * Sets the font of all the text views.
	     */
	    private void setFonts()
	    {
	    	// Unlike the resizing, the app font is applied whether or not the screen size is
	    	// valid.
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPersonalBestTitle);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPersonalBestValue);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvWorldRecordTitle);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvWorldRecordValue);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvPaused);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvContinue);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvRestart);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelLocked);
	    	ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvNextLevelUnlocked);
			// The text views in setFonts are the same ones, in the same order, as those in
			// adjustTextSizes.
			ViewHelper.setFontToAppStandard(mBaseActivity.getGlobal(), txvBackToMenu);
	    }
    }
    
}
