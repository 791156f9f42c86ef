/*
 * Collects position-only triangles for tile quads in a list, turns them into a VertexArray and
 * draws them with a ColorShaderProgram. Callers add geometry through addQuad, the addQuadrant
 * methods or addVertices, then call buildVertexArray, then bindData, then draw. bindData throws
 * until the array is built. Each quadrant is one triangle from the centre of the unit square to
 * two of its corners, so the four together fill the square, moved by the given column, row and
 * depth offsets.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

import java.util.ArrayList;

public class EmptyTileVertices extends Vertices
{

    private static final String TAG = EmptyTileVertices.class.getSimpleName();

    /**
     * Null until buildVertexArray runs, which is why bindData checks it first.
     */
    protected VertexArray mVertexArray;

    protected final static int POSITION_COMPONENT_COUNT = 3;
    /**
     * Bytes from one vertex to the next: three position floats with nothing interleaved.
     */
    protected final static int STRIDE = (POSITION_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    /**
     * Flat x, y, z floats in the order they were added; draw divides its size by three to get the
     * vertex count.
     */
    private final ArrayList<Float> mVertexDataList = new ArrayList<Float>();

    /**
     * Triangle from the centre (0.5, 0.5) to the two corners at y = 1; the next three arrays use
     * the edges x = 1, y = 0 and x = 0 in turn.
     */
    protected float[] QUADRANT_1_VERTEX_DATA = {
            0.5f, 0.5f, 0f,
            1, 1, 0f,
            0, 1, 0f, };

    protected float[] QUADRANT_2_VERTEX_DATA = {
            0.5f, 0.5f, 0f,
            1, 0, 0f,
            1, 1, 0f, };

    protected float[] QUADRANT_3_VERTEX_DATA = {
            0.5f, 0.5f, 0f,
            0, 0, 0f,
            1, 0, 0f, };

    protected float[] QUADRANT_4_VERTEX_DATA = {
            0.5f, 0.5f, 0f,
            0, 1, 0f,
            0, 0, 0f, };

    @Override
    public void bindData(ShaderProgram program)
    {
        if(mVertexArray == null)
        {
            throw new IllegalStateException("The VertexArray should be build before binding the data.");
        }

        if(program instanceof ColorShaderProgram)
        {
            ColorShaderProgram colorProgram = (ColorShaderProgram) program;
            // Positions start at offset 0 of each vertex. A program of any type other than the two
            // checked here binds nothing and throws nothing.
            mVertexArray.setVertexAttribPointer(0, colorProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        }
        else if(program instanceof TextureShaderProgram)
        {
            throw new IllegalArgumentException("A Border should be drawn with a ColorShaderProgram, " +
                    "please provide a ColorShaderProgram.");
        }
    }

    @Override
    public void draw()
    {
        // The count comes from the list, not the built array, so all vertices must be added before
        // buildVertexArray for the two to agree. One addQuad adds 36 floats, which gives 12
        // vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mVertexDataList.size()/POSITION_COMPONENT_COUNT);
    }

    public void addQuad(final float columnShift, final float rowShift, final float zShift)
    {
        // Adds 12 vertices, four triangles, in quadrant order 1 to 4.
        addQuadrant1(columnShift, rowShift, zShift);
        addQuadrant2(columnShift, rowShift, zShift);
        addQuadrant3(columnShift, rowShift, zShift);
        addQuadrant4(columnShift, rowShift, zShift);
    }

    public void addQuadrant1(final float columnShift, final float rowShift, final float zShift)
    {
        addQuadrant(columnShift, rowShift, zShift, QUADRANT_1_VERTEX_DATA);
    }

    public void addQuadrant2(final float columnShift, final float rowShift, final float zShift)
    {
        addQuadrant(columnShift, rowShift, zShift, QUADRANT_2_VERTEX_DATA);
    }

    public void addQuadrant3(final float columnShift, final float rowShift, final float zShift)
    {
        addQuadrant(columnShift, rowShift, zShift, QUADRANT_3_VERTEX_DATA);
    }

    public void addQuadrant4(final float columnShift, final float rowShift, final float zShift)
    {
        addQuadrant(columnShift, rowShift, zShift, QUADRANT_4_VERTEX_DATA);
    }

    public void addQuadrant(final float columnShift, final float rowShift, final float zShift,
                            final float[] vertexData)
    {
        // Shift each x, y, z triple by the given offsets.
        int count = 0;
        for(float vertexDatapoint : vertexData)
        {
            // count cycles 0, 1, 2 to choose the x, y or z offset, and restarts at 0 on each call.
            // Example: QUADRANT_1 with shifts (2, 3, 0) adds (2.5, 3.5, 0), (3, 4, 0) and (2, 4,
            // 0).
            if(count == 0) {
                mVertexDataList.add(vertexDatapoint + columnShift);
                count ++;
            } else if(count == 1) {
                mVertexDataList.add(vertexDatapoint + rowShift);
                count ++;
            } else if(count == 2) {
                mVertexDataList.add(vertexDatapoint + zShift);
                count = 0;
            }
        }
    }

    public void addVertices(final float[] vertices)
    {
        // Adds the values without any shift; they must come in x, y, z triples for draw's vertex
        // count to stay correct.
        for(float vertexDatapoint : vertices)
        {
            mVertexDataList.add(vertexDatapoint);
        }
    }

    public void buildVertexArray()
    {
        // Call this after the last add and before bindData.
        mVertexArray = new VertexArray(mVertexDataList);
    }

}
