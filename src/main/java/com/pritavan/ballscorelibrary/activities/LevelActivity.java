/*
 * Runs one playable level on an OpenGL ES 2.0 surface and turns game events into progress updates
 * and dialogs. onCreate checks the collection and level number from the intent, loads the level's
 * JSON into a LevelInfo, and creates the surface view with a GameStateUpdateHandler. Renderer
 * events arrive through handleMessageFromGLRendererThread, which sends each code to a complete,
 * fail, pause or close path. Two flags drive the lifecycle: isGamePaused records that a pause
 * dialog applies, and isDone marks an ended level, which lifecycle pauses skip and which
 * dialogDismissed turns into finish. Renderer work that restarts or advances a level is queued
 * onto the GL thread.
 */
package com.pritavan.ballscorelibrary.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.BaseActivity;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelResourceHelper;
import com.pritavan.ballscorelibrary.opengl.BallsSurfaceView;
import com.pritavan.ballscorelibrary.utils.DialogLauncher;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;
import com.pritavan.ballscorelibrary.utils.TextResourceReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends BaseActivity{
	
	
	/**
	 * Message codes for handleMessageFromGLRendererThread; COMPLETED carries the finishing time in
	 * msg.arg1.
	 */
	public static final int HANDLE_GAME_STATE_PAUSE = 2000;
	public static final int HANDLE_GAME_STATE_COMPLETED = 2001;
	public static final int HANDLE_GAME_STATE_FAILED_RAN_OUT_OF_TIME = 2002;
	public static final int HANDLE_GAME_STATE_FAILED_KILLED = 2003;
	public static final int HANDLE_GAME_STATE_FAILED_PAC_MAN_VS_GHOST = 2004;
	public static final int HANDLE_CLOSE_ACTIVITY = 2999;

	private static final String TAG = LevelActivity.class.getSimpleName();

	/**
	 * This is the window in milliseconds within which a time just slower than the world record is
	 * counted as equal to it.
	 */
	private static final int MAX_DISTANCE_TO_WORLD_RECORD = 100;

	private BallsSurfaceView mBallsSurfaceView; 
	
	private boolean isGamePaused = false;
	private boolean isDone = false;
	
	private LevelInfo mLevelInfo;
	private int mLevelCollection;
	private int mLevelNumber;
	private GameStateUpdateHandler mGameStateUpdateHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * Keep the screen on while the level is shown.
		 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		// -1 is the default when the extra is missing, and it is rejected together with any
		// collection or level number the helpers reject, so a bad intent fails fast with
		// IllegalStateException.
		mLevelCollection = intent.getIntExtra(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), -1);
		if(mLevelCollection == -1 || !LevelCollectionHelper.isConstantValid(mLevelCollection)) {
			throw new IllegalStateException("The LevelActivity was started with an invalid LevelCollection.");
		}

		mLevelNumber = intent.getIntExtra(getResources().getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), -1);
		if(mLevelNumber == -1 || !LevelHelper.isLevelNumberValid(mLevelCollection, mLevelNumber)) {
			throw new IllegalStateException("The LevelActivity was started with an invalid LevelNumber.");
		}

		// LevelInfo is needed later by completedLevelWith to turn a time into a star count.
		initializeLevelValues(mLevelCollection, mLevelNumber);

		mGameStateUpdateHandler = new GameStateUpdateHandler(this);

		// Check if the system supports OpenGL ES 2.0.
		if (supportsES2())
		{
			mBallsSurfaceView = new BallsSurfaceView(getApplicationContext(), mGameStateUpdateHandler, mLevelCollection, mLevelNumber);
			setContentView(mBallsSurfaceView);
		}
		else{
			String message = this.getResources().getString(
					R.string.message_device_doesnt_support_opengl_es_2);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void initializeLevelValues(int levelCollection, int levelNumber) {
		mLevelCollection = levelCollection;
		mLevelNumber = levelNumber;
		try {
			int levelResourceId = LevelResourceHelper.getLevelResourceID(mLevelCollection, mLevelNumber);
			// A JSONException from a malformed resource becomes an IllegalStateException naming
			// the collection and level.
			JSONObject levelJson = TextResourceReader.readTextFileFromResourceToJSON(this.getApplicationContext(), levelResourceId);
			mLevelInfo = new LevelInfo(this.getApplicationContext(), levelJson, mLevelCollection, mLevelNumber);
		} catch (JSONException e) {
			throw new IllegalStateException("LevelResource for Collection: " + mLevelCollection + ", LevelNumber: " + mLevelNumber + " is corrupt.");
		}
	}
	
	public void completedLevelWith(int timeInMillis) {

		isGamePaused = true;
		isDone = true;
		
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.pauseGame();
		}
		// The old time is read before mPlayerProgress.completedLevelWith stores the new one, so
		// the dialog can compare the previous best with this run.
		int numberOfStars = mLevelInfo.calculateNumberOfStars(timeInMillis);
		int oldTimeInMillis = mGlobal.mPlayerProgress.getTimeInMillis(mLevelCollection, mLevelNumber);

		if(this instanceof LevelWithAdsActivity) {
			((LevelWithAdsActivity)this).levelEnded();
		}

		int currentWorldRecord= mGlobal.mWorldProgress.getRecord(mLevelCollection, mLevelNumber);
		/*
		 * A time just above the current world record is counted as equal to the record.
		 */
		if(timeInMillis > currentWorldRecord && timeInMillis < currentWorldRecord + MAX_DISTANCE_TO_WORLD_RECORD) {
			// For example, with a record of 5000, a time of 5080 becomes 5000, while 5100 stays
			// 5100 because the upper bound is exclusive.
			timeInMillis = currentWorldRecord;
		}

		// In the review version, neither player progress nor world records are
		// touched, but the dialog still appears.
		if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
			mGlobal.mPlayerProgress.completedLevelWith(mLevelCollection, mLevelNumber, numberOfStars, timeInMillis);	

			// The check uses the snapped time, so a run within the window counts as equal to the
			// record before isWorldRecord sees it.
			if(LevelHelper.isWorldRecord(mGlobal, mLevelCollection, mLevelNumber, timeInMillis)) {
				mGlobal.mWorldProgress.uploadPossibleWorldRecord(mLevelCollection, mLevelNumber, timeInMillis);
			}
		}

		// The dialog appears in every version; dismissing it reaches dialogDismissed, which
		// finishes because isDone is set.
		DialogLauncher.launchCompletedLevelDialog(this, mLevelCollection, mLevelNumber, numberOfStars, timeInMillis, oldTimeInMillis);
	}

	public void failedLevelTime() {
		isGamePaused = true;
		isDone = true;
		
		// Each end path pauses the renderer only if it exists, and it sets isDone so that a later
		// onPause does not stack a pause dialog.
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.pauseGame();
		}
		
		if(this instanceof LevelWithAdsActivity) {
			((LevelWithAdsActivity)this).levelEnded();
		}

		if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
			mGlobal.mPlayerProgress.failedByTimeRanOut(mLevelCollection, mLevelNumber);
		}
		DialogLauncher.launchFailedRanOutOfTimeDialog(this, mLevelCollection, mLevelNumber);
	}

	public void failedLevelKilled() {
		isDone = true;
		isGamePaused = true;
		
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.pauseGame();
		}
		
		if(this instanceof LevelWithAdsActivity) {
			((LevelWithAdsActivity)this).levelEnded();
		}

		if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
			mGlobal.mPlayerProgress.failedByEnemy(mLevelCollection, mLevelNumber);
		}
		DialogLauncher.launchFailedByBeingKilledDialog(this, mLevelCollection, mLevelNumber);
	}
	
	public void failedLevelGhostVSPacMan() {
		isDone = true;
		isGamePaused = true;
		
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.pauseGame();
		}
		
		if(this instanceof LevelWithAdsActivity) {
			((LevelWithAdsActivity)this).levelEnded();
		}
		
		if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
			mGlobal.mPlayerProgress.failedByGhostVSPacMan(mLevelCollection, mLevelNumber);
		}
		DialogLauncher.launchFailedByGhostVSPacMan(this, mLevelCollection, mLevelNumber);
	}

	@Override
	protected void onResume() {
		// After returning from the background, a paused and unfinished level shows its pause
		// dialog again, because onPause set isGamePaused through pauseGame.
		if(isGamePaused && !isDone) {
			DialogLauncher.launchPauseLevelDialog(this);
		}
		
		mGlobal.mPlayerProgress.syncIfNecessary();
		mBallsSurfaceView.onResume();
		super.onResume();	
	}

	@Override
	protected void onPause() {
		
		// An ended level already shows its result dialog, so it is not paused again.
		if(!isDone) {
			pauseGame();
		}

		mBallsSurfaceView.onPause();
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves the level directly; it only pauses and shows the pause dialog.
		pauseGame();
	}
	
	public void pauseGame() {
		DialogLauncher.launchPauseLevelDialog(this);
		
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.pauseGame();
		}
		
		isGamePaused = true;
	}
	
	/**
	 * This does nothing once the level has ended, so callers that want to continue clear isDone
	 * first.
	 */
	public void resumeGame() {
		if(!isDone) {
			if(mBallsSurfaceView.isRendererSet()) {
				mBallsSurfaceView.resumeGame();
			}
			isGamePaused = false;
		}
	}
	
	/**
	 * Checks if the system we are running on supports OpenGL ES 2.0.
	 */
	private boolean supportsES2()
	{
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0 or
		// newer.
		return (configurationInfo.reqGlEsVersion >= 0x20000);
	}
	
	public int getLevelCollection() {
		return mLevelCollection;
	}

	public int getLevelNumber() {
		return mLevelNumber;
	}

	public void handleMessageFromGLRendererThread(Message msg) {
		// Unknown codes fall to default and are ignored.
		switch (msg.what)
		{
		case HANDLE_GAME_STATE_PAUSE:
			pauseGame();
			break;
		case HANDLE_GAME_STATE_COMPLETED:
			completedLevelWith(msg.arg1);
			break;
		case HANDLE_GAME_STATE_FAILED_RAN_OUT_OF_TIME:
			failedLevelTime();
			break;
		case HANDLE_GAME_STATE_FAILED_KILLED:
			failedLevelKilled();
			break;
		case HANDLE_GAME_STATE_FAILED_PAC_MAN_VS_GHOST:
			failedLevelGhostVSPacMan();
			break;
		case HANDLE_CLOSE_ACTIVITY:
			finish();
			break;
		default:
			break;
		}
	}

	public void restart() {
		// isDone is cleared first; otherwise resumeGame would skip unpausing the renderer.
		isDone = false;
		resumeGame();
		
		if(mBallsSurfaceView.isRendererSet()) {
			// The restart is queued onto the GL thread so renderer state changes there and not on
			// the UI thread.
			mBallsSurfaceView.queueEvent(new Runnable() {
			      @Override
			      public void run() {
			    	  mBallsSurfaceView.restartLevel();
			      }
			});
		    
		    if(this instanceof LevelWithAdsActivity) {
		    	((LevelWithAdsActivity)this).levelStarted();
		    }
		}
	}

	public void dialogDismissed() {
		/*
		 * Leave the level once it has ended.
		 */
		if(isDone) {
			finish();
		}
	}

	public void resumeLevel() {
		isDone = false;
		resumeGame();
		if(mBallsSurfaceView.isRendererSet()) {
			mBallsSurfaceView.onResume();
		}
	}
	
	public void nextLevel() {
		isDone = false;
		resumeGame();
		
		if(mBallsSurfaceView.isRendererSet()) {
			// Level numbers run up to getNumberOfLevels. With 20 levels, level 19 loads level 20,
			// and level 20 finishes the activity. LevelInfo is reloaded on the UI thread before
			// the renderer is told to advance.
			if(LevelCollectionHelper.getNumberOfLevels(mLevelCollection) != mLevelNumber) {
				initializeLevelValues(mLevelCollection, mLevelNumber + 1);
				// The renderer's switch runs on its own thread through queueEvent, after
				// mLevelNumber already points at the new level.
				mBallsSurfaceView.queueEvent(new Runnable() {
				      @Override
				      public void run() {
				    	  mBallsSurfaceView.nextLevel();
				      }
				});
				if(this instanceof LevelWithAdsActivity) {
					((LevelWithAdsActivity)this).levelStarted();
				}
			}
			else {
				finish();//Reached end of all available levels. Return to previous menu.
			}
		}
	}
}
