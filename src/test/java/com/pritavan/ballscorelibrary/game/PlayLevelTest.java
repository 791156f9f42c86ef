package com.pritavan.ballscorelibrary.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pritavan.ballscorelibrary.AppTest;
import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.activities.LevelWithAdsActivity;
import com.pritavan.ballscorelibrary.game.tileobjects.BasicTile;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.opengl.BallsGLRenderer;
import com.pritavan.ballscorelibrary.opengl.BallsSurfaceView;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A level played in the free app: the renderer's callbacks are called as the GL thread calls them,
 * taps go through BallsSurfaceView, and the game's clock (System.currentTimeMillis in the
 * instrumented app classes) is Robolectric's, moved on by each frame.
 * Level 101-1 is 2 x 2: start (0,0) up, empty (0,1), finish (1,1), empty (1,0).
 */
@Config(instrumentedPackages = "com.pritavan.ballscorelibrary")
public class PlayLevelTest extends AppTest {

    private static final String COMPLETED = "fragment_completed_level_dialog";

    private final ExecutorService mLoader = Executors.newSingleThreadExecutor();
    private LevelWithAdsActivity mActivity;
    private BallsSurfaceView mView;
    private BallsGLRenderer mRenderer;
    private final Runnable mFrame = () -> mRenderer.onDrawFrame(null);

    @After
    public void stopLoader() {
        mLoader.shutdownNow();
    }

    @Test
    public void levelPlaysFromLoadingToCompletedDialog() throws Exception {
        openSurface();
        mRenderer.onDrawFrame(null);    // the loading screen
        tap(980, 1800);                 // GO while loading: ignored
        loadLevel();
        tap(360, 730);                  // empty tile (0,1) becomes "/"
        tap(980, 1800);                 // GO
        play(mFrame, 30, 22);

        Fragment completed = dialog(COMPLETED);
        assertNotNull(completed);
        Bundle result = completed.getArguments();
        int time = result.getInt(global.getString(R.string.KEY_INTENT_BUNDLE_TIME_IN_MILLIS));
        // A first tick of 22 ms, then up 0.86 tiles to the slash's middle and right 0.88 to the
        // finish's at 250 ms a tile: 456 ms, counted in whole ticks.
        assertTrue("time " + time, time > 440 && time <= 484);
        assertEquals(3, result.getInt(global.getString(R.string.KEY_INTENT_BUNDLE_NUMBER_OF_STARS)));
    }

    @Test
    public void runningOutOfTimeOpensFailedTimeDialog() throws Exception {
        openSurface();
        loadLevel();
        play(mFrame, 1, 3000);      // the countdown starts the ball: it bounces in column 0
        play(mFrame, 118, 500);
        assertNull(dialog("fragment_failed_time_level_dialog"));
        play(mFrame, 1, 1000);      // 60000 ms
        assertNotNull(dialog("fragment_failed_time_level_dialog"));
        assertNull(dialog(COMPLETED));
    }

    @Test
    public void pauseButtonOpensPauseDialog() throws Exception {
        openSurface();
        loadLevel();
        tap(980, 120);
        assertNotNull(dialog("fragment_pause_level_dialog"));
    }

    @Test
    public void enemyTileKillsTheBall() throws Exception {
        openActivity();
        Game game = game(new int[]{2000, 7000});
        game.go();
        play(game::tick, 20, 22);
        assertNotNull(dialog("fragment_failed_killed_level_dialog"));
    }

    @Test
    public void pacManMeetingGhostFails() throws Exception {
        openActivity();
        // Pac-man at (0,1) turns the empty column into orbs; the ghost above then ends the level.
        Game game = game(new int[]{2000, 9501, 9500}, new int[]{0, 0, 0});
        game.go();
        play(game::tick, 20, 22);
        assertTrue(game.isPacmanified());
        assertNull(dialog("fragment_failed_ghost_vs_pac_man_dialog"));
        play(game::tick, 20, 22);
        assertNotNull(dialog("fragment_failed_ghost_vs_pac_man_dialog"));
    }

    @Test
    public void restartedGameStartsLikeANewOne() throws Exception {
        openActivity();
        Game game = game(new int[]{2000, 9501, 9500}, new int[]{0, 0, 0});
        game.go();
        play(game::tick, 20, 22);
        assertTrue(game.isPacmanified());
        game.reinitialize();
        assertFalse(game.isPacmanified());
        float[] start = game.getBallLocations();
        game.go();
        play(game::tick, 1, 500);   // the first tick only starts the clock
        assertArrayEquals(start, game.getBallLocations(), 0f);
    }

    @Test
    public void deviceWithoutOpenGLES2IsToldAndLeavesTheLevel() {
        global.setVersionFlag(100);
        Intent intent = new Intent(global, LevelWithAdsActivity.class)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), 101)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), 1);
        // A finishing activity goes from onCreate straight to onDestroy.
        ActivityController<LevelWithAdsActivity> level = Robolectric.buildActivity(LevelWithAdsActivity.class, intent).create();
        assertTrue(level.get().isFinishing());
        assertEquals(global.getString(R.string.message_device_doesnt_support_opengl_es_2), ShadowToast.getTextOfLatestToast());
        level.destroy();
    }

    @Test
    public void finishIsLockedUntilTheDiamondsAreCollected() throws Exception {
        openActivity();
        // Up over the locked finish to the diamond, back from the grid's edge down to the finish.
        Game game = game(new int[]{2000, 2004, 6000});
        game.go();
        play(game::tick, 23, 22);
        assertEquals(1, game.getLevelState().getNumberOfCollectedDiamonds());
        assertNull(dialog(COMPLETED));
        play(game::tick, 30, 22);
        assertNotNull(dialog(COMPLETED));
    }

    @Test
    public void starsFromTimes() {
        LevelInfo info = LevelInfo.create(global, 101, 1);     // times 60000, 45000, 30000, 15000
        int[][] timeStars = {{0, 3}, {15000, 3}, {15001, 2}, {30000, 2}, {30001, 1}, {45000, 1}, {45001, 0}, {60000, 0}};
        for (int[] ts : timeStars) {
            assertEquals("time " + ts[0], ts[1], info.calculateNumberOfStars(ts[0]));
        }
        assertThrows(IllegalStateException.class, () -> info.calculateNumberOfStars(60001));
        assertThrows(IllegalStateException.class, () -> info.calculateNumberOfStars(-1));
    }

    @Test
    public void slashesTurnTheBall() throws Exception {
        Game game = game(new int[]{0});
        // Directions up, down, left, right (0 to 3) turn to:
        game.onTouchIMS(0.5f, 0.5f);
        assertTurns(game, 3, 2, 1, 0);      // "/": right, left, down, up
        game.onTouchIMS(0.5f, 0.5f);
        assertTurns(game, 2, 3, 0, 1);      // "\": left, right, up, down
    }

    private void assertTurns(Game game, int... expected) {
        BasicTile slash = game.getTileMap().getTileOnPoint(new Point(0.5f, 0.5f, 0f));
        for (int direction = 0; direction < 4; direction++) {
            Ball ball = new Ball(global, new Point(0f, 0f, 0f), direction);
            slash.doAction(ball);
            assertEquals("from " + direction, expected[direction], ball.getDirection().getDirectionConstant());
        }
    }

    /** LevelWithAdsActivity for level 101-1 on a device that reports OpenGL ES 2.0. */
    private void openActivity() {
        global.setVersionFlag(100);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) global.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Intent intent = new Intent(global, LevelWithAdsActivity.class)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_COLLECTION), 101)
                .putExtra(global.getString(R.string.KEY_INTENT_BUNDLE_LEVEL_NUMBER), 1);
        mActivity = Robolectric.buildActivity(LevelWithAdsActivity.class, intent).setup().get();
        mView = (BallsSurfaceView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        mRenderer = mView.getRenderer();
    }

    /** The GL thread's start: the surface is created (the level starts loading) and sized. */
    private void openSurface() {
        openActivity();
        ShadowPausedAsyncTask.overrideExecutor(mLoader);
        mRenderer.onSurfaceCreated(null, null);
        mRenderer.onSurfaceChanged(null, mView.getWidth(), mView.getHeight());
    }

    /** Waits for the background load, posts its result and draws the first frame of the level. */
    private void loadLevel() throws Exception {
        mLoader.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        mRenderer.onDrawFrame(null);
    }

    private void tap(float x, float y) {
        mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs frames, each after millis of the game clock. */
    private static void play(Runnable frame, int frames, long millis) {
        for (int i = 0; i < frames; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
            frame.run();
        }
    }

    private Fragment dialog(String tag) {
        shadowOf(getMainLooper()).idle();
        return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A game of the given columns (tile types from the bottom row up), reporting to the activity. */
    private Game game(int[]... columns) throws Exception {
        JSONArray grid = new JSONArray();
        for (int[] column : columns) {
            JSONArray tiles = new JSONArray();
            for (int type : column) {
                tiles.put(new JSONObject("{'type':" + type + ",'bg':{'color':'gray','border':'black'}}"));
            }
            grid.put(tiles);
        }
        JSONObject level = new JSONObject("{'countdown':3000,'stars':0,'times':[60000],'color':'black'}").put("columns", grid);
        GameStateUpdateHandler handler = mActivity == null ? null : new GameStateUpdateHandler(mActivity);
        return new Game(global, handler, new LevelInfo(global, level, 101, 1));
    }
}
