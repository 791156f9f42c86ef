/*
 * Builds the fixed HUD geometry for one view size and stores it as 39 position-only vertices in a
 * single VertexArray. The parts are a full-width bar, three decoration shapes, the progress bar
 * background, one star indicator triangle, a full-width bar at the far end of the height and a
 * thin strip beside it. Every size is a reference-pixel value times a scale factor taken from the
 * view height, so the shapes keep their proportions. HUD binds the array with a ColorShaderProgram
 * and then calls each per-section draw method with its own colour and matrix. Each method draws a
 * fixed range of vertices, so the order of VERTEX_DATA must match those offsets.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

public class HUDBackgroundVertices extends Vertices
{

    private static final String TAG = "TileBackgroundVertices";

    protected VertexArray mVertexArray;

    protected final static int POSITION_COMPONENT_COUNT = 3;
    protected final static int STRIDE_PAUSE = (POSITION_COMPONENT_COUNT+2) * Constants.BYTES_PER_FLOAT;
    protected final static int STRIDE = (POSITION_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * The view height divided by DESIGN_HEIGHT_IN_PIXELS. It is 1 when the view is exactly the
     * design height.
     */
    private float mScaleFactor;

    private static final float HEIGHT_HUD_VS_SCREEN_RATIO = 1f / Constants.DESIGN_HEIGHT_IN_PIXELS;

    public HUDBackgroundVertices(final int widthIDS, final int heightIDS)
    {
        initializeHUDBackground(widthIDS, heightIDS);
    }

    private void initializeHUDBackground(final int widthIDS, final int heightIDS)
    {
        mScreenWidth = widthIDS;
        mScreenHeight = heightIDS;

        // Example: for a view twice the design height the factor is 2, so the 200-unit bar becomes
        // 400 units high.
        mScaleFactor = heightIDS * HEIGHT_HUD_VS_SCREEN_RATIO;

        // The order of the vertices fixes the draw offsets: 0–5 first bar, 6–8 decoration 1, 9–14
        // decoration 2, 15–17 decoration 3, 18–23 progress background, 24–26 star indicator, 27–32
        // second bar, 33–38 strip. Each group gets a depth of 1.2, 1.5, 2.0 or 2.5.
        final float[] VERTEX_DATA =
        {
                // Header bar
                // Top left.
                0f, 0f, 1.5f,
                widthIDS, 0f, 1.5f,
                widthIDS, mScaleFactor * 200, 1.5f,

                // Bottom right.
                0f, 0f, 1.5f,
                widthIDS, mScaleFactor * 200, 1.5f,
                0f, mScaleFactor * 200, 1.5f,

                // Decoration 1
                0f, mScaleFactor * 150, 2.0f,
                mScaleFactor * 100, mScaleFactor * 250, 2.0f,
                0f, mScaleFactor * 350, 2.0f,

                // Decoration 2
                mScaleFactor * 100, mScaleFactor * 50, 2.0f,
                mScaleFactor * 200, mScaleFactor * 150, 2.0f,
                mScaleFactor * 100, mScaleFactor * 250, 2.0f,

                0f, mScaleFactor * 150, 2.0f,
                mScaleFactor * 100, mScaleFactor * 50, 2.0f,
                mScaleFactor * 100, mScaleFactor * 250, 2.0f,

                // Decoration 3
                mScaleFactor * 100, mScaleFactor * 250, 2.0f,
                mScaleFactor * 200, mScaleFactor * 150, 2.0f,
                mScaleFactor * 300, mScaleFactor * 250, 2.0f,


                // Progress back ground
                // Top left.
                mScaleFactor * 250, mScaleFactor * 150, 1.2f,
                widthIDS, mScaleFactor * 150, 1.2f,
                widthIDS, mScaleFactor * 250, 1.2f,

                // Bottom right.
                mScaleFactor * 250, mScaleFactor * 150, 1.2f,
                widthIDS, mScaleFactor * 250, 1.2f,
                mScaleFactor * 250, mScaleFactor * 250, 1.2f,

                // Star indicator 1
                // Top left.
                widthIDS - mScaleFactor * 20, mScaleFactor * 200, 2.5f,
                widthIDS + mScaleFactor * 20, mScaleFactor * 200, 2.5f,
                widthIDS, mScaleFactor * (200+20), 2.5f,


                // Footer bar.
                // Top left.
                0f, heightIDS - mScaleFactor * 230, 1.5f,
                widthIDS, heightIDS - mScaleFactor * 230, 1.5f,
                widthIDS, heightIDS, 1.5f,

                // Bottom right.
                0f, heightIDS - mScaleFactor * 230, 1.5f,
                widthIDS, heightIDS, 1.5f,
                0f, heightIDS, 1.5f,

                // Shadow under footer bar on white background
                // Top left.
                0f, heightIDS - mScaleFactor * 240, 1.5f,
                widthIDS, heightIDS - mScaleFactor * 240, 1.5f,
                widthIDS, heightIDS - mScaleFactor * 235, 1.5f,

                // Bottom right.
                0f, heightIDS - mScaleFactor * 240, 1.5f,
                widthIDS, heightIDS - mScaleFactor * 235, 1.5f,
                0f, heightIDS - mScaleFactor * 235, 1.5f
        };


        // Built once per instance. HUD makes a new instance whenever setScreenDimens runs.
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void bindData(ShaderProgram program) {
        if(program instanceof ColorShaderProgram)
        {
            ColorShaderProgram colorProgram = (ColorShaderProgram) program;
            // Binds positions only, at offset 0 with a stride of three floats. Programs other than
            // the two checked bind nothing.
            mVertexArray.setVertexAttribPointer(0, colorProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        }
        else if(program instanceof TextureShaderProgram)
        {
            throw new IllegalArgumentException("A TileBackground should be drawn with a ColorShaderProgram, " +
                    "please provide a ColorShaderProgram.");
        }
    }

    /**
     * Draws nothing here. HUD draws through the per-range methods below.
     */
    @Override
    public void draw() {

    }

    public void drawMainBar()
    {
        // Two triangles spanning the full width from y = 0 to 200 scaled units.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    public void drawDecorationSquare1()
    {
        // One triangle touching x = 0 at y = 150 and y = 350, with its tip at (100, 250).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 6, 3);
    }

    public void drawDecorationSquare2()
    {
        // Two triangles that together form a diamond centred at (100, 150), reaching from x = 0 to
        // 200 and from y = 50 to 250.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 9, 6);
    }

    public void drawDecorationSquare3()
    {
        // A triangle whose base runs from x = 100 to 300 at y = 250, with its apex at (200, 150).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 15, 3);
    }

    /**
     * Vertices 18–23: a rectangle from x = 250 scaled units to the right edge, between y = 150 and
     * 250. HUD shifts it left by getProgressBarWidth times the progress fraction.
     */
    public void drawProgressBar()
    {
        /** The progress bar */
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 18, 6);
    }

    /**
     * Vertices 24–26, a 40-unit-wide triangle centred on the right edge and pointing up 20
     * units. HUD moves it left by translation.
     */
    public void drawStarIndicator()
    {
        /** The star indicator */
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 24, 3);
    }

    /**
     * Vertices 27–32, the rectangle covering the top 230 scaled units.
     */
    public void drawHeaderMainBar()
    {
        // Full width, with y running from heightIDS minus 230 scaled units up to heightIDS.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 27, 6);
    }

    /**
     * Vertices 33–38, the strip between 240 and 235 scaled units below the top.
     */
    public void drawHeaderSubMainBar()
    {
        // The strip is 5 scaled units thick and leaves a 5-unit gap to the 230-unit bar.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 33, 6);
    }

    public float getProgressBarWidth()
    {
        // Equals the width minus 250 times mScaleFactor, which is the length of the progress
        // background. Example: width 1080 at scale 1 gives 830, so a progress of 0.5 moves the bar
        // 415 units left.
        return mScreenWidth-250f*mScreenHeight*HEIGHT_HUD_VS_SCREEN_RATIO;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    /**
     * Static and computed from the view height alone, so no instance is needed. At twice the
     * design height it returns 600.
     */
    public static float getHeightTopHUDIDS(final int viewHeightIDS) {
        // 300 reference pixels.
        return 300*HEIGHT_HUD_VS_SCREEN_RATIO*viewHeightIDS;
    }

    /**
     * At twice the design height this returns 800.
     */
    public static float getHeightBottomHUDIDS(final int viewHeightIDS) {
        // 400 reference pixels.
        return 400*HEIGHT_HUD_VS_SCREEN_RATIO*viewHeightIDS;
    }
}
