/*
 * Converts a pixel rectangle inside a texture into texture coordinates from 0 to 1 by dividing its
 * position and size by the texture's width and height.
 */
package com.pritavan.ballscorelibrary.opengl.textrendering;

class TextureRegion {
    public float u1, v1;
    public float u2, v2;

    public TextureRegion(float textureWidth,
                         float textureHeight, float x, float y, float width, float height) {
        this.u1 = x / textureWidth;
        this.v1 = y / textureHeight;
        this.u2 = this.u1 + width / textureWidth;
        this.v2 = this.v1 + height / textureHeight;
    }
}
