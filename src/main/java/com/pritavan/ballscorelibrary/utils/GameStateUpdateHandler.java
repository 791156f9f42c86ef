package com.pritavan.ballscorelibrary.utils;

import android.os.Handler;
import android.os.Message;

import com.pritavan.ballscorelibrary.activities.LevelActivity;

import java.lang.ref.WeakReference;

/**
 * Will communicate that the player succeeded, failed or paused.
 * <p>
 * Do not allow leaking of views hierarchies by making use of a WeakReference to the LevelActivity.
 */
public class GameStateUpdateHandler extends Handler {

    private static final String TAG = "GameStateUpdateHandler";

    private final WeakReference<LevelActivity> mLevelActivity;

    public GameStateUpdateHandler(LevelActivity levelActivity) {
        // Only a weak reference is held, so this handler does not keep the activity alive. Once
        // the activity is collected, messages fail instead of reaching it.
        mLevelActivity = new WeakReference<>(levelActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        LevelActivity levelActivity = mLevelActivity.get();
        if (levelActivity == null) {
            // A message arriving after the activity is gone throws instead of being dropped.
            throw new IllegalStateException("The LevelActivity in which the GLSurfaceView was deployed was killed and still the GLRenderer wanted to update the GameState");
        } else {
            levelActivity.handleMessageFromGLRendererThread(msg);
        }
    }

    private void sendMessageToLevelActivity(int what, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        // Queued on the handler's looper, the main thread the activity created it on, so the
        // activity code never runs on the GL renderer thread.
        this.sendMessage(msg);
    }

    public void closeActivity() {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_CLOSE_ACTIVITY,
                0,
                0
        );
    }

    public void failedKilled() {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_GAME_STATE_FAILED_KILLED,
                0,
                0
        );
    }

    public void failedRanOutOfTime() {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_GAME_STATE_FAILED_RAN_OUT_OF_TIME,
                0,
                0
        );
    }

    public void failedPacmanVSGhost() {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_GAME_STATE_FAILED_PAC_MAN_VS_GHOST,
                0,
                0
        );
    }

    public void completed(int runningTime) {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_GAME_STATE_COMPLETED,
                runningTime,
                0
        );
    }

    public void pause() {
        sendMessageToLevelActivity(
                LevelActivity.HANDLE_GAME_STATE_PAUSE,
                0,
                0
        );
    }
}
