/*
 * Looks up the texture shader's matrix, sampler, atlas-region and atlas-size uniforms and its two
 * attributes once, then sets the uniforms on each draw for the vertex classes that bind to it.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;

public class TextureShaderProgram extends ShaderProgram {

    private static final String TAG = "TextureShaderProgram";

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    private final int uTextureCoordsLocation;
    private final int uTextureAtlasSizeLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public TextureShaderProgram(Context context) {
        super(context, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);

        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);

        uTextureCoordsLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_COORDS);
        uTextureAtlasSizeLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_ATLAS_SIZE);

        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
    }

    /**
     * textureCoords needs at least four values, or an ArrayIndexOutOfBoundsException is thrown;
     * the first two get 2 added and the last two get 4 subtracted, so {10, 20, 64, 64} is sent as
     * (12, 22, 60, 60).
     */
    public void setUniforms(float[] matrix, float[] textureCoords){
        // Sends one 4x4 matrix without transposing, so it must already be column-major as GLES 2.0
        // expects.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // The sampler reads texture unit 0, so the atlas must be bound there.
        GLES20.glUniform1i(uTextureUnitLocation, 0);

        //TODO: change arraycoordinates to simply be [0] = x; [1] = y; [2] = width ; [3] = height;
        GLES20.glUniform4f(uTextureCoordsLocation, textureCoords[0] + 2, textureCoords[1] + 2, textureCoords[2] - 4, textureCoords[3] - 4);
        GLES20.glUniform2f(uTextureAtlasSizeLocation, SpriteJSONHelper.getTextureAtlasWidth(), SpriteJSONHelper.getTextureAtlasHeight());
    }

    public int getPositionAttributeLocation(){
        return aPositionLocation;
    }


    public int getTextureCoordinatesAttributeLocation(){
        return aTextureCoordinatesLocation;
    }
}
