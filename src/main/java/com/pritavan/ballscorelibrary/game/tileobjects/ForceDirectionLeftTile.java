/*
 * A fixed arrow tile. Within 50 percent distance it turns the ball left and then refreshes the
 * ball's action area.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class ForceDirectionLeftTile extends BasicTile {
    private final String mSpriteName;

    public ForceDirectionLeftTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_DIRECTION_LEFT);
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        ball.getDirection().setDirectionLeft();
        // Runs after setDirectionLeft so the area matches the new direction.
        ball.setActionArea();
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }


}
