package com.pritavan.ballscorelibrary.utils;

/**
 * Utility class that manages the frequency at which ads are shown.
 * An ad is due once 7.5 minutes or 4 level cycles have passed since the last one,
 * whichever comes first.
 */
public class AdFrequencyManager {
	
	private static final int MAXIMUM_LEVEL_CYCLES_BETWEEN_ADS = 4;
	private static final int MAXIMUM_TIME_BETWEEN_ADS_IN_MILLIS = 450000;
	private long mPreviousTimeAdShown;
	private int mNumberOfLevelCyclesSinceAdShown;

	/**
	 * Starts counting from now, with no level cycles since an ad was shown.
	 */
	public AdFrequencyManager(){
		// The clock starts at construction.
		mPreviousTimeAdShown = System.currentTimeMillis();
		mNumberOfLevelCyclesSinceAdShown = 0;
	}
	
	/**
	 * Update the time an ad was shown to now and reset the number of level cycles
	 * on completion of a level.
	 */
	private void adShown(){
		mPreviousTimeAdShown = System.currentTimeMillis();
		mNumberOfLevelCyclesSinceAdShown = 0;
	}
	
	/**
	 * Simply increase number of level cycles a level was completed.
	 */
	private void endOfLevelCycle(){
		mNumberOfLevelCyclesSinceAdShown++;
	}

	/**
	 * @return true if one should show an ad and false if not.
	 */
	public boolean shouldShowAd(){
		long currentTime = System.currentTimeMillis();
		// Every call counts one level cycle, so call this exactly once per completed level. After
		// an ad, the fourth call returns true unless 450000 ms pass first; either branch resets
		// both counters.
		endOfLevelCycle();
		if ((currentTime >= (mPreviousTimeAdShown + MAXIMUM_TIME_BETWEEN_ADS_IN_MILLIS))){
			adShown();
			return true;
		} else if (mNumberOfLevelCyclesSinceAdShown >= MAXIMUM_LEVEL_CYCLES_BETWEEN_ADS){
			adShown();
			return true;
		} else {
			return false;
		}
	}
}
