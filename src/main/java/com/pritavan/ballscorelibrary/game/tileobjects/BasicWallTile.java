/*
 * Base for unreplaceable wall tiles that pick their action distance from the ball's direction on
 * each crossedTheActionLine check.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.game.Game;

public abstract class BasicWallTile extends BasicTile {

    public BasicWallTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
    }

    public abstract void setMaximumDistanceBeforeAction(int directionConstant);
}
