/*
 * Asks the user to rate this app after enough launches and days. app_launched keeps a launch count
 * and first-launch time in the "apprater" preferences and, past both thresholds, passes its
 * uncommitted editor to showRateDialog. The dialog's buttons write "dontshowagain" through that
 * same editor, and app_launched checks that flag before anything else.
 */
package com.pritavan.ballscorelibrary.utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;

public class AppRater {
	/**
	 * Both must hold before prompting: at least three launches and at least three days since the
	 * first recorded launch.
	 */
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final BaseActivity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A value of 0 means the first launch is not stored yet, so the current time becomes the
		// start.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// The product is int arithmetic: 3 days is 259,200,000 ms, and values above 24 days
			// would not fit in an int.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// After both thresholds are met, the dialog returns on each launch until
				// "dontshowagain" is set.
				showRateDialog(activity, editor);
			}
		}

		// The dialog is shown without blocking, so this commit happens before any button click.
		editor.commit();
	}   

	/**
	 * A null editor leaves the buttons able to dismiss but unable to store the flag.
	 */
	public static void showRateDialog(final BaseActivity activity, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle(R.string.rate_app_dialog_title);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(activity);
		tv.setText(R.string.rate_app_dialog_message);
		// Width is four fifths of the screen, for example 864 pixels on a 1080-pixel width.
		tv.setWidth((int) (activity.getGlobal().mScreenWidth/5.0f*4.0f));
		tv.setPadding(10, 0, 10, 10);
		ll.addView(tv);

		LinearLayout.LayoutParams paramsLlay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout llbtns = new LinearLayout(activity);
		llbtns.setOrientation(LinearLayout.HORIZONTAL);
		llbtns.setLayoutParams(paramsLlay);
		llbtns.setPadding(2, 2, 2, 2);
		ll.addView(llbtns);

		// Zero widths with weights 0.4, 0.25 and 0.35 divide the button row in those shares.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.4);
		Button b3 = new Button(activity);
		b3.setText(R.string.rate_app_dialog_no);
		b3.setLayoutParams(params);
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		llbtns.addView(b3);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25);
		Button b2 = new Button(activity);
		b2.setText(R.string.rate_app_dialog_maybe_later);
		b2.setLayoutParams(params1);
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Just dismisses, so the prompt comes back next launch.
				dialog.dismiss();
			}
		});
		llbtns.addView(b2);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.35);
		Button b1 = new Button(activity);
		b1.setText(R.string.rate_app_dialog_rate_app);
		b1.setLayoutParams(params2);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the market page for this app's own package, then stops future prompts.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		llbtns.addView(b1);


		dialog.setContentView(ll);        
		dialog.show();        
	}
}
