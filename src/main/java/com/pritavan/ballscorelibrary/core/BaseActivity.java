/*
 * Serves as the base for the library's activities: it fetches the Global application object and
 * keeps its screen measurements current. The display is measured in onCreate and onResume, but
 * only when Global marks the size invalid. A configuration change only sets that mark, and the
 * next check measures again. Subclasses must call super.onCreate before they use mGlobal.
 */
package com.pritavan.ballscorelibrary.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

public class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    protected Global mGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGlobal = (Global) getApplication();
        updateScreenSizeIfInvalid();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only marks the size as stale; the new width and height are read at the next
        // updateScreenSizeIfInvalid call, for example in onResume.
        mGlobal.invalidateScreenSizes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateScreenSizeIfInvalid();
    }

    private void updateScreenSizeIfInvalid() {
        if (!mGlobal.isScreenSizeValid) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Stores raw pixel dimensions; Global ignores them unless both are positive.
            mGlobal.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public Global getGlobal() {
        return mGlobal;
    }
}
