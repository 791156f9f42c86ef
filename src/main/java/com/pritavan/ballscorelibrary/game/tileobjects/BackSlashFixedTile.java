/*
 * A back-slash deflector the player cannot toggle: a ball not in ghost mode that reaches the
 * tile's centre line is turned by minus 45 degrees and has its action area reset. Ghost balls pass
 * unchanged.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class BackSlashFixedTile extends BasicTile {

    private final String mSpriteName;

    public BackSlashFixedTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_SLASH_BACK_FIXED);
        // Because it is not replaceable, touches and addActionTile leave it as it is.
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        if(!ball.isGhostModeOn()) {
            ball.getDirection().bounceMinus45Degrees();
            ball.setActionArea();
        }
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }
}
