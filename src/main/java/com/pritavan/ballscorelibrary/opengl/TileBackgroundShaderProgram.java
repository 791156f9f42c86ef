/*
 * Texture shader program that also carries a background and a border colour. The constructor
 * resolves every uniform and attribute location once, and setUniforms must follow useProgram on
 * each draw. The matrix, sampler and atlas-region uniforms are set exactly as in
 * TextureShaderProgram.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;

public class TileBackgroundShaderProgram extends ShaderProgram {

    private static final String TAG = TileBackgroundShaderProgram.class.getSimpleName();

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    private final int uTextureCoordsLocation;
    private final int uTextureAtlasSizeLocation;

    private final int uBackgroundColorLocation;
    private final int uBorderColorLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public TileBackgroundShaderProgram(Context context) {
        super(context, R.raw.tile_background_vertex_shader, R.raw.tile_background_fragment_shader);

        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);

        uTextureCoordsLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_COORDS);
        uTextureAtlasSizeLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_ATLAS_SIZE);

        uBackgroundColorLocation = GLES20.glGetUniformLocation(program, U_BACKGROUND_COLOR);
        uBorderColorLocation = GLES20.glGetUniformLocation(program, U_BORDER_COLOR);


        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
    }

    public void setUniforms(float[] matrix, float[] textureCoords, OpenGLColor backgroundColor, OpenGLColor borderColor){
        // A null textureCoords is only logged; the array access below then throws
        // NullPointerException.
        if (textureCoords == null){
            Log.d(TAG, "IS NULL");
        }
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // The sampler reads texture unit 0; the region below has 2 added to its first two values
        // and 4 taken from its last two, so {10, 20, 64, 64} becomes (12, 22, 60, 60).
        GLES20.glUniform1i(uTextureUnitLocation, 0);

        //TODO: change arraycoordinates to simply be [0] = x; [1] = y; [2] = width ; [3] = height;
        GLES20.glUniform4f(uTextureCoordsLocation, textureCoords[0] + 2, textureCoords[1] + 2, textureCoords[2] - 4, textureCoords[3] - 4);
        // Atlas dimensions come from SpriteJSONHelper's static state, not from the arguments.
        GLES20.glUniform2f(uTextureAtlasSizeLocation, SpriteJSONHelper.getTextureAtlasWidth(), SpriteJSONHelper.getTextureAtlasHeight());

        // Each colour is sent as four floats r, g, b, a; a null colour throws
        // NullPointerException.
        GLES20.glUniform4f(uBackgroundColorLocation, backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        GLES20.glUniform4f(uBorderColorLocation, borderColor.r, borderColor.g, borderColor.b, borderColor.a);

    }

    public int getPositionAttributeLocation(){
        return aPositionLocation;
    }


    public int getTextureCoordinatesAttributeLocation(){
        return aTextureCoordinatesLocation;
    }
}
