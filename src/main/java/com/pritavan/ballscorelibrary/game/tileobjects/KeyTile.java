/*
 * A coloured key. When the ball is within 50 percent distance, it asks the tile map to switch the
 * locked doors of its colour through switchLockDoors(mColor). Colours are LockedDoorTile's
 * constants. The constructor chooses the matching sprite and rejects any other value.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class KeyTile extends BasicTile {
    private final String mSpriteName;
    private int mColor = 0;
    private long mPreviousTickCount = -1;

    public KeyTile(Game game, float x, float y, int color) {
        super(game, x, y);
        mColor = color;
        isReplaceable = false;

        // Any value outside LockedDoorTile's four colours, 0 included, throws
        // IllegalArgumentException before texture setup.
        switch (mColor) {
            case LockedDoorTile.COLOR_RED:
                mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_KEY_RED);
                break;
            case LockedDoorTile.COLOR_BLUE:
                mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_KEY_BLUE);
                break;
            case LockedDoorTile.COLOR_YELLOW:
                mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_KEY_YELLOW);
                break;
            case LockedDoorTile.COLOR_GREEN:
                mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_KEY_GREEN);
                break;
            default:
                throw new IllegalArgumentException("Illegal color in KeyTile");
        }

        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }

    @Override
    public void doAction(Ball ball) {
        // Acts unless the previous touch was exactly one tick earlier, so consecutive ticks of one
        // pass toggle the doors only once. For example, touches at ticks 50, 51 and 52 act only at
        // 50, while a touch at 54 after 52 acts again. This is a far shorter window than the 10
        // ticks GhostTile uses.
        if (mPreviousTickCount != ball.getTickCount() - 1) {

            mGame.getTileMap().switchLockDoors(mColor);
        }
        // Stamped on every touch, so the consecutive-tick check always compares against the latest
        // tick.
        mPreviousTickCount = ball.getTickCount();
    }

}
