/*
 * Adds a full-screen interstitial ad around each level of LevelActivity, using the MoPub SDK.
 * levelStarted requests an ad, and levelEnded shows it only after the SDK has reported it loaded;
 * the showAd and interstitialLoaded flags carry that state between the SDK callbacks and the two
 * hooks. SDK calls are made on the main thread and are posted with runOnUiThread when the caller
 * is on another thread. The interstitial is created in onCreate, re-created on resume if missing,
 * and destroyed in onDestroy.
 */
package com.pritavan.ballscorelibrary.activities;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class LevelWithAdsActivity extends LevelActivity implements MoPubInterstitial.InterstitialAdListener {
    private static final String TAG = "LevelWithAdsActivity";
    private final static String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
    private MoPubInterstitial mInterstitial;
    /**
     * Both flags become true only in onInterstitialLoaded. showAd is cleared only when an ad is
     * shown, while interstitialLoaded is also cleared by the click, dismiss and failure callbacks.
     * While showAd is true, no new load is started.
     */
    private boolean showAd = false, interstitialLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initInterstitial();
    }

    private void initInterstitial() {
        Log.d(TAG, "initIntertitial");
        // Off the main thread the creation is posted, so mInterstitial can still be null when this
        // method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitial = new MoPubInterstitial(LevelWithAdsActivity.this, AD_UNIT_ID);
                    mInterstitial.setInterstitialAdListener(LevelWithAdsActivity.this);
                }
            });
        }
        else {
            mInterstitial = new MoPubInterstitial(LevelWithAdsActivity.this, AD_UNIT_ID);
            mInterstitial.setInterstitialAdListener(LevelWithAdsActivity.this);
        }
    }

    private void loadInterstitial() {
        Log.d(TAG, "loadIntertitial");
        // Skips loading while a loaded ad is still waiting to be shown, so the same slot is not
        // requested twice.
        if(!showAd) {
            if (mInterstitial != null) {
                // When mGlobal.shouldShowAd() returns false nothing is loaded, and levelEnded
                // later shows nothing.
                if (mGlobal.shouldShowAd()) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mInterstitial != null) {
                                    mInterstitial.load();
                                }
                            }
                        });
                    }
                    else {
                        mInterstitial.load();
                    }
                }
            }
            else if (mGlobal.shouldShowAd()) {
                initInterstitial();
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitial.load();
                        }
                    });
                }
                else {
                    mInterstitial.load();
                }
            }
        }
    }

    private void showInterstitial() {
        Log.d(TAG, "showInterstitial");
        // All four must hold: an object exists, the load callback has set both flags, and the SDK
        // reports it ready. Otherwise the level ends without an ad.
        if (mInterstitial != null && showAd && interstitialLoaded && mInterstitial.isReady()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitial != null) {
                            mInterstitial.show();
                        }
                    }
                });
            }
            else {
                mInterstitial.show();
            }
            // Flags are cleared at once, even when show() is only posted, so a second levelEnded
            // cannot show the same ad and the next levelStarted can load a new one.
            interstitialLoaded = false;
            showAd = false;
        }
    }

    /**
     * Example: levelStarted loads, onInterstitialLoaded sets both flags, levelEnded shows the ad
     * and clears them, and the next levelStarted loads again.
     */
    public void levelStarted() {
        loadInterstitial();
    }

    public void levelEnded() {
        showInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-creates the interstitial if it is missing when the activity returns to the
        // foreground.
        if (mInterstitial == null)
            initInterstitial();
    }

    @Override
    protected void onDestroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
            // Nulling after destroy lets the null checks elsewhere, including those in posted
            // runnables, skip a destroyed object.
            mInterstitial = null;
        }
        super.onDestroy();
    }

    /*
    * # Interstitial Listeners
    * This section tracks the lifecycle of the interstitial ads.
    */
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        // Ad was tapped, ad activity will be presented to the user.
        Log.d(TAG, "onInterstitialClicked");
        interstitialLoaded = false;
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Ad closed.
        Log.d(TAG, "onInterstitialDismissed");
        interstitialLoaded = false;
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial,
                                     MoPubErrorCode errorCode) {
        // Ad request or presentation failed.
        Log.d(TAG, "onInterstitialFailed");
        interstitialLoaded = false;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Ad has loaded.
        Log.d(TAG, "onInterstitialLoaded");
        // Setting showAd here enables the next show and also stops loadInterstitial from
        // requesting another ad until this one is shown.
        interstitialLoaded = true;
        showAd = true;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        interstitialLoaded = false;
        showAd = false;
    }
}
