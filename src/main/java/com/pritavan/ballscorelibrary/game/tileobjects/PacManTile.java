/*
 * A pick-up tile. When a non-ghost ball is within 40 percent distance, it puts Game into
 * pacmanified mode and removes itself from the tile map's action tiles. Ghost-mode balls pass
 * without taking it.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class PacManTile extends BasicTile {
    private final String mSpriteName;

    public PacManTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_PAC_MAN);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_40_PERCENT;
    }

    @Override
    public void doAction(Ball ball) {
        if (!ball.isGhostModeOn()) {
            mGame.pacmanify();
            // Removed right after pacmanify, so this tile triggers the mode once.
            mGame.getTileMap().removeActionTile(this);
        }
    }


}
