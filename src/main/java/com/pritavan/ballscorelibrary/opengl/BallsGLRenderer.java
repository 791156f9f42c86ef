package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.MetricsConverter;
import com.pritavan.ballscorelibrary.game.utils.Metronome;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.game.utils.ProjectionMatrixHelper;
import com.pritavan.ballscorelibrary.utils.Benchmarker;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a loading screen until a level has been loaded in the background, then the game and its
 * HUD. Ticks are paced by mMetronome, not by the frame rate.
 */
public class BallsGLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "BallsGLRenderer";

    // When no level is loaded, this is -1
    public static final int LEVEL_NOT_SET = -1;

    private int mTextureID;

    public static final int SCREEN_DIMENS_NOT_SET = -1;
    // The actual screen size in Device Pixels
    private int mScreenWidth = SCREEN_DIMENS_NOT_SET;
    private int mScreenHeight = SCREEN_DIMENS_NOT_SET;

    // This is the metronome that ticks the game
    private Metronome mMetronome;
    public static final int TARGET_GAME_FPS = 45;
    public static final int TARGET_LOADING_FPS = 25;

    // The projection matrices for the loading screen, the HUD (Heads Up Display) and the map
    private final float[] mMapProjectionMatrix = new float[16];
    private final float[] mHUDProjectionMatrix = new float[16];
    private final float[] mLoadingProjectionMatrix = new float[16];

    // The current level-information
    private int mLevelCollection = LEVEL_NOT_SET;
    private int mLevelNumber = LEVEL_NOT_SET;
    private LevelInfo mLevelInfo;

    private LoadingScreen mLoadingScreen;
    private Game mGame;
    private HUD mHUD;

    /**
     * The level is ready to be rendered
     */
    private volatile boolean isLevelReadyForRender = false;

    /**
     * The first frame after the load will follow special actions
     */
    private volatile boolean isFirstFrameAfterLoad = false;

    private final GameStateUpdateHandler mGameStateUpdateHandler;
    private final Context mContext;

    private int mClearColorType;
    /**
     * Tags recording which clear color is set; mClearColorType starts at 0, which matches neither.
     */
    private static final int CLEAR_COLOR_GAME = 8888;
    private static final int CLEAR_COLOR_LOADING = 9999;

    private final Benchmarker mBenchmarker = new Benchmarker();

    public BallsGLRenderer(Context context, GameStateUpdateHandler gameStateUpdateHandler, int levelCollection, int levelNumber) {

        // Benchmarking
        long benchmarkStart = mBenchmarker.in(TAG, "Constructor");

        mContext = context;
        mGameStateUpdateHandler = gameStateUpdateHandler;

        initLevelInfo(levelCollection, levelNumber);

        initMetronome(TARGET_LOADING_FPS);

        // Benchmarking
        mBenchmarker.out(benchmarkStart);
    }
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

        // Benchmarking
        long benchmarkStart = mBenchmarker.in(TAG, "onSurfaceCreated");

        // Initialize a loading screen immediately and set it to be drawn until the level is loaded.
        initializeLoadingScreen();
        setClearColor(mLoadingScreen.getClearColor());

        // Set OpenGL blending settings
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE for the source color means blending expects premultiplied alpha: texture colors
        // must already be multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glClearDepthf(1.0f);
        // LEQUAL lets a fragment at equal depth pass, so later draws at the same Z (ball vertices
        // all use Z 1.0) still overwrite earlier ones.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        // Initializing the texture
        mTextureID = TextureHelper.loadTexture(mContext, R.drawable.spritesheet);

        // Load the level in the background
        loadLevelInBackground(mLevelCollection, mLevelNumber);

        // Benchmarking
        mBenchmarker.out(benchmarkStart);
    }



    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {

        // Benchmarking
        long benchmarkStart = mBenchmarker.in(TAG, "onSurfaceChanged");

        // Screen sizes must be stored before the matrices are built, since every matrix reads
        // mScreenWidth and mScreenHeight.
        initScreenSizeVariables(width, height);
        initViewMatrices();

        // Benchmarking
        mBenchmarker.out(benchmarkStart);
    }

    @Override
    public synchronized void onDrawFrame(GL10 glUnused) {

        // Benchmarking
        long benchmarkStart = mBenchmarker.in(TAG, "onDrawFrame");

        // Clean the screen of the previous draw
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Bind the texture
        initDraw();

        // If the level is ready for render it's time to draw the game, otherwise the Loading Screen will do the thing(s).
        if(isLevelReadyForRender) {
            initDrawLevel();

            // If this is the first Frame after Load, there will be actions according to that!
            if(isFirstFrameAfterLoad) {
                initHUD();
                // Set the level specific clear color
                setClearColor(mLevelInfo.getClearColor());
                // Recorded so initDrawLoading restores the loading clear color when a later load
                // begins.
                mClearColorType = CLEAR_COLOR_GAME;

                // Switch to the game frame rate
                updateMetronome(TARGET_GAME_FPS);

                // Let the game make its adjustments for the first frame after loading
                mGame.firstFrameAfterLoad();
                // Cleared so this block runs once per completed load.
                isFirstFrameAfterLoad = false;
            }

            // If it is time for a Tick, DO THE TICK!
            if(mMetronome.isTimeForTick()) {
                // Ticks happen only when the metronome allows, while drawing happens every frame.
                mGame.tick();
            }

            // Draw the grid!
            mGame.draw(mMapProjectionMatrix);

            // Configure the HUD if necessary
            // If the first attempt to set the screen dimensions was ignored, this will fix that
            if (mHUD.shouldSetScreenDimens()) {
                mHUD.setScreenDimens(mScreenWidth, mScreenHeight);
            }

            // Draw the HUD!
            mHUD.draw(mHUDProjectionMatrix);
        } else {
            initDrawLoading();

            // If it's time for a tick, tick the loading screen
            if(mMetronome.isTimeForTick()) {
                mLoadingScreen.tick();
            }

            // Draw the loading animations!
            mLoadingScreen.draw(mLoadingProjectionMatrix);
        }

        // Benchmarking
        mBenchmarker.out(benchmarkStart);
    }

    /**
     * Initialization shared by all states of a level. (initDrawLevel && initDrawLoading)
     *
     * Binds the texture.
     */
    private void initDraw() {
        // Bind texture to gl
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
    }

    /**
     * Initialize the level
     *
     * e.g. All Initializing
     * Part1: HUD (Only if not initialized ever, or if HUD's surface is lost)
     */
    private void initDrawLevel() {

        // The ready flag is only set after loadLevel has created a game, so reaching here without
        // one means the two are out of step.
        if(mGame == null) {
            throw new IllegalStateException("The level is supposed to be ready.");
        }

        // The HUD's shader programs are rebuilt whenever it reports not ready.
        if (mHUD == null || !mHUD.isReady()) {
            initHUD();
        }

    }

    /**
     * Initialize/reinitialize the HUD (Heads Up Display)
     */
    private void initHUD() {
        // Create the (needed) ShaderPrograms
        mHUD.createShaderPrograms();
        // Set the screen dimensions
        mHUD.setScreenDimens(mScreenWidth, mScreenHeight);
    }

    /**
     * Initialize a new loadingScreen if the old one is not available.
     */
    private void initDrawLoading() {

        if(mLoadingScreen == null) {
            initializeLoadingScreen();
        }

        // The clear color is changed only on the switch into loading, not every frame.
        if(mClearColorType != CLEAR_COLOR_LOADING) {
            setClearColor(mLoadingScreen.getClearColor());
            mClearColorType = CLEAR_COLOR_LOADING;
        }
    }

    /**
     * Initialize the loading screen
     */
    private void initializeLoadingScreen() {
        mLoadingScreen = new LoadingScreen(mContext);
    }

    public synchronized void onPause() {
        // Only a loaded game is paused; during loading there is nothing to pause.
        if(isLevelReadyForRender && mGame != null) {
            mGame.pauseGame();
        }
    }
    /**
     * Pauses the game like onPause and also informs the state handler.
     */
    public void pauseDisplay() {
        onPause();
        mGameStateUpdateHandler.pause();
    }

    public synchronized void onResume() {

        // A ready level without a game is loaded again; otherwise the matrices are rebuilt from
        // the stored screen size before the game resumes.
        if(isLevelReadyForRender) {
            if(mGame == null) {
                loadLevelInBackground(mLevelCollection, mLevelNumber);
            } else {
                // Recalculate the map and HUD matrices
                initMapMatrix();
                initHUDMatrix();

                // Resume the game
                mGame.resumeGame();
            }
        } else {
            initLoadingMatrix();
        }
    }

    /**
     * Initialize the levelInfo by comparing it with the newly entered levelCollection and levelNumber
     *
     * @param levelCollection
     * @param levelNumber
     */
    private void initLevelInfo(int levelCollection, int levelNumber) {
        // Fields start at LEVEL_NOT_SET, so the first call creates LevelInfo for any real level;
        // later calls with the same level keep the existing one.
        if(mLevelCollection != levelCollection || mLevelNumber != levelNumber) {
            mLevelCollection = levelCollection;
            mLevelNumber = levelNumber;

            mLevelInfo = LevelInfo.create(mContext, levelCollection, levelNumber);
        }
    }

    /**
     * Returns if the entered level equals the current level set to be rendered and updated. (mLevelCollection & mLevelNumber)
     * @param levelCollection
     * @param levelNumber
     * @return
     */
    private boolean isCurrentLevel(int levelCollection, int levelNumber) {
        // False while either field is still LEVEL_NOT_SET, even if the arguments are -1 as well.
        return mLevelCollection != LEVEL_NOT_SET && mLevelNumber != LEVEL_NOT_SET && levelCollection == mLevelCollection && levelNumber == mLevelNumber;
    }

    /**
     * Start loading the map using AsyncTask
     */
    private void loadLevelInBackground(int levelCollection, int levelNumber) {
        // Each call starts a new task. onPreExecute and onPostExecute run on the main thread and
        // doInBackground on a worker thread, while drawing runs on the GL thread.
        new LoadGameInBackground().execute(levelCollection, levelNumber);
    }

    /**
     * Load the map in the background (Parallel process)
     */
    private class LoadGameInBackground extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Taken under the renderer's lock, so no frame or touch still uses the old game while
            // doInBackground replaces it.
            synchronized (BallsGLRenderer.this) {
                // The level is not ready while it is loading
                isLevelReadyForRender = false;
                // Decrease FPS so battery won't drain that much during loading
                updateMetronome(TARGET_LOADING_FPS);
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Load a new level...
            loadLevel(params[0], params[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // The level is loaded, let the next draw call render it
            isLevelReadyForRender = true;
            // Together these make the next frame draw the game and run the first-frame setup.
            isFirstFrameAfterLoad = true;
        }
    }

    /**
     * Load the new level!
     *
     * @param levelCollection
     * @param levelNumber
     */
    private void loadLevel(int levelCollection, int levelNumber) {

        // Both branches build a new Game; only a different level also refreshes mLevelInfo.
        if(!isCurrentLevel(levelCollection, levelNumber)) {
            // (Re)Initialize the level if it is not intact or another level will be loaded
            initLevelInfo(levelCollection, levelNumber);

            mGame = new Game(mContext, mGameStateUpdateHandler, mLevelInfo);
        } else {
            // Always create a new game for the current level
            mGame = new Game(mContext, mGameStateUpdateHandler, mLevelInfo);
        }

        // Create the HUD for the new game
        mHUD = new HUD(mContext, mGame);

        // The map matrix reads mLevelInfo, so it is rebuilt after the level info is set.
        initMapMatrix();
        initHUDMatrix();
    }

    private void initScreenSizeVariables(int width, int height) {
        // Set surface-size variables
        mScreenWidth = width;
        mScreenHeight = height;

        // Set the OpenGLViewport to fill the entire surface.
        GLES20.glViewport(0, 0, width, height);
    }
    private void initViewMatrices() {
        // Portrait only; a square surface passes, since only width greater than height throws.
        if(mScreenWidth > mScreenHeight) {
            throw new IllegalStateException("This renderer should never be called in landscape-mode, it will break the whole layout.");
        }

        initMapMatrix();
        initHUDMatrix();
        initLoadingMatrix();
    }
    private void initMapMatrix() {
        // The margins leave room for the top and bottom HUD bars at this screen height.
        float marginTopIDS = HUDBackgroundVertices.getHeightTopHUDIDS(mScreenHeight);
        float marginBottomIDS =  HUDBackgroundVertices.getHeightBottomHUDIDS(mScreenHeight);

        ProjectionMatrixHelper.orthoMTileMap(
                mMapProjectionMatrix,
                mScreenWidth, mScreenHeight,
                marginTopIDS, marginBottomIDS,
                0, 0, 0, 0,
                0.5f, 0.5f,
                mLevelInfo,
                -3, 3);
    }
    private void initHUDMatrix() {
        ProjectionMatrixHelper.orthoMHUD(mHUDProjectionMatrix, mScreenWidth, mScreenHeight, -3, 3);
    }
    private void initLoadingMatrix() {
        ProjectionMatrixHelper.orthoMLoading(mLoadingProjectionMatrix, mScreenWidth, mScreenHeight, -3, 3);
    }
    private void setClearColor(OpenGLColor clearColor) {
        GLES20.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    }

    private void initMetronome(int fps) {
        mMetronome = Metronome.create(Metronome.FIXED_FRAME_RATE);
        mMetronome.setFPS(fps);
    }
    public void updateMetronome(int fps) {
        mMetronome.setFPS(fps);
    }

    /**
     * Reloads the same level; loadLevel always creates a fresh Game.
     */
    public void restartLevel() {
        loadLevelInBackground(mLevelCollection, mLevelNumber);
    }
    public void nextLevel() {
        // The level equal to the collection's count is the last: with 10 levels, level 9 loads 10
        // and level 10 closes the activity.
        if(LevelCollectionHelper.getNumberOfLevels(mLevelCollection) != mLevelNumber) {
            loadLevelInBackground(mLevelCollection, mLevelNumber + 1);
        } else {
            finishLevelActivity();
        }
    }
    private void finishLevelActivity() {
        // Tell the handler to finish the activity, it's handled in Handler
        mGameStateUpdateHandler.closeActivity();
    }

    /**
     * A touch has been detected within the glSurface view.
     *
     * @param xIDS
     * @param yIDS
     */
    public synchronized void onTouch(float xIDS, float yIDS) {

        // If this game is ready to be rendered and interact with
        if (isLevelReadyForRender && !mGame.getLevelState().isPaused()) {
            // The pause button takes precedence over the go button; any other tap is treated as a
            // map tap.
            if(isPauseButton(xIDS, yIDS)) {
                // The pause button was clicked/pressed
                pauseDisplay();
            } else if(isGoButton(xIDS, yIDS)) {
                // The go button is clicked, let's let the ball fly into the blackness!
                mGame.go();
            } else {
                // Convert the input coordinates to map coordinates
                Point coordsIMS = MetricsConverter.DStoMS(new Point(xIDS, yIDS, 0.0f), mMapProjectionMatrix, mScreenWidth, mScreenHeight);

                // Forward it to the game
                mGame.onTouchIMS(coordsIMS.x, coordsIMS.y);
            }
        }
    }

    /**
     * Check if this was a pause button press.
     *
     * @param xIDS
     * @param yIDS
     * @return
     */
    private boolean isPauseButton(float xIDS, float yIDS) {
        return mHUD.isPauseButton(xIDS, yIDS);
    }

    private boolean isGoButton(float xIDS, float yIDS) {
        // Once the game has started, there is no go button anymore
        return !mGame.getLevelState().isStarted() && mHUD.isGoButton(xIDS, yIDS);
    }

    /**
     * Unlike onResume this rebuilds no matrices and never reloads; it only resumes a loaded game.
     */
    public synchronized void resume() {

        // The level has already completed the loading process
        if(isLevelReadyForRender && mGame != null) {
            mGame.resumeGame();
        }
    }
}
