/*
 * Draws ASCII text in GL from one font atlas texture. load paints the 95 glyphs into a grid and
 * records their regions and advance widths; it also builds its own shader program and looks up its
 * locations. begin, draw and end then batch quads and render them. The vertex array, its buffer,
 * the colour, the matrix and the scale are state shared across these calls. Of the three, only end
 * touches GL. load must run before any draw, because draw reads the regions and widths it fills
 * in.
 */
package com.pritavan.ballscorelibrary.opengl.textrendering;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pritavan.ballscorelibrary.opengl.ShaderHelper;
import com.pritavan.ballscorelibrary.utils.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Text from a font asset. load renders the printable ASCII glyphs into an atlas texture, one cell
 * each; draw calls between begin and end collect one quad per character, drawn in end with the
 * colour and matrix given to begin. (x, y) is the lower left corner of the text, with y pointing
 * up, in the units of that matrix. The atlas lives on texture unit 1, so the sprite texture on unit
 * 0 stays bound.
 */
public class GLText {

    private static final String TAG = "GLText";

    private static final char CHAR_FIRST = ' ';
    /**
     * Printable ASCII from space to tilde, 95 characters. Index 0 is the space, which charIndex
     * also falls back to.
     */
    private static final int CHAR_COUNT = '~' - CHAR_FIRST + 1;
    private static final int FLOATS_PER_VERTEX = 4;
    /**
     * Two triangles of three vertices, each vertex x, y, s, t: 24 floats per character.
     */
    private static final int FLOATS_PER_CHAR = 6 * FLOATS_PER_VERTEX;
    private static final int TEXTURE_UNIT = 1;

    private static final String VERTEX_SHADER = "uniform mat4 u_Matrix;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TextureCoordinates;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    v_TextureCoordinates = a_TextureCoordinates;\n"
            + "    gl_Position = u_Matrix * a_Position;\n"
            + "}\n";
    /**
     * The atlas holds coverage in alpha only. Multiplying the whole colour by it fades all four
     * channels together.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "uniform vec4 u_Color;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    gl_FragColor = u_Color * texture2D(u_TextureUnit, v_TextureCoordinates).a;\n"
            + "}\n";

    private final AssetManager mAssets;

    private int mProgram;
    private int uMatrixLocation, uTextureUnitLocation, uColorLocation;
    private int aPositionLocation, aTextureCoordinatesLocation;
    private int mTextureId;

    /**
     * The advance of each glyph in pixels at load size, indexed like mRegions.
     */
    private final float[] mCharWidths = new float[CHAR_COUNT];
    private final TextureRegion[] mRegions = new TextureRegion[CHAR_COUNT];
    private int mCellWidth, mCellHeight;

    private float mScaleX = 1f, mScaleY = 1f;
    private final float[] mColor = new float[4];
    private float[] mMatrix;
    /**
     * Starts with room for 16 characters (384 floats); draw doubles it when a batch needs more.
     */
    private float[] mVertices = new float[16 * FLOATS_PER_CHAR];
    private int mFloatCount;
    /**
     * The direct buffer handed to GL. It is reused across batches and made anew only when the
     * array has outgrown it.
     */
    private FloatBuffer mBuffer;

    public GLText(AssetManager assets) {
        mAssets = assets;
    }

    /**
     * Needs a current GL context. size is the text size in pixels; padX and padY are the empty
     * pixels around each glyph in its cell.
     */
    public void load(String fontFile, int size, int padX, int padY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.createFromAsset(mAssets, fontFile));
        Paint.FontMetrics metrics = paint.getFontMetrics();

        char[] chars = new char[CHAR_COUNT];
        for (int i = 0; i < CHAR_COUNT; i++) {
            chars[i] = (char) (CHAR_FIRST + i);
        }
        paint.getTextWidths(chars, 0, CHAR_COUNT, mCharWidths);
        float maxWidth = 0f;
        for (float width : mCharWidths) {
            maxWidth = Math.max(maxWidth, width);
        }
        // Example: a widest advance of 17.4 px with padX 2 gives a cell 18 + 4 = 22 px wide.
        mCellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
        // Example: top -24.3 and bottom 6.1 span 30.4, so padY 2 gives 31 + 4 = 35 px.
        mCellHeight = (int) Math.ceil(metrics.bottom - metrics.top) + 2 * padY;

        // 95 glyphs give 10 columns and (95 + 9) / 10 = 10 rows, so 22 x 35 cells make a 220 x 350
        // atlas.
        int columns = (int) Math.ceil(Math.sqrt(CHAR_COUNT));
        int width = columns * mCellWidth;
        int height = ((CHAR_COUNT + columns - 1) / columns) * mCellHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < CHAR_COUNT; i++) {
            float x = (i % columns) * mCellWidth;
            float y = (i / columns) * mCellHeight;
            // FontMetrics.top is negative, so subtracting it lowers the baseline enough for the
            // tallest glyph to fit below the cell's top padding.
            canvas.drawText(chars, i, 1, x + padX, y + padY - metrics.top, paint);
            mRegions[i] = new TextureRegion(width, height, x, y, mCellWidth, mCellHeight);
        }

        // The atlas is not a power of two, so it needs clamping and no mipmaps.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
        // Uploading on unit 1 leaves whatever texture is bound on unit 0 untouched.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + TEXTURE_UNIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Back to unit 0, so texture binds made later by other code land where they did before.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        bitmap.recycle();

        mProgram = ShaderHelper.buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        uMatrixLocation = GLES20.glGetUniformLocation(mProgram, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(mProgram, "u_TextureUnit");
        uColorLocation = GLES20.glGetUniformLocation(mProgram, "u_Color");
        aPositionLocation = GLES20.glGetAttribLocation(mProgram, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(mProgram, "a_TextureCoordinates");
    }

    /**
     * Starts a batch. The colour is premultiplied here to match the renderer's blending.
     */
    public void begin(float red, float green, float blue, float alpha, float[] vpMatrix) {
        mColor[0] = red * alpha;
        mColor[1] = green * alpha;
        mColor[2] = blue * alpha;
        mColor[3] = alpha;
        // Kept by reference: changes to the caller's array before end change the drawn batch.
        mMatrix = vpMatrix;
        // Drops quads left from a batch that was never ended.
        mFloatCount = 0;
    }

    public void setScale(float scaleX, float scaleY) {
        // Applies to later draw, getLength and getCharHeight calls; quads already collected keep
        // their size.
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    /**
     * Characters outside printable ASCII are drawn as spaces.
     */
    public void draw(String text, float x, float y) {
        float width = mCellWidth * mScaleX;
        // y is the bottom of the cell, so the top is one scaled cell height above it.
        float top = y + mCellHeight * mScaleY;
        for (int i = 0; i < text.length(); i++) {
            int index = charIndex(text.charAt(i));
            TextureRegion region = mRegions[index];
            // Grow before writing this character's 24 floats. A 17th character in the first batch
            // finds 384 + 24 > 384, so the array doubles to 768.
            if (mFloatCount + FLOATS_PER_CHAR > mVertices.length) {
                mVertices = Arrays.copyOf(mVertices, mVertices.length * 2);
            }
            // First triangle: bottom left, bottom right, top right. The second repeats bottom left
            // and top right and closes at top left.
            addVertex(x, y, region.u1, region.v2);
            addVertex(x + width, y, region.u2, region.v2);
            addVertex(x + width, top, region.u2, region.v1);
            addVertex(x, y, region.u1, region.v2);
            addVertex(x + width, top, region.u2, region.v1);
            addVertex(x, top, region.u1, region.v1);
            // The pen moves by the glyph's advance, not by the cell width, so neighbouring quads
            // overlap by their padding.
            x += mCharWidths[index] * mScaleX;
        }
    }

    private void addVertex(float x, float y, float u, float v) {
        mVertices[mFloatCount++] = x;
        mVertices[mFloatCount++] = y;
        mVertices[mFloatCount++] = u;
        mVertices[mFloatCount++] = v;
    }

    /**
     * Draws the batch collected since begin.
     */
    public void end() {
        // An empty batch touches no GL state.
        if (mFloatCount == 0) {
            return;
        }
        // Capacity follows the array length, not the count, so the buffer is remade only after the
        // array has grown.
        if (mBuffer == null || mBuffer.capacity() < mFloatCount) {
            mBuffer = ByteBuffer.allocateDirect(mVertices.length * Constants.BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // clear resets position and limit, so put writes from float 0 whatever the last batch
        // left.
        mBuffer.clear();
        mBuffer.put(mVertices, 0, mFloatCount);

        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + TEXTURE_UNIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler reads unit 1, where the atlas was bound just above; the active unit is
        // already back on 0.
        GLES20.glUniform1i(uTextureUnitLocation, TEXTURE_UNIT);
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mMatrix, 0);
        GLES20.glUniform4fv(uColorLocation, 1, mColor, 0);

        mBuffer.position(0);
        // Both attributes share a 16-byte stride over the interleaved buffer. Its position picks
        // where each starts: float 0 for x, y and float 2 for s, t.
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * Constants.BYTES_PER_FLOAT, mBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        mBuffer.position(2);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, 2, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * Constants.BYTES_PER_FLOAT, mBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);

        // Four floats per vertex, so each character gives six vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mFloatCount / FLOATS_PER_VERTEX);
        // A draw after end, without a new begin, starts a fresh batch that reuses the last colour
        // and matrix.
        mFloatCount = 0;
    }

    /**
     * The height of a line at the current scale.
     */
    public float getCharHeight() {
        return mCellHeight * mScaleY;
    }

    /**
     * The width of text at the current scale.
     */
    public float getLength(String text) {
        float length = 0f;
        for (int i = 0; i < text.length(); i++) {
            // Sums advances only, without cell padding. An unknown character counts as a space.
            length += mCharWidths[charIndex(text.charAt(i))];
        }
        return length * mScaleX;
    }

    private static int charIndex(char c) {
        // Example: 'A' (65) gives 33; a tab, or any char above tilde, gives 0, the space.
        int index = c - CHAR_FIRST;
        return (index < 0 || index >= CHAR_COUNT) ? 0 : index;
    }
}
