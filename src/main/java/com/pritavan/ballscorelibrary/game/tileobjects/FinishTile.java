/*
 * The goal tile. Unlocked, it acts within 50 percent distance and calls Game.finish; locked, its
 * distance is NO_ACTION. The constructor picks no texture coordinates, so lock or unlock supplies
 * the sprite.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class FinishTile extends BasicTile {
    /**
     * Defaults to false, so doAction treats a new tile as locked.
     */
    private boolean isUnlocked;
    private final String mSpriteNameLocked;
    private final String mSpriteNameUnlocked;
    private final static String TAG = "FinishTile";

    public FinishTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteNameLocked = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_FINISH_LOCKED);
        mSpriteNameUnlocked = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_FINISH_UNLOCKED);
        isReplaceable = false;
    }

    @Override
    public void doAction(Ball ball) {
        if (isUnlocked) {
            mGame.finish();
        }
    }

    public void lock() {
        isUnlocked = false;
        // The flag is set before setMaximumDistanceBeforeAction runs, because that method reads
        // isUnlocked to choose the distance.
        initializeTextureCoordinates(mSpriteNameLocked);
        setMaximumDistanceBeforeAction();
    }

    public void unlock() {
        isUnlocked = true;
        initializeTextureCoordinates(mSpriteNameUnlocked);
        setMaximumDistanceBeforeAction();

    }


    @Override
    protected void setMaximumDistanceBeforeAction() {
        // Only an unlocked goal can be reached; for example, after lock() the distance is
        // NO_ACTION.
        if (isUnlocked) {
            mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
        } else {
            mMaximumDistanceBeforeAction = NO_ACTION;
        }
    }
}
