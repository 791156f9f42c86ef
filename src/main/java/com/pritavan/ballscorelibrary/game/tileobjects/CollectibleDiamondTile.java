/*
 * A diamond that can be picked up once. When a non-ghost ball reaches a tenth of a tile into it,
 * the level state counts one more diamond and the cell becomes an empty tile, so the diamond
 * cannot be collected again. Ghost balls leave it in place.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class CollectibleDiamondTile extends BasicTile {

    private final String mSpriteName;

    public CollectibleDiamondTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_COLLECTIBLE_DIAMOND);
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        if(!ball.isGhostModeOn()) {
            mGame.getLevelState().addDiamondToCollection();
            mGame.getTileMap().removeActionTile(this);
        }
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_10_PERCENT;
    }
}
