precision mediump float;

uniform float u_NumberOfBalls;
uniform vec2 u_BallLocations[10];

varying vec2 v_Position;

void main()
{
    // Dark, except for a light around each ball that fades out from 0.5 to 1.5 tiles.
    float light = 0.0;
    for (int i = 0; i < 10; i++)
    {
        if (float(i) < u_NumberOfBalls)
        {
            light = max(light, 1.0 - smoothstep(0.5, 1.5, distance(v_Position, u_BallLocations[i])));
        }
    }
    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0 - light);
}
