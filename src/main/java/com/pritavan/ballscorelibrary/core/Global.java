/*
 * Acts as the application object that holds app-wide state: Parse and Facebook setup, the progress
 * objects, a bitmap cache, the screen size with its scale factors, and the version flags. onCreate
 * builds these once per process and marks the screen size invalid, so the first BaseActivity
 * measures it. setVersionFlag maps a game version to a database version. It creates the ad
 * frequency manager, which shouldShowAd depends on, only for the free version.
 */
package com.pritavan.ballscorelibrary.core;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.progress.PlayerProgress;
import com.pritavan.ballscorelibrary.progress.WorldProgress;
import com.pritavan.ballscorelibrary.system.BitmapCache;
import com.pritavan.ballscorelibrary.utils.AdFrequencyManager;
import com.pritavan.ballscorelibrary.utils.Constants;
import com.parse.Parse;

public class Global extends Application {

    private static final String TAG = "Global";

    // A complete list of the current game versions:
    public static final int GAME_VERSION_FREE = 100;
    public static final int GAME_VERSION_PRO_UNLOCKED = 101;
    public static final int GAME_VERSION_PRO_PAID = 200;
    public static final int GAME_VERSION_REVIEW = 300;

    // A complete list of the current accepted versions from the database:
    public static final int DATABASE_VERSION_FREE = 100;
    public static final int DATABASE_VERSION_PRO = 200;
    public static final int DATABASE_VERSION_REVIEW = 300;

    /**
     * Set only by setVersionFlag; it stays 0 until that call.
     */
    private int mGameVersionFlag;
    private int mDatabaseVersionFlag;

    public PlayerProgress mPlayerProgress;
    public WorldProgress mWorldProgress;
    public BitmapCache mBitmapCache;

    public float mScreenSizeRatio;
    public float mScreenWidth;
    public float mScreenHeight;
    public float mAdjustmentFactorHorizontal;
    public float mAdjustmentFactorVertical;

    /**
     * Stays false until setScreenSize receives positive dimensions; screens and dialogs skip their
     * view scaling while it is false.
     */
    public boolean isScreenSizeValid;

    private AdFrequencyManager mAdFrequencyManager;

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server(getString(R.string.parse_server_url)).build());

        FacebookSdk.sdkInitialize(getApplicationContext());

        mBitmapCache = new BitmapCache(this);
        mWorldProgress = new WorldProgress(this);
        mPlayerProgress = new PlayerProgress(this);

        invalidateScreenSizes();
    }

    /**
     * Manually triggers the player progress sync.
     */
    public void syncIfNecessary() {
        mPlayerProgress.syncIfNecessary();
    }

    public void setScreenSize(int width, int height) {
        // A zero or negative dimension is ignored, which leaves the previous values and the
        // validity flag unchanged.
        if (width > 0 && height > 0) {
            mScreenWidth = width;
            mScreenHeight = height;
            // Divides two float fields, so a 1080 by 1920 screen gives 0.5625 rather than an
            // integer result.
            mScreenSizeRatio = mScreenWidth / mScreenHeight;
            // Ratio of the real size to the design size: a screen twice as wide as the design
            // gives 2.
            mAdjustmentFactorHorizontal = width / Constants.DESIGN_WIDTH_IN_PIXELS; // to adjust sizes according to the width of the screen
            mAdjustmentFactorVertical = height / Constants.DESIGN_HEIGHT_IN_PIXELS; // to adjust sizes according to the height of the screen
            validateScreenSizes();
        }
    }

    public void invalidateScreenSizes() {
        isScreenSizeValid = false;
    }

    public void validateScreenSizes() {
        isScreenSizeValid = true;
    }

    public void setVersionFlag(int gameVersion) {
        // Stored before the switch, so an unknown version is already kept here when the default
        // branch throws.
        mGameVersionFlag = gameVersion;
        switch(gameVersion) {
            case GAME_VERSION_REVIEW:
                mDatabaseVersionFlag = DATABASE_VERSION_REVIEW;
                break;
            case GAME_VERSION_PRO_PAID:
                mDatabaseVersionFlag = DATABASE_VERSION_PRO;
                break;
            // Only this branch creates the ad manager; the pro and review versions never have one.
            case GAME_VERSION_FREE:
                mAdFrequencyManager = new AdFrequencyManager();
                // fall through: the free version uses the free database version as well
            case GAME_VERSION_PRO_UNLOCKED:
                mDatabaseVersionFlag = DATABASE_VERSION_FREE;
                break;
            default:
                throw new IllegalArgumentException("This type of version does not exist.");
        }
    }

    public int getGameVersionFlag() {
        return mGameVersionFlag;
    }

    /**
     * Returns 0 until setVersionFlag has run.
     */
    public int getDatabaseVersionFlag() {
        return mDatabaseVersionFlag;
    }

    // Free version specific methods
    // //////////////////////////////////////////////////////////////////////

    public boolean shouldShowAd() {
        // Call only after setVersionFlag(GAME_VERSION_FREE); in every other case
        // mAdFrequencyManager is null and this throws a NullPointerException.
        return mAdFrequencyManager.shouldShowAd();
    }

}
