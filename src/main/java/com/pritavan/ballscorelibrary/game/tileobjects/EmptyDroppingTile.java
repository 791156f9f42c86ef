/*
 * Shows its own sprite but never acts on the ball: it cannot be replaced, its action distance is
 * NO_ACTION, and doAction does nothing.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class EmptyDroppingTile extends BasicTile {

    private final String mSpriteName;

    public EmptyDroppingTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_EMPTY_DROPPING);
        // Set before texture setup. Unlike EmptyTile, this blank tile is never replaceable.
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = NO_ACTION;
    }

    @Override
    public void doAction(Ball ball) {

    }


}
