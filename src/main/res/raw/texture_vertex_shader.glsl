uniform mat4 u_Matrix;
// The sprite's x, y, width and height in atlas pixels, y counted from the top.
uniform vec4 u_TextureCoords;
uniform vec2 u_TextureAtlasSize;

attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;

void main()
{
    v_TextureCoordinates = (u_TextureCoords.xy + a_TextureCoordinates * u_TextureCoords.zw) / u_TextureAtlasSize;
    gl_Position = u_Matrix * a_Position;
}
