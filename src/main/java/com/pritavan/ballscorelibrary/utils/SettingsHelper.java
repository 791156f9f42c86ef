/*
 * Opens external pages through ACTION_VIEW intents and reads two boolean preferences from the
 * default preferences file. Each intent goes through the given activity; startActivity throws
 * ActivityNotFoundException if no installed app handles the URI.
 */
package com.pritavan.ballscorelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.pritavan.ballscorelibrary.core.BaseActivity;

/**
 * The actions of the settings dialog and the sound and vibration settings.
 */
public class SettingsHelper {

	private static final String TAG = "SettingsHelper";
	private static final String KEY_SOUND_SETTING = "sound_setting";
	private static final String KEY_VIBRATION_SETTING = "vibration_setting";

	public static void upgradeToPro(BaseActivity activity) {
		// Opens the store page of the paid package named in Constants, whichever app is running.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.PAID_VERSION_PACKAGE_NAME)));
	}

	public static void goToFacebookPage(BaseActivity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FACEBOOK_URL)));
	}

	public static void tweetAboutUs(BaseActivity activity) {
		// Links to the running app's own store page, so each build shares its own listing.
		String text = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		// Uri.encode escapes the link so that it stays one query parameter.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
	}

	public static void rateUs(BaseActivity activity) {
		// Uses the running app's package, so each build rates itself.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	// No screen writes these settings, so they read as on.
	public static boolean isSoundSettingOn(Context context) {
		// The application context reads the same default file whatever context is given. A missing
		// key reads as true.
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(KEY_SOUND_SETTING, true);
	}

	public static boolean isVibrationSettingOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(KEY_VIBRATION_SETTING, true);
	}
}
