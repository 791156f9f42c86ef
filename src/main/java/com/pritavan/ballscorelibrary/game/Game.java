/*
 * Runs one level by building a LevelState and TileMap from a LevelInfo and putting one ball on
 * each start tile. tick() counts down until the level starts, then advances every ball in
 * one-millisecond steps, runs tile actions and drops empty tiles a ball has left. Each running
 * tick also re-evaluates the finish lock from the diamond count and reports a timeout. The end
 * methods stop the LevelState and pass one outcome to the GameStateUpdateHandler. draw() rebuilds
 * shader programs whose handle is 0, and pausing clears the tick clock so paused time is not
 * turned into ball movement.
 */
package com.pritavan.ballscorelibrary.game;

import android.content.Context;

import com.pritavan.ballscorelibrary.game.tileobjects.BasicTile;
import com.pritavan.ballscorelibrary.game.tileobjects.EmptyDroppingTile;
import com.pritavan.ballscorelibrary.game.tileobjects.StartTile;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.opengl.LightCurtainShaderProgram;
import com.pritavan.ballscorelibrary.opengl.TextureShaderProgram;
import com.pritavan.ballscorelibrary.opengl.TileBackgroundShaderProgram;
import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class Game {
    private static final String TAG = "Game";
    /**
     * Sentinel for mPreviousTick: the next running tick only records the time and resumes instead
     * of moving balls.
     */
    private static final int PREVIOUS_TICK_NOT_SET = -1;
    private long mPreviousTick = PREVIOUS_TICK_NOT_SET;
    /**
     * When false, draw() also makes sure the light-curtain program exists; only switchLight
     * changes it and reinitialize resets it.
     */
    private boolean isLightOn = true;
    private boolean isPacmanified = false;
    /**
     * Orbs left from the last pacmanify; collectPacManOrb counts it down and turns pac-man drawing
     * off at zero or below.
     */
    private int mNumberOfPacManOrbs = 0;

    private final Context mContext;

    private final GameStateUpdateHandler mGameStateUpdateHandler;
    private final LevelInfo mLevelInfo;
    private LevelState mLevelState;

    private TileMap mTileMap;
    private BasicTile mCurrentTile;
    private BasicTile mPreviousTile;

    private TileBackgroundShaderProgram mBackgroundProgram;
    private TextureShaderProgram mTextureProgram;
    private LightCurtainShaderProgram mLightCurtainProgram;

    private ArrayList<Ball> mBallList;

    /**
     * Tile under each ball's action point as of its last step; a change of grid coordinates shifts
     * the old entry into mPreviousTileForBall.
     */
    private final HashMap<Ball, BasicTile> mCurrentTileForBall = new HashMap<>();
    private final HashMap<Ball, BasicTile> mPreviousTileForBall = new HashMap<>();

    /**
     * Shader programs are not built here; initShaderPrograms, reinitialize or draw creates them. A
     * level with zero collectible diamonds starts with the finish unlocked, since 0 collected
     * equals 0 required.
     */
    public Game(Context context, GameStateUpdateHandler gameStateUpdateHandler, LevelInfo levelInfo) {
        mContext = context;
        mGameStateUpdateHandler = gameStateUpdateHandler;
        mLevelInfo = levelInfo;
        mLevelState = new LevelState(mLevelInfo);
        mTileMap = new TileMap(this);
        initializeTheBalls();

        if (mLevelState.areAllDiamondsCollected()) {
            mTileMap.unlockFinish(true);
        } else {
            mTileMap.lockFinish(true);
        }

    }

    /**
     * Restarts the level from its LevelInfo: fresh shader programs, state, map and balls, with the
     * finish lock set the same way as in the constructor, and the tick clock, light and pac-man
     * mode as in a new game.
     */
    public void reinitialize() {
        initShaderPrograms();
        mPreviousTick = PREVIOUS_TICK_NOT_SET;
        isLightOn = true;
        isPacmanified = false;
        mNumberOfPacManOrbs = 0;
        mLevelState = new LevelState(mLevelInfo);
        mTileMap = new TileMap(this);
        initializeTheBalls();
        if (mLevelState.areAllDiamondsCollected()) {
            mTileMap.unlockFinish(true);
        } else {
            mTileMap.lockFinish(true);
        }
    }

    public void initShaderPrograms() {
        createBackgroundProgram();
        createTextureProgram();
        createLightCurtainProgram();
    }

    private void createBackgroundProgram() {
        mBackgroundProgram = new TileBackgroundShaderProgram(mContext);
    }

    private void createTextureProgram() {
        mTextureProgram = new TextureShaderProgram(mContext);
    }

    private void createLightCurtainProgram() {
        mLightCurtainProgram = new LightCurtainShaderProgram(mContext);
    }

    /**
     * Builds one ball per StartTile, in the order getTilesInstanceOf returns them, using that
     * tile's start direction. A map without start tiles leaves the list empty, so ticks move
     * nothing.
     */
    private void initializeTheBalls() {
        mBallList = new ArrayList<>();
        ArrayList<BasicTile> mSubMap = mTileMap.getTilesInstanceOf(StartTile.class);
        for (BasicTile tile : mSubMap) {
            Ball newBall = new Ball(mContext, new Point(0f, 0f, 0f), ((StartTile) tile).getStartDirection());
            newBall.moveToTile(tile);
            mBallList.add(newBall);
        }
    }


    /**
     * Tile change is detected by comparing grid coordinates rather than object identity, and only
     * a change moves the old tile into the previous-tile map.
     */
    private void moveAndExecuteTileActionIfNeeded(long passedTime, Ball ball) {
        float distanceToActionLine = 0f;
        BasicTile tile = mTileMap.getTileOnPoint(ball.getActionPoint());
        if (tile != null) {
            if (mCurrentTileForBall.get(ball) == null) {
                mCurrentTileForBall.put(ball, tile);
            } else if (tile.getXCoordinate() != mCurrentTileForBall.get(ball).getXCoordinate() || tile.getYCoordinate() != mCurrentTileForBall.get(ball).getYCoordinate()) {
                mPreviousTileForBall.put(ball, mCurrentTileForBall.get(ball));
                mCurrentTileForBall.put(ball, tile);
            }

            if (tile.crossedTheActionLine(passedTime, ball)) {
                // The distance is measured before doAction changes the ball and is handed to move;
                // it stays 0 when no action line was crossed in this step.
                distanceToActionLine = tile.distanceToActionLine(ball.getActionPoint(), ball.getDirection());
                tile.doAction(ball);
            }

            // Once a non-ghost ball's action point is more than half a standard ball height from
            // the EmptyDroppingTile it came from, that tile is removed from the map; ghost-mode
            // balls never trigger this.
            if (!ball.isGhostModeOn() && mPreviousTileForBall.get(ball) != null && mPreviousTileForBall.get(ball) instanceof EmptyDroppingTile) {
                if (mPreviousTileForBall.get(ball).distanceTo(ball.getActionPoint(), ball.getDirection()) > (Ball.STANDARD_BALL_HEIGHT / 2f)) {
                    mTileMap.removeTileCompletely(mPreviousTileForBall.get(ball));
                }
            }
        } else {
            // With no tile under the action point, the direction is bounced and the ball still
            // moves in this same step.
            ball.getDirection().bounce0or90degrees();
        }

        ball.countTick();
        ball.move(passedTime, distanceToActionLine);
    }

    public void onClickTile(int column, int row) {

    }


    public void tick() {
        if (!mLevelState.isStarted()) {
            tickNotStarted();
        } else {
            tickStarted();
        }
    }

    /**
     * The countdown only runs while not paused. hasCountdownRanOut subtracts the time since the
     * previous check, and resume resets that check time, so a pause does not eat into the
     * countdown.
     */
    private void tickNotStarted() {
        if (!mLevelState.isPaused()) {
            long now = System.currentTimeMillis();
            if (mLevelState.hasCountdownRanOut(now)) {
                mLevelState.start(now);
            }

        }
    }

    private void tickStarted() {
        long now = System.currentTimeMillis();

        // A started level always has a running time, because start sets it to 0; TIME_NOT_SET here
        // means the state was started some other way.
        if (mLevelState.getRunningTimeInMillis() == LevelState.TIME_NOT_SET) {
            throw new IllegalStateException("The game cannot be started and have no runningtime.");
        }

        // hasTimeRanOut also adds the elapsed time to the running total, and short-circuiting
        // means it is only evaluated when neither paused nor stopped.
        if (!mLevelState.isPaused() && !mLevelState.isStopped() && !mLevelState.hasTimeRanOut(now)) {
            if (mPreviousTick != PREVIOUS_TICK_NOT_SET) {
                long passedTime = now - mPreviousTick;

                // Example: 16 ms since the last tick gives 16 passes of 1 ms. In each pass every
                // ball steps once before any ball steps again, so action lines are checked at
                // every millisecond.
                while (passedTime > 0) {
                    long moveTime = Math.min(
                            passedTime,
                            1 // step at most one millisecond at a time
                    );

                    for (Ball ball : mBallList) {
                        moveAndExecuteTileActionIfNeeded(moveTime, ball);
                    }

                    passedTime -= moveTime;
                }
            } else {
                // First tick, just start.
                resumeGame();
            }

            if (mLevelState.areAllDiamondsCollected()) {
                mTileMap.unlockFinish(false);
            } else {
                mTileMap.lockFinish(false);
            }

            // Only set while running, so the next running tick measures from this moment.
            mPreviousTick = now;
        } else if (!mLevelState.isPaused() && !mLevelState.isStopped()) {
            //The time ran out, run appropriate methods to inform subscribers and to make actions.
            failedRanOutOfTime();
        }
    }

    public void draw(float[] projectionMatrix) {
        // Handle 0 is never a valid OpenGL program, so a missing or zero-handle program is
        // recreated before use.
        if (mBackgroundProgram == null || mBackgroundProgram.getProgramHandle() == 0) {
            createBackgroundProgram();
        }
        if (mTextureProgram == null || mTextureProgram.getProgramHandle() == 0) {
            createTextureProgram();
        }

        if (!isLightOn) {
            // While the light is on, the curtain program may still be null here and is passed to
            // the tile map that way.
            if (mLightCurtainProgram == null || mLightCurtainProgram.getProgramHandle() == 0) {
                createLightCurtainProgram();
            }
        }


        mTileMap.draw(projectionMatrix, mBackgroundProgram, mTextureProgram, mLightCurtainProgram);
        // The texture program is made current after the tile map has drawn with its programs,
        // before any ball is drawn.
        mTextureProgram.useProgram();
        for (Ball ball : mBallList) {
            // All balls stand still on their start tiles until the level is started.
            if (mLevelState.isStarted()) {

                // Pac-man drawing takes precedence over ghost mode, which takes precedence over
                // normal drawing.
                if (isPacmanified) {
                    ball.drawPacmanified(mContext, mTextureProgram, projectionMatrix);

                } else if (ball.isGhostModeOn()) {
                    ball.drawGhostMode(mTextureProgram, projectionMatrix);
                } else {

                    ball.draw(mTextureProgram, projectionMatrix);
                }
            } else {
                ball.drawNotStarted(mTextureProgram, projectionMatrix);
            }
        }
    }

    public void pauseGame() {
        mLevelState.pause();
        // Clearing the tick clock makes the first running tick after resume record the time
        // instead of moving balls by the paused interval.
        mPreviousTick = PREVIOUS_TICK_NOT_SET;
    }

    public void resumeGame() {
        // Unlike draw, this checks isProgram rather than a zero handle. LevelState.resume resets
        // its check time so paused time is not counted.
        if (mBackgroundProgram == null || !mBackgroundProgram.isProgram()) {
            createBackgroundProgram();
        }
        if (mTextureProgram == null || !mTextureProgram.isProgram()) {
            createTextureProgram();
        }

        mLevelState.resume();
    }

    public void finish() {
        // The isStopped guard in this method and the three failure methods means the handler hears
        // of at most one ending; the running time is cast to int for the handler.
        if (!mLevelState.isStopped()) {
            mLevelState.stop();
            mGameStateUpdateHandler.completed((int)mLevelState.getRunningTimeInMillis());
        }
    }

    public void failedKilled() {
        if (!mLevelState.isStopped()) {
            mLevelState.stop();
            mGameStateUpdateHandler.failedKilled();
        }
    }

    public void failedRanOutOfTime() {
        if (!mLevelState.isStopped()) {
            mLevelState.stop();
            mGameStateUpdateHandler.failedRanOutOfTime();
        }
    }

    public void failedPacmanVSGhost() {
        if (!mLevelState.isStopped()) {
            mLevelState.stop();
            mGameStateUpdateHandler.failedPacmanVSGhost();
        }
    }

    public LevelState getLevelState() {
        return mLevelState;
    }

    public LevelInfo getLevelInfo() {
        return mLevelInfo;
    }

    public TileMap getTileMap() {
        return mTileMap;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isFinished() {
        return false;
    }

    public boolean isPaused() {
        return mLevelState.isPaused();
    }

    public void onTouchIMS(float xIMS, float yIMS) {
        mTileMap.onTouchIMS(xIMS, yIMS);
    }

    /**
     * Starts the level immediately, skipping whatever countdown is left.
     */
    public void go() {
        long now = System.currentTimeMillis();
        mLevelState.start(now);
    }

    public void switchLight() {
        isLightOn = !isLightOn;
    }

    public boolean isLightOn() {
        return isLightOn;
    }

    public int getNumberOfBalls() {
        return mBallList.size();
    }

    public float[] getBallLocations() {
        // Holds x,y pairs for up to 10 balls, but only balls with index below 5 are written.
        // Example: 3 balls fill entries 0 to 5, and all others stay 0.
        float[] ballLocations = new float[10 * 2];
        for (int i = 0; i < mBallList.size(); i++) {
            if (i < 5) {
                ballLocations[i * 2] = mBallList.get(i).getCenterPoint().x;
                ballLocations[(i * 2) + 1] = mBallList.get(i).getCenterPoint().y;
            }
        }
        return ballLocations;
    }

    public void pacmanify() {
        pacmanifyMap();
    }

    private void pacmanifyMap() {
        mNumberOfPacManOrbs = mTileMap.pacmanify();
        // A map that reports no orbs leaves the flag as it was.
        if (mNumberOfPacManOrbs > 0) {
            isPacmanified = true;
        }
    }

    public boolean isPacmanified() {
        return isPacmanified;
    }

    public void collectPacManOrb() {
        // Example: after pacmanify reports 2 orbs, the second collection reaches 0 and clears the
        // flag; later calls drive the count negative while the flag stays false.
        mNumberOfPacManOrbs--;
        if (mNumberOfPacManOrbs <= 0) {
            isPacmanified = false;
        }
    }

    public void firstFrameAfterLoad() {
        // Moves the LevelState check time to now, so time spent loading is not counted toward the
        // countdown or running time.
        mLevelState.resetPreviousTimeCheckInMillis();
    }
}
