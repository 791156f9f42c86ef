/*
 * Splash screen that shows a loading message, runs Global's sync and loads assets into the cache
 * on a background task, then opens the main menu and finishes itself. The isBackPressed flag is
 * set when the user backs out. The task checks it before each heavy step and before launching, so
 * leaving early skips the remaining work and the menu launch. onResume and onPause report app
 * activation to the Facebook events logger.
 */
package com.pritavan.ballsfree.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.system.PreGameAssets;
import com.pritavan.ballscorelibrary.utils.ActivityLauncher;
import com.pritavan.ballscorelibrary.utils.ViewHelper;
import com.pritavan.ballsfree.R;

public class SplashScreenActivity extends BaseActivity {

	private final static String TAG = SplashScreenActivity.class.getSimpleName();
	private ViewHolder mViewHolder;
	private boolean isBackPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		mGlobal.setVersionFlag(100);

		mViewHolder = new ViewHolder();
		mViewHolder.setFonts();

		LoadAssetsTask task = new LoadAssetsTask();
		task.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	public void onBackPressed() {
		isBackPressed = true;
		super.onBackPressed();
	}

	private class LoadAssetsTask extends AsyncTask<Void, String, Void> {

		private final PreGameAssets mPreGameAssets;

		public LoadAssetsTask() {
			mPreGameAssets = new PreGameAssets(mGlobal);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mGlobal != null && mGlobal.mBitmapCache != null && !isBackPressed) {
				// The message goes through publishProgress so that onProgressUpdate sets the text
				// on the UI thread, since doInBackground must not touch views.
				publishProgress(new String[] { getResources().getString(R.string.message_loading_generic) });
				mGlobal.syncIfNecessary();
				// the user may have left the splash screen while syncing
				if (mGlobal != null && mGlobal.mBitmapCache != null && !isBackPressed) {
					mPreGameAssets.loadAllAssetsToCache();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mViewHolder.txvProgressUpdates.setText(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// After a back press no menu is launched, so leaving the splash screen does not bring
			// the app back up when loading ends.
			if(!isBackPressed){
				ActivityLauncher.launchMainMenuActivity(SplashScreenActivity.this);
				finish();
			}
		}

	}

	private class ViewHolder {
		private final TextView txvProgressUpdates;

		public ViewHolder() {
			txvProgressUpdates = (TextView) findViewById(R.id.txvSplashScreenProgressUpdates);
		}

		private void setFonts() {
			ViewHelper.setFontToAppStandard(mGlobal, txvProgressUpdates);
		}

	}

}
