package com.pritavan.ballscorelibrary.game;

/**
 * Timing for a level: a countdown first, then running time, both advanced by wall-clock deltas
 * since mPreviousTimeCheckInMillis.
 */
public class LevelState {
    private static final String TAG = "LevelState";

    public static final int TIME_NOT_SET = -1;

    private boolean isStarted = false;
    private boolean isStopped;
    private boolean isPaused;

    private long mCountdownTimeMillis = TIME_NOT_SET;  // Is used to store and save the progress of the countdown/readytime for the state.
    private long mTotalRunningTimeMillis = TIME_NOT_SET;  // Is used to store and save the progress of the runningtime for the state.
    private long mPreviousTimeCheckInMillis = TIME_NOT_SET;
    private int mNumberOfCollectedDiamonds;

    private final LevelInfo mLevelInfo;


    public LevelState(LevelInfo levelInfo) {
        mLevelInfo = levelInfo;
        mCountdownTimeMillis = mLevelInfo.getCountdownTimeInMillis();
        isStopped = false;
        // Stamps the time check, so the countdown is measured from creation.
        resume();
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        mPreviousTimeCheckInMillis = System.currentTimeMillis();
        isPaused = false;
    }

    public void resetPreviousTimeCheckInMillis() {
        mPreviousTimeCheckInMillis = System.currentTimeMillis();
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Throws once all diamonds are collected; in a level with zero diamonds the first call throws.
     */
    public void addDiamondToCollection() {
        if (areAllDiamondsCollected()) {
            throw new IllegalStateException("Cannot collect more diamonds than the maximum in the level.");
        }
        mNumberOfCollectedDiamonds++;
    }

    public boolean areAllDiamondsCollected() {
        return (mNumberOfCollectedDiamonds == mLevelInfo.getNumberOfCollectibleDiamonds());
    }

    public boolean isFinishUnlocked() {
        return areAllDiamondsCollected();
    }

    public void start(long now) {
        isStarted = true;
        isStopped = false;
        mPreviousTimeCheckInMillis = now;
        mTotalRunningTimeMillis = 0;
    }

    public void stop() {
        isStopped = true;
    }

    public int getNumberOfCollectedDiamonds() {
        return mNumberOfCollectedDiamonds;
    }

    public long getCountdownTimeMillis() {
        return mCountdownTimeMillis;
    }

    public long getRunningTimeInMillis() {
        return mTotalRunningTimeMillis;
    }

    /**
     * Once time has run out, the time check is no longer advanced, so later calls keep returning
     * true.
     */
    public boolean hasTimeRanOut(long now) {
        boolean timeRanOut = false;

        if (!isStopped && !isPaused && isStarted && (mPreviousTimeCheckInMillis != LevelState.TIME_NOT_SET)) {
            long passedTime = now - mPreviousTimeCheckInMillis;

            // Add the passed time to the total.
            mTotalRunningTimeMillis = mTotalRunningTimeMillis + passedTime;

            if (mTotalRunningTimeMillis >= mLevelInfo.getMaximumTimeInMillis()) {
                timeRanOut = true;
            } else {
                // If the time have not ran out change the now-time to be to previous check for next cycle.
                mPreviousTimeCheckInMillis = now;
            }
        }

        return timeRanOut;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Overshoot is dropped: with 30 ms left and 50 ms passed the countdown becomes -20, and
     * running time starts at 0 from now.
     */
    public boolean hasCountdownRanOut(long now) {
        boolean timeRanOut = false;

        if (!isStopped && !isPaused) {
            long passedTime = now - mPreviousTimeCheckInMillis;
            mCountdownTimeMillis = mCountdownTimeMillis - passedTime;
            if (mCountdownTimeMillis > 0) {
                // if the time have not yet ran out change the now-time to be to previous check for next cycle.
                mPreviousTimeCheckInMillis = now;
            } else {
                mPreviousTimeCheckInMillis = LevelState.TIME_NOT_SET;
                start(now);
                timeRanOut = true;
            }
        }

        return timeRanOut;
    }

    /**
     * Before start this falls from 1 toward 0; after start it rises from 0 toward 1.
     */
    public float getTimeProgressPercentage() {
        return (!isStarted) ?
                ((float) mCountdownTimeMillis / (float) mLevelInfo.getCountdownTimeInMillis()) // Countdown time percentage left.
                :
                ((float) getRunningTimeInMillis() / (float) mLevelInfo.getMaximumTimeInMillis()); // Running time percentage used.
    }
}
