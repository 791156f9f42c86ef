/*
 * Shows its own sprite and never acts on the ball: the action distance is NO_ACTION and doAction
 * is empty. It is also marked not replaceable, so it stays fixed on the board.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class EmptyNotAvailableTile extends BasicTile {

    private final String mSpriteName;
    public EmptyNotAvailableTile(Game game, float x, float y) {
        super(game, x, y);
        // This sprite key is the only thing that sets it apart from EmptyDroppingTile.
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_EMPTY_NOT_AVAILABLE);
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        //Empty not available tiles should have no area
        mMaximumDistanceBeforeAction = NO_ACTION;
    }
}
