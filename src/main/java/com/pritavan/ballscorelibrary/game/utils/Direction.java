/*
 * Holds one ball direction as an index from 0 to 3, or DIRECTION_NOT_SET. The index can be set
 * directly, chosen at random, or changed by three bounce rules that swap it in pairs. getDirection
 * turns the index into a unit Point vector, and the same constants key the tile classes' switches.
 * Each instance owns its own Random.
 */
package com.pritavan.ballscorelibrary.game.utils;

import java.util.Random;

public class Direction {

    private static final String TAG = "Direction";

    public static final int DIRECTION_NOT_SET = -1;
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;

    /**
     * Indexed by the DIRECTION_* constants, so the element order must match their values.
     * isDirectionConstant and setDirectionRandom both rely on this array having length 4.
     */
    private final Point[] DIRECTION_ARRAY = {
            new Point(0, 1, 0),     // DIRECTION_UP (0)
            new Point(0, -1, 0),    // DIRECTION_DOWN (1)
            new Point(-1, 0, 0),    // DIRECTION_LEFT (2)
            new Point(1, 0, 0)      // DIRECTION_RIGHT (3)
    };

    private int mDirectionIndex = DIRECTION_NOT_SET;
    private final Random mRand;

    public Direction(int direction) {
        mRand = new Random();

        // Accepts 0 to 3 or -1. For example, 4 or -2 throws IllegalArgumentException.
        if (isDirectionConstant(direction) || direction == DIRECTION_NOT_SET) {
            mDirectionIndex = direction;
        } else {
            throw new IllegalArgumentException("The direction-object cannot be constructed with an illegal direction-parameter.");
        }
    }

    public void setDirectionUp() {
        mDirectionIndex = DIRECTION_UP;
    }

    public void setDirectionDown() {
        mDirectionIndex = DIRECTION_DOWN;
    }

    public void setDirectionLeft() {
        mDirectionIndex = DIRECTION_LEFT;
    }

    public void setDirectionRight() {
        mDirectionIndex = DIRECTION_RIGHT;
    }

    public void setDirectionRandom() {
        // nextInt(4) yields 0 to 3, so the result is always a real direction and never NOT_SET.
        mDirectionIndex = mRand.nextInt(DIRECTION_ARRAY.length);
    }

    public void bounce45Degrees() {
        // Swaps UP with RIGHT and DOWN with LEFT. NOT_SET matches no case and stays unchanged, as
        // in the other two bounce methods.
        switch (mDirectionIndex) {
            case Direction.DIRECTION_DOWN:
                mDirectionIndex = Direction.DIRECTION_LEFT;
                break;
            case Direction.DIRECTION_UP:
                mDirectionIndex = Direction.DIRECTION_RIGHT;
                break;
            case Direction.DIRECTION_LEFT:
                mDirectionIndex = Direction.DIRECTION_DOWN;
                break;
            case Direction.DIRECTION_RIGHT:
                mDirectionIndex = Direction.DIRECTION_UP;
                break;
        }
    }

    public void bounceMinus45Degrees() {
        // Swaps UP with LEFT and DOWN with RIGHT, which pairs differently from bounce45Degrees.
        switch (mDirectionIndex) {
            case Direction.DIRECTION_DOWN:
                mDirectionIndex = Direction.DIRECTION_RIGHT;
                break;
            case Direction.DIRECTION_UP:
                mDirectionIndex = Direction.DIRECTION_LEFT;
                break;
            case Direction.DIRECTION_LEFT:
                mDirectionIndex = Direction.DIRECTION_UP;
                break;
            case Direction.DIRECTION_RIGHT:
                mDirectionIndex = Direction.DIRECTION_DOWN;
        }
    }

    public void bounce0or90degrees() {
        // Reverses the direction, swapping UP with DOWN and LEFT with RIGHT.
        switch (mDirectionIndex) {
            case Direction.DIRECTION_DOWN:
                mDirectionIndex = Direction.DIRECTION_UP;
                break;
            case Direction.DIRECTION_UP:
                mDirectionIndex = Direction.DIRECTION_DOWN;
                break;
            case Direction.DIRECTION_LEFT:
                mDirectionIndex = Direction.DIRECTION_RIGHT;
                break;
            case Direction.DIRECTION_RIGHT:
                mDirectionIndex = Direction.DIRECTION_LEFT;
                break;
        }
    }

    public Point getDirection() {
        // Returns null while no direction is set. Otherwise it returns the array's own Point,
        // which is shared by every call with that index.
        Point direction = null;
        if (mDirectionIndex != DIRECTION_NOT_SET) {
            direction = DIRECTION_ARRAY[mDirectionIndex];
        }
        return direction;
    }

    public int getDirectionConstant() {
        return mDirectionIndex;
    }

    public boolean isDirectionConstant(int possibleConstant) {
        // True only for 0 to 3; NOT_SET (-1) gives false.
        return (possibleConstant >= 0 && possibleConstant < DIRECTION_ARRAY.length);
    }
}
