/*
 * Makes a GL texture from a drawable, for use as a sprite. It generates a texture name, decodes
 * the bitmap, uploads it with mipmaps, then unbinds, leaving nothing bound to GL_TEXTURE_2D on the
 * active unit.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Loads drawable resources into GL textures.
 */
public class TextureHelper {

    private static final String TAG = "TextureHelper";

    /**
     * Returns the texture name, or 0 when no texture could be made or the resource is no bitmap.
     * The bitmap is loaded unscaled, with mipmaps.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        // GL reports failure by giving name 0, for example when no context is current.
        if (textureObjectIds[0] == 0) {
            Log.w(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, Android scales the bitmap to the screen density, so the texture size would
        // depend on the device.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.w(TAG, "Resource ID " + resourceId + " could not be decoded.");
            // Free the name generated above, so a failed decode does not leak it.
            GLES20.glDeleteTextures(1, textureObjectIds, 0);
            return 0;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        // This filter samples mipmap levels, so the glGenerateMipmap call below is required.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // GL has copied the pixels by now, so the bitmap memory can be released at once.
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureObjectIds[0];
    }
}
