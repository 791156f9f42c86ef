/*
 * Immutable pair of int coordinates used as a value key. Two instances are equal when both x and y
 * match, and the hash is 31 * x + y, so (1, 2) hashes to 33.
 */
package com.pritavan.ballscorelibrary.utils;

public class TwoCoordinateKey {

// ------------------------------ FIELDS ------------------------------

    private static final String TAG = "TwoCoordinateKey";

    private final int x;
    private final int y;

    public TwoCoordinateKey(int x, int y) {
        this.x = x;
        this.y = y;
    }

// --------------------- GETTER / SETTER METHODS ---------------------

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) result = true;
        else if (!(o instanceof TwoCoordinateKey)) result = false;
        else {
            TwoCoordinateKey that = (TwoCoordinateKey) o;
            result = x == that.x && y == that.y;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = x;
        // Overflow wraps silently, and distinct pairs such as (0, 31) and (1, 0) share hash 31;
        // equals still tells them apart.
        result = 31 * result + y;
        return result;
    }

}
