package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.Matrix;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;
import com.pritavan.ballscorelibrary.opengl.textrendering.GLText;
import com.pritavan.ballscorelibrary.utils.TimeHelper;

/**
 * Class responsible for drawing the HUD.
 * The HUD class holds information like the progress, the level name, the star progress
 * and if its showing the background its color
 *
 */
public class HUD
{
    /**
     * TAG for the Log methods
     */
    private static final String TAG = HUD.class.getSimpleName();

    /**
     * Width of the pause button in pixels
     */
    private static final float PAUSE_BUTTON_WIDTH = 250;

    /**
     * Height of the pause button in pixels
     */
    private static final float PAUSE_BUTTON_HEIGHT = 250;

    /**
     * Button sizes are in pixels for a 1920-pixel-tall screen and are multiplied by the scale
     * factor. For example, on a 1080-pixel-tall screen 400 × 0.5625 = 225.
     */
    private static final float GO_BUTTON_WIDTH = 400;

    private static final float GO_BUTTON_HEIGHT = 250;

    /**
     * The HUDBackground helper class to get information about how much of the screen we can draw
     * on and how the HUD background is drawn. Will be created when the screen dimensions are set.
     */
    private HUDBackgroundVertices mHUDBackgroundVertices;

    private PauseButtonVertices mPauseButtonVertices;

    private final Context mContext;

    /**
     * Color header bar and shadow bar color.
     */
    private final OpenGLColor mMainBarBGColor = new OpenGLColor("#1fa8ff");
    private final OpenGLColor mHeaderMainBarBGColor = new OpenGLColor("#e08772");
    private final OpenGLColor mHeaderSubMainBarBGColor = new OpenGLColor("#fccec2");

    /**
     * Color of the decoration squares in the right of the header bar.
     */
    private final OpenGLColor mDecorationSquare1BGColor = new OpenGLColor("#6bc6ff");
    private final OpenGLColor mDecorationSquare2BGColor = new OpenGLColor("#54bdff");
    private final OpenGLColor mDecorationSquare3BGColorLightOn = new OpenGLColor("#ffbdae");
    private final OpenGLColor mDecorationSquare3BGColorLightOff = new OpenGLColor("#15100e");
    private final OpenGLColor mProgressBarBGColor = new OpenGLColor("#196ca1");

    /**
     * Time text color
     */
    private final OpenGLColor mTimeTextColor = new OpenGLColor("#bce1f8");

    /**
     * Title text color
     */
    private final OpenGLColor mTitleTextColor = new OpenGLColor("#fdcfc4");



    /**
     * The shader program used to draw the colored parts of the HUD background.
     */
    private ColorShaderProgram mColorProgram;

    private TextureShaderProgram mTextureProgram;

    private final float[] mTextureCoordinates;

    /**
     * The matrixes are used to calculate where exactly to draw the progress, star indicators and text
     */
    private final float[] mProgressMatrix = new float[16];
    private final float[] mStarIndicatorMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    private final float[] mTextMatrix = new float[16];

    /**
     * The projection matrix used for all drawing in the game
     */
    private float[] mProjectionMatrix;

    private GLText mGlText;

    private float mScreenWidth;

    private float mScreenHeight;

    private Game mGame;

    public HUD(Context context, Game game)
    {
        mGame = game;
        mContext = context;

        // The sprite JSON is read with the game's context, but the key string is read from this
        // HUD's context.
        mTextureCoordinates = SpriteJSONHelper.getSpriteCoordinates(mGame.getContext(), R.raw.sprites, mContext.getResources().getString(R.string.KEY_JSON_SPRITES_PAUSE_BUTTON));
    }

    /**
     * Creates both shader programs and the font together. It runs from setScreenDimens or draw
     * when either program is missing or has handle 0.
     */
    public void createShaderPrograms()
    {
        mColorProgram = new ColorShaderProgram(mContext);
        mTextureProgram = new TextureShaderProgram(mContext);
        mGlText = new GLText(mContext.getAssets());
        mGlText.load("DISCO___.ttf", 100, 2, 2);
    }

    /**
     * Method to initialize the background of the HUD, calculates the screen ratios and
     * adds the background to the OpenGL buffers
     *
     * @param widthIDS (in device dependent size) width of the current view
     * @param heightIDS (in device dependent size) height of the current view
     */
    public void setScreenDimens(final int widthIDS, final int heightIDS) {
        mScreenWidth = widthIDS;
        mScreenHeight = heightIDS;

        // A zero handle is treated as not created. After one createShaderPrograms call both
        // programs are new, so the second check does not run it again.
        if (mColorProgram == null || mColorProgram.getProgramHandle() == 0) {
            createShaderPrograms();
        }

        if (mTextureProgram == null || mTextureProgram.getProgramHandle() == 0) {
            createShaderPrograms();
        }

        // The geometry depends on the screen size, so it is rebuilt on every call. draw needs this
        // to have run first, or mHUDBackgroundVertices is null.
        mHUDBackgroundVertices = new HUDBackgroundVertices(widthIDS, heightIDS);
        mHUDBackgroundVertices.bindData(mColorProgram);

        mPauseButtonVertices = new PauseButtonVertices(widthIDS, heightIDS);
        mPauseButtonVertices.bindData(mTextureProgram);
    }

    /**
     * Stays true until setScreenDimens has run once.
     */
    public boolean shouldSetScreenDimens()
    {
        return (mHUDBackgroundVertices == null || mPauseButtonVertices == null);
    }

    /**
     * Draw order is background parts, star indicators, progress bar, pause texture, then text.
     * mProjectionMatrix must be set before setStarIndicator, setProgress and pushTextToFront use
     * it.
     */
    public void draw(final float[] projectionMatrix) {

        if (mColorProgram == null || mColorProgram.getProgramHandle() == 0) {
            createShaderPrograms();
        }

        if (mTextureProgram == null || mTextureProgram.getProgramHandle() == 0) {
            createShaderPrograms();
        }

        mProjectionMatrix = projectionMatrix;

        // BACKGROUND.
        mColorProgram.useProgram();
        // Attribute pointers are global GL state, so they are bound again each frame before
        // drawing.
        mHUDBackgroundVertices.bindData(mColorProgram);

        mColorProgram.setUniforms(projectionMatrix, mMainBarBGColor);
        mHUDBackgroundVertices.drawMainBar();

        mColorProgram.setUniforms(projectionMatrix, mDecorationSquare1BGColor);
        mHUDBackgroundVertices.drawDecorationSquare1();

        mColorProgram.setUniforms(projectionMatrix, mDecorationSquare2BGColor);
        mHUDBackgroundVertices.drawDecorationSquare2();

        if(mGame.isLightOn())
        {
            mColorProgram.setUniforms(projectionMatrix, mDecorationSquare3BGColorLightOn);
        }
        else
        {
            mColorProgram.setUniforms(projectionMatrix, mDecorationSquare3BGColorLightOff);
        }
        mHUDBackgroundVertices.drawDecorationSquare3();

        /**
         * Draw stars
         */
        if(mGame.getLevelInfo().getMaximumNumberOfStars() != 0)
        {
            for(int i = 1; i <= mGame.getLevelInfo().getMaximumNumberOfStars(); i++)
            {
                // Each star triangle moves left from the right edge by its time as a fraction of
                // the maximum time. For example, 30000 of 60000 ms gives 0.5, which is half the
                // bar width.
                setStarIndicator(((float) mGame.getLevelInfo().getMaximumTimeForStars(i)) / ((float) mGame.getLevelInfo().getMaximumTimeInMillis()));

                mColorProgram.setUniforms(mStarIndicatorMatrix, mMainBarBGColor);
                mHUDBackgroundVertices.drawStarIndicator();
            }
        }

        // Uses the same shift as the stars, so a value of 1 moves the bar one full bar width left.
        setProgress(mGame.getLevelState().getTimeProgressPercentage());

        mColorProgram.setUniforms(mProgressMatrix, mProgressBarBGColor);
        mHUDBackgroundVertices.drawProgressBar();

        /**
         * Texture pause
         */
        mTextureProgram.useProgram();
        mPauseButtonVertices.bindData(mTextureProgram);

        mTextureProgram.setUniforms(projectionMatrix, mTextureCoordinates);
        mPauseButtonVertices.draw();

        // z 2.5 puts the text at the star indicator's depth, above the 1.2 to 2.0 background
        // layers.
        pushTextToFront();
        // Append text.
        mGlText.begin( mTitleTextColor.r, mTitleTextColor.g, mTitleTextColor.b, mTitleTextColor.a, mTextMatrix );
        mGlText.setScale(1.5f*mHUDBackgroundVertices.getScaleFactor(), 2.2f*mHUDBackgroundVertices.getScaleFactor());
        final int levelNumber = mGame.getLevelInfo().getLevelNumber();
        // The collection number is offset by 100. For example, collection 101, level 4 shows
        // "1.4".
        final int levelCollectionNumber = mGame.getLevelInfo().getLevelCollection() - 100;
        mGlText.draw( levelCollectionNumber+"."+levelNumber, 20f*mHUDBackgroundVertices.getScaleFactor() , mScreenHeight - mGlText.getCharHeight() - 10*mHUDBackgroundVertices.getScaleFactor() );
        mGlText.end();

        mGlText.begin( mTimeTextColor.r, mTimeTextColor.g, mTimeTextColor.b, mTimeTextColor.a, mTextMatrix );
        mGlText.setScale(1.4f*mHUDBackgroundVertices.getScaleFactor(), 2.0f*mHUDBackgroundVertices.getScaleFactor());
        if(mGame.getLevelState().isStarted())
        {
            final long minutes = TimeHelper.millisToMinutes(mGame.getLevelState().getRunningTimeInMillis());
            final float seconds = TimeHelper.millisToSecondsModuloMinutes(mGame.getLevelState().getRunningTimeInMillis());

            String time;
            // Seconds below 10 get a leading zero after the colon.
            if(seconds >= 10)
            {
                time = minutes+":" + seconds;
            }
            else
            {
                time = minutes+":0" + seconds;
            }
            // Right-aligned: the x position is the screen width minus the text length minus 25
            // scaled pixels.
            mGlText.draw( time, mScreenWidth - mGlText.getLength(time)- 25*mHUDBackgroundVertices.getScaleFactor(), 2*mHUDBackgroundVertices.getScaleFactor());
        }
        else
        {
            // "GO" is shown in place of the running time until the level has started.
            mGlText.draw( "GO", mScreenWidth - mGlText.getLength("GO")- 35*mHUDBackgroundVertices.getScaleFactor(), 2*mHUDBackgroundVertices.getScaleFactor());
        }
        mGlText.end();
    }

    public boolean isReady()
    {
        return (mHUDBackgroundVertices != null && mPauseButtonVertices != null);
    }

    /**
     * setProgress and setStarIndicator share mModelMatrix as scratch space, and each writes its
     * own result matrix.
     */
    private void setProgress(final float percentage)
    {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM( mModelMatrix, 0, - (mHUDBackgroundVertices.getProgressBarWidth() * percentage), 0f, 0f);
        Matrix.multiplyMM(mProgressMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    private void setStarIndicator(final float percentage)
    {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM( mModelMatrix, 0, - (mHUDBackgroundVertices.getProgressBarWidth() * percentage), 0f, 0f);
        Matrix.multiplyMM(mStarIndicatorMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    /**
     * Moves only along z. x and y of the text are unchanged.
     */
    private void pushTextToFront() {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, 0f, 0f, 2.5f);
        Matrix.multiplyMM(mTextMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    public boolean isPauseButton(final float xIDS, final float yIDS)
    {
        // The hit area is the top-right 250 × 250 scaled pixels. Returns false before
        // setScreenDimens has run.
        return (mHUDBackgroundVertices != null && yIDS < PAUSE_BUTTON_HEIGHT * mHUDBackgroundVertices.getScaleFactor() && xIDS > mScreenWidth - PAUSE_BUTTON_WIDTH * mHUDBackgroundVertices.getScaleFactor());
    }

    /**
     * Only the game is swapped. Shaders, font and screen geometry are kept.
     */
    public void reset(final Game game)
    {
        mGame = game;
    }

    public boolean isGoButton(final float xIDS, final float yIDS) {
        // The hit area is the bottom-right 400 × 250 scaled pixels. Returns false before
        // setScreenDimens has run.
        return (mHUDBackgroundVertices != null &&
                yIDS > mScreenHeight - GO_BUTTON_HEIGHT * mHUDBackgroundVertices.getScaleFactor() &&
                xIDS > mScreenWidth - GO_BUTTON_WIDTH * mHUDBackgroundVertices.getScaleFactor());
    }
}
