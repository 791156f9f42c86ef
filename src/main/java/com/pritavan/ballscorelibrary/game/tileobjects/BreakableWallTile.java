/*
 * A wall that breaks on one hit. When a non-ghost ball reaches a tenth of a tile into it, the
 * ball's direction bounces through bounce0or90degrees and the cell becomes an empty tile. Ghost
 * balls pass through and leave the wall intact.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class BreakableWallTile extends BasicTile {

    private final String mSpriteName;

    public BreakableWallTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_BREAKABLE_WALL);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_10_PERCENT;
    }

    @Override
    public void doAction(Ball ball) {
        if(!ball.isGhostModeOn()) {
            ball.getDirection().bounce0or90degrees();
            // removeActionTile overwrites the cell even though this tile is not replaceable.
            mGame.getTileMap().removeActionTile(this);
        }
    }
}
