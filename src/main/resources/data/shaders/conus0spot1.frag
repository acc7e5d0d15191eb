// The flashlight off: only the glow round the player.
// locationLights: x, y and radius in screen pixels, power.
#ifdef GL_ES
precision mediump float;
#endif
uniform vec3 colorLights[1];
uniform vec4 locationLights[1];

void main()
{
    float distance = length(gl_FragCoord.xy - locationLights[0].xy);
    float lit = clamp((1.0 - distance / locationLights[0].z) * (0.5 + locationLights[0].w) * 2.0, 0.0, 1.0);
    vec3 tint = clamp(colorLights[0] * lit, 0.0, 1.0);
    gl_FragColor = vec4(tint, max(1.0 - lit, 0.3 * length(tint)));
}
