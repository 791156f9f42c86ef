package com.pritavan.ballscorelibrary.utils;

import android.support.v4.app.FragmentManager;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.dialogs.popups.ComingSoonPopUp;

public class PopUpLauncher {

    private static final String TAG = "PopUpLauncher";

    public static void launchComingSoonPopUP(BaseActivity baseActivity) {
        // A missing key reads as -1, so the pop-up shows until its version is stored under that
        // key.
        if ((SharedPreferenceHelper.getLong(baseActivity, R.string.KEY_SHARED_PREFS_LAST_SHOWN_POP_UP_COMING_UP, -1)) < ComingSoonPopUp.COMING_UP_VERSION) {
            FragmentManager fm = baseActivity.getSupportFragmentManager();
            ComingSoonPopUp.newInstance(baseActivity).show(fm, "fragment_coming_soon_pop_up");
        }

    }
}
