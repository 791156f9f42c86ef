/*
 * Models one moving ball on a grid of unit-sized tiles: it stores the ball's position, speed and
 * direction, advances the position by elapsed time, and keeps it centred on the lane across its
 * direction of travel. It keeps a small action area at the leading edge of the ball, rebuilt after
 * every position change, and can jump to another tile or to a randomly chosen teleport tile.
 * Drawing happens in four variants that share the same translate-then-project matrix setup and
 * differ only in which sprite texture coordinates are passed. The normal and ghost variants
 * advance a shared sprite animation index on every call.
 */
package com.pritavan.ballscorelibrary.game;

import android.content.Context;
import android.opengl.Matrix;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.tileobjects.BasicTile;
import com.pritavan.ballscorelibrary.game.tileobjects.TeleportTile;
import com.pritavan.ballscorelibrary.game.utils.Direction;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.game.utils.RectangleArea;
import com.pritavan.ballscorelibrary.game.utils.Speed;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;
import com.pritavan.ballscorelibrary.opengl.BallVertices;
import com.pritavan.ballscorelibrary.opengl.TextureShaderProgram;

import java.util.ArrayList;
import java.util.Random;

public class Ball {

    private static final String TAG = "Ball";

    public static long TIME_NOT_SET = -1;

    /**
     * Ball size in tile units: moveToTile places a tile at integer coordinates with its centre at
     * +0.5, so a ball 0.25 wide covers a quarter of a tile.
     */
    public static float STANDARD_BALL_WIDTH = 0.25f;
    public static float STANDARD_BALL_HEIGHT = 0.282f;

    /**
     * Size of the action area rectangle that setActionArea anchors at the ball's leading-edge
     * point.
     */
    public static float STANDARD_AA_BALL_WIDTH = 0.1f;
    public static float STANDARD_AA_BALL_HEIGHT = 0.1f;

    /**
     * Only used by teleport to pick the destination tile.
     */
    private final Random mRand = new Random();

    private final RectangleArea mArea;
    private final Speed mSpeed;
    private final Direction mDirection;
    /**
     * Not final because it is replaced, never mutated, whenever the ball's position changes.
     */
    private RectangleArea mActionArea;

    private final BallVertices mBallVertices;

    // Ghost Mode related vars
    private boolean isGhostModeOn = false;

    // All fields necessary for drawing the Ball
    private float[] mProjectionMatrix;
    /**
     * Both matrices are reused on every draw call, so no arrays are allocated per frame.
     */
    private final float[] mModelMatrix = new float[16];
    private final float[] mModelProjectionMatrix = new float[16];

    private final String mSpriteNameNeutral;
    private final String mSpriteNameLeft;
    private final String mSpriteNameRight;
    private final String mSpriteNameUp;
    private final String mSpriteNameDown;
    /**
     * Index 0 is left, 1 neutral, 2 right; the vertical array below uses 0 up, 1 neutral, 2 down.
     * Both are read with the same mSpriteIndexCounter.
     */
    private final float[][] mSpriteCoordinatesHorizontalArray;
    private final float[][] mSpriteCoordinatesVerticalArray;

    /**
     * Shared by the normal and ghost animations, so changing direction or mode resumes from the
     * current index rather than restarting.
     */
    private int mSpriteIndexCounter = 0;
    /**
     * Frames drawn on the current sprite; reset to 0 whenever the index advances.
     */
    private int mFrameCounter = 0;
    private long mTickCounter = 0;
    /**
     * Drives only the Pac-Man mouth animation and is independent of the sprite index and frame
     * counters.
     */
    private long mPacManCounter = 0;

    // PacManified Stuff
    private String mPacManSpriteNameNeutral;
    private String mPacManSpriteNameLeft;
    private String mPacManSpriteNameRight;
    private String mPacManSpriteNameUp;
    private String mPacManSpriteNameDown;
    private float[] mSpriteCoordinatesPacManNeutral, mSpriteCoordinatesPacManLeft, mSpriteCoordinatesPacManRight, mSpriteCoordinatesPacManUp, mSpriteCoordinatesPacManDown;

    // Ghost Mode Textures
    private String mGhostModeSpriteNameNeutral;
    private String mGhostModeSpriteNameLeft;
    private String mGhostModeSpriteNameRight;
    private String mGhostModeSpriteNameUp;
    private String mGhostModeSpriteNameDown;
    private float[][] mSpriteCoordinatesGhostModeHorizontalArray;
    private float[][] mSpriteCoordinatesGhostModeVerticalArray;

    /**
     * Loads every sprite set from the raw sprites JSON up front. setActionArea comes last because
     * it reads mArea and mDirection, which must already exist.
     */
    public Ball(Context context, Point location, int startDirection) {
        mArea = new RectangleArea(location, STANDARD_BALL_WIDTH, STANDARD_BALL_HEIGHT);
        mSpeed = new Speed();
        mDirection = new Direction(startDirection);

        mBallVertices = new BallVertices();

        mSpriteNameNeutral = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_NEUTRAL);
        mSpriteNameLeft = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_HORIZONTAL_LEFT);
        mSpriteNameRight = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_HORIZONTAL_RIGHT);
        mSpriteNameUp = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_VERTICAL_UP);
        mSpriteNameDown = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_VERTICAL_DOWN);
        mSpriteCoordinatesHorizontalArray = new float[][]{SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameLeft),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameNeutral),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameRight)};
        mSpriteCoordinatesVerticalArray = new float[][]{SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameUp),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameNeutral),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mSpriteNameDown)};

        initializeGhostModeTextures(context);
        initializePacManTextures(context);

        setActionArea();
    }

    public void setActionArea() {
        mActionArea = new RectangleArea(getActionPoint(), STANDARD_AA_BALL_WIDTH, STANDARD_AA_BALL_HEIGHT);
    }

    /**
     * stabilize runs first so that the cross-axis coordinate is snapped to the lane centre before
     * the ball moves along its axis. With zero or negative elapsed time the ball is only snapped
     * and the action area is left as it was.
     */
    public void move(long passedTime, float dismissableDistance) {
        stabilize();

        if (passedTime > 0) {
            mArea.mLocationIMS.add(traveledDistanceInDirection(passedTime, dismissableDistance));
            setActionArea();
        }
    }

    /**
     * Displacement is elapsed time times speed, minus the dismissable distance, scaled along the
     * direction vector. Example: 16 ms at 0.005 units/ms gives 0.08; minus 0.02 gives 0.06, so
     * direction (1,0) yields (0.06,0). If the dismissable distance exceeds the distance travelled,
     * the result is negative and points against the direction.
     */
    public Point traveledDistanceInDirection(long passedTime, float dismissableDistance) {
        float traveledDistance = (float) passedTime * mSpeed.getDistancePerMillisecond() - dismissableDistance;
        Point traveledDistanceInDirection = mDirection.getDirection().getCopy();
        traveledDistanceInDirection.multiply(traveledDistance);
        return traveledDistanceInDirection;
    }

    /**
     * Centres the ball in the target tile. Example: tile (3,4) gives x = 3 + 0.5 - 0.125 = 3.375
     * and y = 4 + 0.5 - 0.141 = 4.359.
     */
    public void moveToTile(BasicTile toTile) {
        float newBallX = ((float) toTile.getXCoordinate()) + 0.5f - STANDARD_BALL_WIDTH / 2;
        float newBallY = ((float) toTile.getYCoordinate()) + 0.5f - STANDARD_BALL_HEIGHT / 2;

        mArea.mLocationIMS.x = newBallX;
        mArea.mLocationIMS.y = newBallY;

        setActionArea();
    }

    /**
     * Picks a destination uniformly at random from the teleport tiles other than the source tile.
     * If the map has no other teleport tile, the ball stays where it is.
     */
    public void teleport(TileMap tileMap, TeleportTile fromTile) {
        ArrayList<BasicTile> teleportTiles = tileMap.getTilesInstanceOf(TeleportTile.class);

        // Remove the one teleport we came from
        for (BasicTile tile : teleportTiles) {
            // Tiles are matched by grid coordinates, not by reference. Breaking right after the
            // remove stops the for-each from iterating over the modified list.
            if (tile.getXCoordinate() == fromTile.getXCoordinate() && tile.getYCoordinate() == fromTile.getYCoordinate()) {
                teleportTiles.remove(tile);
                break;
            }
        }

        if (teleportTiles.size() >= 1) {
            TeleportTile toTile = (TeleportTile) teleportTiles.get(mRand.nextInt(teleportTiles.size()));
            moveToTile(toTile);
        }
    }

    public RectangleArea getArea() {
        return mArea;
    }

    public Speed getSpeed() {
        return mSpeed;
    }

    public Direction getDirection() {
        return mDirection;
    }

    /**
     * Snaps only the axis perpendicular to motion onto the centre of the column or row that
     * contains the ball's left or top coordinate. Example: moving vertically with x = 3.9, the
     * (int) cast gives 3 and x becomes 3.375. With a zero direction vector, the x branch is taken.
     */
    public void stabilize() {
        if (mDirection.getDirection().x == 0) {
            mArea.mLocationIMS.x = ((float) (int) mArea.mLocationIMS.x) + 0.5f - STANDARD_BALL_WIDTH / 2;
        } else if (mDirection.getDirection().y == 0) {
            mArea.mLocationIMS.y = ((float) (int) mArea.mLocationIMS.y) + 0.5f - STANDARD_BALL_HEIGHT / 2;
        }
    }

    /**
     * Returns the point on the edge of the ball that faces its current direction of movement.
     *
     * @return Point
     */
    public Point getActionPoint() {
        // The point lies half a ball size from the centre along the direction. Example: location
        // (3.375, 4.359) moving (1,0) gives (3.625, 4.5), the middle of the right edge.
        float x = mArea.mLocationIMS.x, y = mArea.mLocationIMS.y, z = mArea.mLocationIMS.z;
        x += STANDARD_BALL_WIDTH / 2 + mDirection.getDirection().x * (STANDARD_BALL_WIDTH / 2);
        y += STANDARD_BALL_HEIGHT / 2 + mDirection.getDirection().y * (STANDARD_BALL_HEIGHT / 2);
        return new Point(x, y, z);
    }

    public void draw(final TextureShaderProgram textureProgram, final float[] projectionMatrix) {
        // Stored before positionObjectInScene, which multiplies by this matrix.
        mProjectionMatrix = projectionMatrix;

        // IMS: We get the positions of the Ball to the correct position for the Render-Tick
        positionObjectInScene(mArea.mLocationIMS.x, mArea.mLocationIMS.y, mArea.mLocationIMS.z);

        // Bind the data for this vb
        mBallVertices.bindData(textureProgram);

        // Pass in the model projection matrix
        textureProgram.setUniforms(mModelProjectionMatrix, getStandardSpriteCoordinates());

        // Draw the ball
        mBallVertices.draw();
    }

    /**
     * Same pipeline as draw, but uses the Pac-Man sprites. It reloads them if the neutral
     * coordinates are null.
     */
    public void drawPacmanified(final Context context, final TextureShaderProgram textureProgram, final float[] projectionMatrix) {
        if (mSpriteCoordinatesPacManNeutral == null)
            initializePacManTextures(context);

        mProjectionMatrix = projectionMatrix;

        positionObjectInScene(mArea.mLocationIMS.x, mArea.mLocationIMS.y, mArea.mLocationIMS.z);

        mBallVertices.bindData(textureProgram);

        textureProgram.setUniforms(mModelProjectionMatrix, getPacManSpriteCoordinates());

        mBallVertices.draw();
    }

    private void initializePacManTextures(Context context) {
        mPacManSpriteNameNeutral = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_PAC_MAN_NEUTRAL);
        mPacManSpriteNameLeft = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_PAC_MAN_HORIZONTAL_LEFT);
        mPacManSpriteNameRight = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_PAC_MAN_HORIZONTAL_RIGHT);
        mPacManSpriteNameUp = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_PAC_MAN_VERTICAL_UP);
        mPacManSpriteNameDown = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_PAC_MAN_VERTICAL_DOWN);

        mSpriteCoordinatesPacManNeutral = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mPacManSpriteNameNeutral);
        mSpriteCoordinatesPacManLeft = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mPacManSpriteNameLeft);
        mSpriteCoordinatesPacManRight = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mPacManSpriteNameRight);
        mSpriteCoordinatesPacManUp = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mPacManSpriteNameUp);
        mSpriteCoordinatesPacManDown = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mPacManSpriteNameDown);
    }

    /**
     * Initializes all Textures used for Ghost Mode
     */
    private void initializeGhostModeTextures(Context context) {
        mGhostModeSpriteNameNeutral = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_GHOST_MODE_NEUTRAL);
        mGhostModeSpriteNameLeft = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_GHOST_MODE_HORIZONTAL_LEFT);
        mGhostModeSpriteNameRight = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_GHOST_MODE_HORIZONTAL_RIGHT);
        mGhostModeSpriteNameUp = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_GHOST_MODE_VERTICAL_UP);
        mGhostModeSpriteNameDown = context.getResources().getString(R.string.KEY_JSON_SPRITES_BALL_GHOST_MODE_VERTICAL_DOWN);

        mSpriteCoordinatesGhostModeHorizontalArray = new float[][]{SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameLeft),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameNeutral),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameRight)};
        mSpriteCoordinatesGhostModeVerticalArray = new float[][]{SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameUp),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameNeutral),
                SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, mGhostModeSpriteNameDown)};
    }

    /**
     * Draws the Ball in Ghost Mode
     */
    public void drawGhostMode(final TextureShaderProgram textureProgram, final float[] projectionMatrix) {
        // Same pipeline as draw with the ghost-mode sprite arrays; it advances the same shared
        // index and frame counters.
        mProjectionMatrix = projectionMatrix;

        // IMS: We get the positions of the Ball to the correct position for the Render-Tick
        positionObjectInScene(mArea.mLocationIMS.x, mArea.mLocationIMS.y, mArea.mLocationIMS.z);

        // Bind the data for this vb
        mBallVertices.bindData(textureProgram);

        // Pass in the model projection matrix
        textureProgram.setUniforms(mModelProjectionMatrix, getGhostModeSpriteCoordinates());

        // Draw the ball
        mBallVertices.draw();
    }

    // Draws the ball with its neutral sprite, for use before the game has started
    public void drawNotStarted(final TextureShaderProgram textureProgram, final float[] projectionMatrix) {
        // Unlike the other draw variants, this does not touch any animation counter.
        mProjectionMatrix = projectionMatrix;

        // IMS: We get the positions of the Ball to the correct position for the Render-Tick
        positionObjectInScene(mArea.mLocationIMS.x, mArea.mLocationIMS.y, mArea.mLocationIMS.z);

        // Bind the data for this vb
        mBallVertices.bindData(textureProgram);

        // Pass in the model projection matrix
        textureProgram.setUniforms(mModelProjectionMatrix, getSpriteCoordinatesNotStarted());

        // Draw the ball
        mBallVertices.draw();
    }

    /**
     * The model matrix holds only a translation, with no scale or rotation; the result is
     * projection × model, in the order OpenGL multiplies column vectors.
     */
    private void positionObjectInScene(float x, float y, float z) {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, x, y, z);
        Matrix.multiplyMM(mModelProjectionMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    /**
     * Fails fast if called before setActionArea has run. The constructor calls setActionArea, so a
     * constructed ball always has one.
     */
    public RectangleArea getActionArea() {
        if (mActionArea == null)
            throw new IllegalStateException("The ball has no ActionArea, this method was called to early!");

        return mActionArea;
    }

    private float[] getSpriteCoordinatesNotStarted() {
        // Index 1 is the neutral sprite in the horizontal array.
        return mSpriteCoordinatesHorizontalArray[1];
    }

    /**
     * Returns the sprite at the current index first and then advances the counter. Moving right
     * counts up, so the horizontal sprites cycle left, neutral, right; moving left counts down.
     * Vertically, y == 1 counts down and y == -1 counts up. Any x other than 1, and any y other
     * than 1, takes the else branch.
     */
    private float[] getStandardSpriteCoordinates() {
        float[] returnCoords;
        if (mDirection.getDirection().x != 0) {
            returnCoords = mSpriteCoordinatesHorizontalArray[mSpriteIndexCounter];
            if (mDirection.getDirection().x == 1) {
                updateSpriteCounterUp();
            } else {
                updateSpriteCounterDown();
            }
        } else { // mDirection.y != 0
            returnCoords = mSpriteCoordinatesVerticalArray[mSpriteIndexCounter];

            if (mDirection.getDirection().y == 1) {
                updateSpriteCounterDown();
            } else {
                updateSpriteCounterUp();
            }
        }

        return returnCoords;
    }

    /**
     * Advances the index once every getNumberOfFramesPerSprite calls. Example: with 4 frames per
     * sprite, the index moves 0→1 on the fourth call and wraps from 2 to 0. The wrap uses the
     * vertical array's length for the horizontal and ghost arrays too; all of them are built with
     * three entries.
     */
    private void updateSpriteCounterUp() {
        mFrameCounter++;

        if (mFrameCounter >= mSpeed.getNumberOfFramesPerSprite()) {
            mSpriteIndexCounter++;

            if (mSpriteIndexCounter == mSpriteCoordinatesVerticalArray.length)
                mSpriteIndexCounter = 0;

            mFrameCounter = 0;
        }
    }

    /**
     * Mirror of updateSpriteCounterUp that steps backwards, wrapping from 0 to the last index.
     */
    private void updateSpriteCounterDown() {
        mFrameCounter++;

        if (mFrameCounter >= mSpeed.getNumberOfFramesPerSprite()) {
            mSpriteIndexCounter--;

            if (mSpriteIndexCounter == -1)
                mSpriteIndexCounter = mSpriteCoordinatesVerticalArray.length - 1;

            mFrameCounter = 0;
        }
    }

    /**
     * The counter is incremented before use, so calls 1–4 show neutral and calls 5–9 the
     * directional sprite. After that it alternates 5 neutral, 5 directional, because calls 10–14
     * give a remainder below 5. Note that y == 1 selects the Up sprite.
     */
    private float[] getPacManSpriteCoordinates() {
        mPacManCounter++;
        if (mDirection.getDirection().x != 0) {
            if (mDirection.getDirection().x == 1) {
                return (mPacManCounter % 10) < 5 ? mSpriteCoordinatesPacManNeutral : mSpriteCoordinatesPacManRight;
            } else { // == -1
                return (mPacManCounter % 10) < 5 ? mSpriteCoordinatesPacManNeutral : mSpriteCoordinatesPacManLeft;
            }
        } else { // (mDirection.y != 0)
            if (mDirection.getDirection().y == 1) {
                return (mPacManCounter % 10) < 5 ? mSpriteCoordinatesPacManNeutral : mSpriteCoordinatesPacManUp;
            } else { // == -1
                return (mPacManCounter % 10) < 5 ? mSpriteCoordinatesPacManNeutral : mSpriteCoordinatesPacManDown;
            }
        }
    }

    /**
     * Returns Sprite Coordinates for Ghost Mode
     */
    private float[] getGhostModeSpriteCoordinates() {
        // Same direction and counter logic as getStandardSpriteCoordinates, but indexes the
        // ghost-mode arrays.
        float[] returnCoords;
        if (mDirection.getDirection().x != 0) {
            returnCoords = mSpriteCoordinatesGhostModeHorizontalArray[mSpriteIndexCounter];
            if (mDirection.getDirection().x == 1) {
                updateSpriteCounterUp();
            } else {
                updateSpriteCounterDown();
            }
        } else { // mDirection.y != 0
            returnCoords = mSpriteCoordinatesGhostModeVerticalArray[mSpriteIndexCounter];

            if (mDirection.getDirection().y == 1) {
                updateSpriteCounterDown();
            } else {
                updateSpriteCounterUp();
            }
        }

        return returnCoords;
    }

    /**
     * Only counted here; the class itself never reads the tick count and leaves it to callers.
     */
    public void countTick() {
        mTickCounter++;
    }

    public long getTickCount() {
        return mTickCounter;
    }

    /**
     * Adds half the ball size to the stored location, the same offset that getActionPoint uses
     * without a direction term.
     */
    public Point getCenterPoint() {
        float x = mArea.mLocationIMS.x + STANDARD_BALL_WIDTH / 2,
                y = mArea.mLocationIMS.y + STANDARD_BALL_HEIGHT / 2,
                z = mArea.mLocationIMS.z;
        return new Point(x, y, z);
    }

    public boolean isGhostModeOn() {
        return isGhostModeOn;
    }

    /**
     * Only flips the flag. None of the draw methods read it, so the caller must choose
     * drawGhostMode.
     */
    public void switchGhostMode() {
        isGhostModeOn = !isGhostModeOn;
    }

}
