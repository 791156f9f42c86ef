package com.pritavan.ballscorelibrary.game.utils;

/**
 * A mutable 3D point or vector; add and multiply change it in place.
 */
public class Point {

    public float x, y, z;

    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point getCopy() {
        return new Point(x, y, z);
    }

    public void add(Point other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    public void multiply(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }
}
