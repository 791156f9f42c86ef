package com.pritavan.ballscorelibrary.utils;

import android.app.Activity;
import android.content.Intent;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.AboutFreeActivity;
import com.pritavan.ballscorelibrary.activities.AboutPayedActivity;
import com.pritavan.ballscorelibrary.activities.LevelActivity;
import com.pritavan.ballscorelibrary.activities.LevelCollectionActivity;
import com.pritavan.ballscorelibrary.activities.LevelCollectionsActivity;
import com.pritavan.ballscorelibrary.activities.LevelWithAdsActivity;
import com.pritavan.ballscorelibrary.activities.MainMenuActivity;
import com.pritavan.ballscorelibrary.activities.TutorialActivity;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;

/**
 * Class that provides all the launching of activities. Some activites require a certain state or
 * some data be passed to it in order to run.
 */
public class ActivityLauncher {

	/**
	 * Launches the main menu activity.
	 * 
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchMainMenuActivity(Activity activity){
		// The caller stays on the back stack; it is not finished here.
		Intent intentActivityLevel = new Intent(activity, MainMenuActivity.class);
		activity.startActivity(intentActivityLevel);
	}

	/**
	 * Launches the tutorial activity.
	 * 
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchTutorialActivity(Activity activity){
		Intent intentActivityLevel = new Intent(activity, TutorialActivity.class);
		activity.startActivity(intentActivityLevel);
	}

	/**
	 * Launches the play activity which shows the level collection pages.
	 * 
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchPlayActivity(Activity activity){
		Intent intentActivityLevel = new Intent(activity, LevelCollectionsActivity.class);
		activity.startActivity(intentActivityLevel);
	}

	/**
	 * Launches the proper about activity depending on the version of the game.
	 * 
	 * @param global The global object.
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchAboutActivity(Global global, Activity activity){
		// Only flags 100, 101 and 200 are handled; any other value starts no activity and the
		// method returns without effect.
		switch (global.getGameVersionFlag()){
		case 100:
			launchAboutFreeActivity(activity);
			break;
		case 101:
		case 200:
			launchAboutPayedActivity(activity);
			break;
		}
	}

	/**
	 * Launches the about free activity.
	 * 
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchAboutFreeActivity(Activity activity){
		Intent intentActivityLevel = new Intent(activity, AboutFreeActivity.class);
		activity.startActivity(intentActivityLevel);
	}

	/**
	 * Launches the about payed activity.
	 * 
	 * @param activity The source activity that wants to launch it.
	 */
	public static void launchAboutPayedActivity(Activity activity){
		Intent intentActivityLevel = new Intent(activity, AboutPayedActivity.class);
		activity.startActivity(intentActivityLevel);
	}

	/**
	 * Launches the level collection activity based on the position of that level
	 * collection.
	 * 
	 * @param activity The source activity that wants to launch it.
	 * @param position The level collection's position. See
	 * LevelCollectionHelper.getLevelCollectionConstantFromPosition.
	 */
	public static void launchLevelCollectionActivity(Activity activity, int position){
                Intent intentActivityLevel = new Intent(activity, LevelCollectionActivity.class);
                // The extra holds the collection constant derived from the position, not the
                // position itself, under the same resource key that launchLevelActivity uses.
                intentActivityLevel.putExtra(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), LevelCollectionHelper.getLevelCollectionConstantFromPosition(position));
		activity.startActivity(intentActivityLevel);
	}

        /**
         * Launches the level activity {@link LevelActivity} or the ad-supported level activity
         * {@link LevelWithAdsActivity}, depending on the version of the game.
         *
         * @param activity The source activity that wants to launch it.
         * @param levelCollection which level collection that will be launched.
         * @param indexNumber indexNumber of the level to be launched.
         */
	public static void launchLevelActivity(BaseActivity activity, int levelCollection, int indexNumber){
		Intent intentActivityLevel;
		
		// Only flag 100 gets LevelWithAdsActivity, the same value that picks AboutFreeActivity
		// above; 101, 200 and any other value get LevelActivity.
		if ((activity.getGlobal().getGameVersionFlag()) == 100)
			intentActivityLevel = new Intent(activity, LevelWithAdsActivity.class);
		else
			intentActivityLevel = new Intent(activity, LevelActivity.class);
		
		// Both keys are read from string resources, so the receiving activity must look the values
		// up under these same resource strings.
		intentActivityLevel.putExtra(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), levelCollection);
		intentActivityLevel.putExtra(activity.getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), indexNumber);
		activity.startActivity(intentActivityLevel);
	}
	
}
