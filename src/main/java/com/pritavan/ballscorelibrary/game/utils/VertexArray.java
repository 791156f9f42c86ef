/*
 * Holds vertex floats in a direct, native-order buffer and points GL attributes into it. Each
 * attribute is set by moving the buffer's position to that attribute's first float, then back to
 * 0.
 */
package com.pritavan.ballscorelibrary.game.utils;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.utils.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Vertex data in a native-order FloatBuffer. Building one makes no GL call, so it may run off the
 * GL thread.
 */
public class VertexArray {

    private final FloatBuffer mFloatBuffer;

    public VertexArray(float[] vertexData) {
        mFloatBuffer = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewind after filling, so the buffer starts at float 0 when it is read.
        mFloatBuffer.put(vertexData).position(0);
    }

    public VertexArray(ArrayList<Float> vertexData) {
        this(toArray(vertexData));
    }

    private static float[] toArray(ArrayList<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Unboxing each Float throws if the list holds a null.
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * dataOffset counts floats, strideInBytes bytes.
     */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int strideInBytes) {
        // A client-side pointer starts reading at the buffer's current position. For example,
        // dataOffset 3 with a 20-byte stride reads floats 3, 4, then 8, 9.
        mFloatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, strideInBytes, mFloatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        // Reset, so the next call or reader starts from float 0.
        mFloatBuffer.position(0);
    }
}
