/*
 * Base type for every grid tile. It holds the tile's 1×1 area at its cell, its background colours,
 * optional sprite and background texture coordinates, and a distance into the tile at which the
 * ball triggers the tile's action. The static create method maps a level tile type to a concrete
 * subclass. During play, crossedTheActionLine uses the ball's action point, direction and elapsed
 * time to decide whether the ball reaches the action line in this step, and the subclass's
 * doAction then reacts. The constructor calls the subclass's setMaximumDistanceBeforeAction before
 * that subclass's constructor body runs, so the override must not rely on subclass fields.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.Direction;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.game.utils.RectangleArea;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;
import com.pritavan.ballscorelibrary.game.utils.TileBackground;
import com.pritavan.ballscorelibrary.game.utils.TileTypeConstants;

public abstract class BasicTile {

    private static final String TAG = "BasicTile";

    // Maximum distance constants.
    public static final float NO_ACTION                      = -1f;
    /**
     * Distances in tile units from the entry edge to the action line; 0.5 is the tile centre and 0
     * is the entry edge itself.
     */
    public static final float MAXIMUM_DISTANCE_IN_50_PERCENT = 0.5f;
    public static final float MAXIMUM_DISTANCE_IN_40_PERCENT = 0.4f;
    public static final float MAXIMUM_DISTANCE_IN_25_PERCENT = 0.25f;
    public static final float MAXIMUM_DISTANCE_IN_10_PERCENT = 0.1f;
    public static final float MAXIMUM_DISTANCE_IN_0_PERCENT  = 0f;

    // Shared constants.
    public static final float STANDARD_TILE_WIDTH  = 1f;
    public static final float STANDARD_TILE_HEIGHT = 1f;

    // Variables and data objects.
    protected boolean           hasTexture = false;
    private boolean             hasBackground = false;
    /**
     * Subclasses set this after calling super; TileMap checks it before a touch or addActionTile
     * may replace the tile.
     */
    protected boolean           isReplaceable = false;
    private float[]             mSpriteCoordinates;
    private float[]             mBackgroundCoordinates;
    /**
     * Set by setMaximumDistanceBeforeAction during construction; wall tiles also reset it for the
     * ball's direction inside crossedTheActionLine.
     */
    protected float             mMaximumDistanceBeforeAction;
    protected RectangleArea     mArea;
    protected final Game        mGame;
    protected final TileBackground mTileBackground;
    private String              mBackgroundName;

    public BasicTile(Game game, float x, float y) {
        mGame = game;
        mArea = new RectangleArea(new Point(x, y, 0f), STANDARD_TILE_WIDTH, STANDARD_TILE_HEIGHT);
        // The background is keyed by the integer cell, so a fractional position is truncated
        // toward zero here.
        mTileBackground = new TileBackground((int)x, (int)y, mGame.getLevelInfo());
        // Runs the subclass override before that subclass's own field initialisers and constructor
        // body.
        setMaximumDistanceBeforeAction();

        // Wall tiles get no filled background here; only the diagonal walls set their own.
        if(!(this instanceof BasicWallTile)){
            mBackgroundName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_BACKGROUND_FILLED);
            initializeBackgroundCoordinates(mBackgroundName);
        }
    }

    // Creates the tile for a tile type of the level data; unknown types give null.
    public static BasicTile create(Game game, int tileType, int x, int y) {
        // Each call builds a new tile instance, even for a type that already appears elsewhere in
        // the map.
        BasicTile tile = null;

        switch(tileType) {

            case TileTypeConstants.EMPTY:
                tile = new EmptyTile(game, x, y);
                break;
            case TileTypeConstants.BACKSLASH_FIXED:
                tile = new BackSlashFixedTile(game, x, y);
                break;
            case TileTypeConstants.BACKSLASH_NOT_FIXED:
                tile = new BackSlashNotFixedTile(game, x, y);
                break;
            case TileTypeConstants.FRONTSLASH_FIXED:
                tile = new FrontSlashFixedTile(game, x, y);
                break;
            case TileTypeConstants.FRONTSLASH_NOT_FIXED:
                tile = new FrontSlashNotFixedTile(game, x, y);
                break;
            case TileTypeConstants.START_UP:
                // The four start types all use StartTile and differ only in the initial direction
                // passed in.
                tile = new StartTile(game, x, y, Direction.DIRECTION_UP);
                break;
            case TileTypeConstants.START_DOWN:
                tile = new StartTile(game, x, y, Direction.DIRECTION_DOWN);
                break;
            case TileTypeConstants.START_LEFT:
                tile = new StartTile(game, x, y, Direction.DIRECTION_LEFT);
                break;
            case TileTypeConstants.START_RIGHT:
                tile = new StartTile(game, x, y, Direction.DIRECTION_RIGHT);
                break;
            case TileTypeConstants.FINISH:
                tile = new FinishTile(game, x, y);
                break;
            case TileTypeConstants.FORCE_DIRECTION_DOWN:
                tile = new ForceDirectionDownTile(game, x, y);
                break;
            case TileTypeConstants.FORCE_DIRECTION_UP:
                tile = new ForceDirectionUpTile(game, x, y);
                break;
            case TileTypeConstants.FORCE_DIRECTION_LEFT:
                tile = new ForceDirectionLeftTile(game, x, y);
                break;
            case TileTypeConstants.FORCE_DIRECTION_RIGHT:
                tile = new ForceDirectionRightTile(game, x, y);
                break;
            case TileTypeConstants.FORCE_DIRECTION_RANDOM:
                tile = new RandomDirectionTile(game, x, y);
                break;
            case TileTypeConstants.INCREASE_SPEED:
                tile = new SpeedIncreaserTile(game, x, y);
                break;
            case TileTypeConstants.DECREASE_SPEED:
                tile = new SpeedDecreaserTile(game, x, y);
                break;
            case TileTypeConstants.TELEPORT:
                tile = new TeleportTile(game, x, y);
                break;
            case TileTypeConstants.COLLECTIBLE_DIAMOND:
                tile = new CollectibleDiamondTile(game, x, y);
                break;
            case TileTypeConstants.ENEMY_PIT:
                tile = new EnemyTile(game, x, y);
                break;
            case TileTypeConstants.WALL_FILLED:
                tile = new WallFilledTile(game, x, y);
                break;
            case TileTypeConstants.WALL_DIAGONAL_UP_LEFT_FILLED:
                tile = new WallDiagonalUpLeftFilledTile(game, x, y);
                break;
            case TileTypeConstants.WALL_DIAGONAL_UP_RIGHT_FILLED:
                tile = new WallDiagonalUpRightFilledTile(game, x, y);
                break;
            case TileTypeConstants.WALL_DIAGONAL_DOWN_LEFT_FILLED:
                tile = new WallDiagonalDownLeftFilledTile(game, x, y);
                break;
            case TileTypeConstants.WALL_DIAGONAL_DOWN_RIGHT_FILLED:
                tile = new WallDiagonalDownRightFilledTile(game, x, y);
                break;
            case TileTypeConstants.BREAKABLE_WALL:
                tile = new BreakableWallTile(game, x, y);
                break;
            case TileTypeConstants.EMPTY_DROPPING_TILE:
                tile = new EmptyDroppingTile(game, x, y);
                break;
            case TileTypeConstants.LIGHT_SWITCH:
                tile = new LightSwitchTile(game, x, y);
                break;
            case TileTypeConstants.KEY_RED:
                // Each key and its two door variants share a colour passed as their last argument.
                // For example, KEY_RED, LOCK_RED_LOCKED and LOCK_RED_UNLOCKED all pass COLOR_RED.
                tile = new KeyTile(game, x, y, LockedDoorTile.COLOR_RED);
                break;
            case TileTypeConstants.LOCK_RED_LOCKED:
                tile = new LockedDoorTile(game, x, y, true, LockedDoorTile.COLOR_RED);
                break;
            case TileTypeConstants.LOCK_RED_UNLOCKED:
                tile = new LockedDoorTile(game, x, y, false, LockedDoorTile.COLOR_RED);
                break;
            case TileTypeConstants.KEY_BLUE:
                tile = new KeyTile(game, x, y, LockedDoorTile.COLOR_BLUE);
                break;
            case TileTypeConstants.LOCK_BLUE_LOCKED:
                tile = new LockedDoorTile(game, x, y, true, LockedDoorTile.COLOR_BLUE);
                break;
            case TileTypeConstants.LOCK_BLUE_UNLOCKED:
                tile = new LockedDoorTile(game, x, y, false, LockedDoorTile.COLOR_BLUE);
                break;
            case TileTypeConstants.KEY_YELLOW:
                tile = new KeyTile(game, x, y, LockedDoorTile.COLOR_YELLOW);
                break;
            case TileTypeConstants.LOCK_YELLOW_LOCKED:
                tile = new LockedDoorTile(game, x, y, true, LockedDoorTile.COLOR_YELLOW);
                break;
            case TileTypeConstants.LOCK_YELLOW_UNLOCKED:
                tile = new LockedDoorTile(game, x, y, false, LockedDoorTile.COLOR_YELLOW);
                break;
            case TileTypeConstants.KEY_GREEN:
                tile = new KeyTile(game, x, y, LockedDoorTile.COLOR_GREEN);
                break;
            case TileTypeConstants.LOCK_GREEN_LOCKED:
                tile = new LockedDoorTile(game, x, y, true, LockedDoorTile.COLOR_GREEN);
                break;
            case TileTypeConstants.LOCK_GREEN_UNLOCKED:
                tile = new LockedDoorTile(game, x, y, false, LockedDoorTile.COLOR_GREEN);
                break;
            case TileTypeConstants.GHOST_TILE:
                tile = new GhostTile(game, x, y);
                break;
            case TileTypeConstants.PAC_MAN_TILE:
                tile = new PacManTile(game, x, y);
                break;
            case TileTypeConstants.EMPTY_NOT_AVAILABLE:
                tile = new EmptyNotAvailableTile(game, x, y);
                break;
        }

        return tile;
    }


    /**
     * Looks up the named sprite in the sprites raw resource and marks the tile for the texture
     * pass; removeTextureCoordinates undoes both.
     */
    protected void initializeTextureCoordinates(String spriteName) {
        mSpriteCoordinates = SpriteJSONHelper.getSpriteCoordinates(mGame.getContext(), R.raw.sprites, spriteName);
        hasTexture = true;
    }

    /**
     * Same lookup for the background sprite, which turns on the background pass for this tile.
     */
    protected void initializeBackgroundCoordinates(String backgroundName) {
        mBackgroundCoordinates = SpriteJSONHelper.getSpriteCoordinates(mGame.getContext(), R.raw.sprites, backgroundName);
        hasBackground = true;
    }

    /**
     * Clears the sprite so drawActionTiles skips the tile while its background still draws.
     */
    protected void removeTextureCoordinates() {
        mSpriteCoordinates = null;
        hasTexture = false;
    }

    public abstract void doAction(Ball ball);

    protected abstract void setMaximumDistanceBeforeAction();

    /**
     * Decides whether the ball reaches this tile's action line within passedTime. Example: a tile
     * at y = 3 with the 0.5 distance and the ball moving UP puts the line at y = 3.5; an action
     * point at 3.4 is in front, and if the simulated move carries it to 3.6 the method returns
     * true, while a point already at 3.6 returns false.
     */
    public boolean crossedTheActionLine(long passedTime, Ball ball) {
        // Walls choose their distance from the ball's direction, so it must be refreshed before
        // any of the comparisons below.
        if(this instanceof BasicWallTile){
            ((BasicWallTile)this).setMaximumDistanceBeforeAction(ball.getDirection().getDirectionConstant());
        }

        if (mMaximumDistanceBeforeAction == NO_ACTION) {
            return false;
        }
        // With the line on the entry edge, the tile fires when the ball is in front of the line or
        // at most half a tile past it, with no movement check. For a tile at x = 4 entered moving
        // RIGHT, the line is x = 4, and an action point at x = 4.3 gives a distance of −0.3, which
        // counts.
        if (mMaximumDistanceBeforeAction == MAXIMUM_DISTANCE_IN_0_PERCENT && !(-0.5 > distanceToActionLine(ball.getActionPoint(), ball.getDirection()))) {
            return true;
        }

        // A point already past the line returns false, so steps after the crossing do not fire
        // again while the point stays past it.
        if (!isPointInFrontOfActionLine(ball.getActionPoint(), ball.getDirection())) {
            return false;
        }

        // The line is crossed if the ball is past it after moving for the passed time.
        Point moveSimulation = ball.getActionPoint().getCopy();
        moveSimulation.add(ball.traveledDistanceInDirection(passedTime, 0f));

        if (!isPointInFrontOfActionLine(moveSimulation, ball.getDirection())) {
            return true;
        }

        return false;
    }

    /**
     * Gives the gap between the point and the nearer tile edge along the movement axis, whichever
     * way along that axis the ball moves. For a tile at y = 2, a point at y = 3.5 gives 3.5 − 3 =
     * 0.5, one at y = 1.2 gives 2 − 1.2 = 0.8, and a point inside the tile at 2.4 gives −0.6.
     */
    public float distanceTo(Point point, Direction direction) {
        float distance = 0;

        switch(direction.getDirectionConstant()) {
            case Direction.DIRECTION_UP:
            case Direction.DIRECTION_DOWN:
                if (mArea.mLocationIMS.y < point.y) {
                    distance = point.y - (mArea.mLocationIMS.y + STANDARD_TILE_HEIGHT);
                } else {
                    distance = mArea.mLocationIMS.y - point.y;
                }
                break;
            case Direction.DIRECTION_LEFT:
            case Direction.DIRECTION_RIGHT:
                if (mArea.mLocationIMS.x < point.x) {
                    distance = point.x - (mArea.mLocationIMS.x + STANDARD_TILE_WIDTH);
                } else {
                    distance = mArea.mLocationIMS.x - point.x;
                }
                break;
        }
        return distance;
    }

    /**
     * Gives the signed distance from the point to the action line, positive while the line is
     * still ahead in the given direction. For DOWN the line sits d in from the y + 1 edge: a tile
     * at y = 3 with d = 0.25 puts it at 3.75, so a point at y = 4.0 gives 0.25.
     */
    public float distanceToActionLine(Point point, Direction direction) {
        float distance = 0;

        switch(direction.getDirectionConstant()) {
            case Direction.DIRECTION_UP:
                distance = (mArea.mLocationIMS.y + mMaximumDistanceBeforeAction) - point.y;
                break;
            case Direction.DIRECTION_DOWN:
                distance = point.y - (mArea.mLocationIMS.y + STANDARD_TILE_HEIGHT - mMaximumDistanceBeforeAction);
                break;
            case Direction.DIRECTION_LEFT:
                distance = point.x - (mArea.mLocationIMS.x + STANDARD_TILE_WIDTH - mMaximumDistanceBeforeAction);
                break;
            case Direction.DIRECTION_RIGHT:
                distance = (mArea.mLocationIMS.x + mMaximumDistanceBeforeAction) - point.x;
                break;
        }
        return distance;
    }

    /**
     * True while the point has not yet reached the action line for the direction, which matches
     * distanceToActionLine being positive; exactly zero counts as not in front.
     */
    private boolean isPointInFrontOfActionLine(Point point, Direction direction) {
        boolean inFront = false;

        switch(direction.getDirectionConstant()) {
            case Direction.DIRECTION_UP:
                inFront = point.y < (mArea.mLocationIMS.y + mMaximumDistanceBeforeAction);
                break;
            case Direction.DIRECTION_DOWN:
                inFront = point.y > (mArea.mLocationIMS.y + STANDARD_TILE_HEIGHT - mMaximumDistanceBeforeAction);
                break;
            case Direction.DIRECTION_LEFT:
                inFront = point.x > (mArea.mLocationIMS.x + STANDARD_TILE_WIDTH - mMaximumDistanceBeforeAction);
                break;
            case Direction.DIRECTION_RIGHT:
                inFront = point.x < (mArea.mLocationIMS.x + mMaximumDistanceBeforeAction);
                break;
        }
        return inFront;
    }

    /**
     * The cast truncates toward zero, so for the integer positions that create passes in it
     * returns the same value.
     */
    public int getXCoordinate() {
        return (int)mArea.mLocationIMS.x;
    }

    public int getYCoordinate() {
        return (int)mArea.mLocationIMS.y;
    }

    public boolean isReplaceable() {
        return isReplaceable;
    }

    /**
     * The octant argument is ignored here, so every octant gets the tile's background colour.
     */
    public OpenGLColor getOctantColor(int octant) {
        return mTileBackground.mBackgroundColor;
    }

    public float[] getTextureCoordinates() {
        return mSpriteCoordinates;
    }

    public boolean hasTexture() {
        return hasTexture;
    }

    public OpenGLColor getBackgroundColor() {
        return mTileBackground.mBackgroundColor;
    }

    public OpenGLColor getBorderColor() {
        return mTileBackground.mBorderColor;
    }

    public float[] getBackgroundTextureCoordinates() {
        return mBackgroundCoordinates;
    }

    public boolean hasBackground() {
        return hasBackground;
    }
}
