/*
 * A coloured door. While locked, it bounces a non-ghost ball by 0 or 90 degrees within 40 percent
 * distance; while open, its distance is NO_ACTION. switchLock flips the state and then refreshes
 * the distance and sprite to match. isColor lets callers pick doors by colour. The COLOR_ codes
 * are shared with KeyTile.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import android.util.Log;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class LockedDoorTile extends BasicTile {
    private boolean isLocked;
    /**
     * The four valid colour codes, 1 to 4, which KeyTile also uses. 0, the mColor default, is not
     * one of them.
     */
    public static final int COLOR_RED = 1;
    public static final int COLOR_BLUE = 2;
    public static final int COLOR_YELLOW = 3;
    public static final int COLOR_GREEN = 4;
    /**
     * Not final, because resetSpriteName replaces it on every lock change.
     */
    private String mSpriteName;
    private int mColor = 0;
    private final static String TAG = "LockedDoorTile";

    public LockedDoorTile(Game game, float x, float y, boolean isLocked, int color) {
        super(game, x, y);
        this.isLocked = isLocked;
        // Called after isLocked is assigned, because the distance depends on it.
        setMaximumDistanceBeforeAction();
        // Checked before resetSpriteName, whose switch has no default branch; an unknown colour
        // would reach initializeTextureCoordinates with a null name.
        if (isValidColor(color)) {
            mColor = color;
        } else {
            throw new IllegalArgumentException("Invalid color in LockedDoorTile");
        }
        isReplaceable = false;
        resetSpriteName(game);
    }


    @Override
    protected void setMaximumDistanceBeforeAction() {


        // Locked doors catch the ball at 40 percent, the same distance as PacManTile and a
        // pacmanified EmptyTile.
        if (isLocked) {
            mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_40_PERCENT;
        } else {
            mMaximumDistanceBeforeAction = NO_ACTION;
        }
    }

    @Override
    public void doAction(Ball ball) {
        // Only a locked door turns the ball, and a ball in ghost mode passes even a locked one.
        if (isLocked && !ball.isGhostModeOn()) {
            ball.getDirection().bounce0or90degrees();
        }
        Log.d(TAG, "DoAction");
    }


    /**
     * Takes the Game because resetSpriteName reads string resources through its context. The flag
     * flips first so both the distance and the sprite reflect the new state.
     */
    public void switchLock(Game game) {
        isLocked = !isLocked;
        setMaximumDistanceBeforeAction();
        resetSpriteName(game);
    }

    /**
     * Picks the open or closed sprite for mColor and loads its texture coordinates. For example,
     * COLOR_BLUE while locked loads the blue closed door.
     */
    private void resetSpriteName(Game game) {
        switch (mColor) {
            case COLOR_RED:
                if (isLocked)
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_RED_CLOSED);
                else
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_RED_OPEN);
                break;
            case COLOR_BLUE:
                if (isLocked)
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_BLUE_CLOSED);
                else
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_BLUE_OPEN);
                break;
            case COLOR_YELLOW:
                if (isLocked)
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_YELLOW_CLOSED);
                else
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_YELLOW_OPEN);
                break;
            case COLOR_GREEN:
                if (isLocked)
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_GREEN_CLOSED);
                else
                    mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_LOCKED_DOOR_GREEN_OPEN);
                break;
        }

        initializeTextureCoordinates(mSpriteName);
    }

    /**
     * True only for codes 1 to 4; any other int, such as 0 or 5, falls through the switch and
     * returns false.
     */
    public static boolean isValidColor(int color) {
        boolean output = false;
        switch (color) {
            case COLOR_RED:
            case COLOR_BLUE:
            case COLOR_YELLOW:
            case COLOR_GREEN:
                output = true;
                break;
        }

        return output;
    }

    /**
     * Compares against the colour fixed at construction.
     */
    public boolean isColor(int color) {
        return color == mColor;
    }
}
