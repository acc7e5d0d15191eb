// The flashlight on: light 0 is the cone, light 1 the glow round the player.
// locationLights: x, y and radius in screen pixels, power; anglesLights: cos, sin, cos of the half angle.
#ifdef GL_ES
precision mediump float;
#endif
uniform vec3 anglesLights[1];
uniform vec3 colorLights[2];
uniform vec4 locationLights[2];

float reach(vec4 location)
{
    float distance = length(gl_FragCoord.xy - location.xy);
    return clamp((1.0 - distance / location.z) * (0.5 + location.w) * 2.0, 0.0, 1.0);
}

void main()
{
    vec2 direction = normalize(gl_FragCoord.xy - locationLights[0].xy);
    float cone = smoothstep(anglesLights[0].z, mix(anglesLights[0].z, 1.0, 0.25), dot(direction, anglesLights[0].xy));
    float light0 = reach(locationLights[0]) * cone;
    float light1 = reach(locationLights[1]);
    float lit = clamp(light0 + light1, 0.0, 1.0);
    vec3 tint = clamp(colorLights[0] * light0 + colorLights[1] * light1, 0.0, 1.0);
    gl_FragColor = vec4(tint, max(1.0 - lit, 0.3 * length(tint)));
}
