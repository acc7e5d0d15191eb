/*
 * Light with a rotation angle and a spread stored as the cosine of 45 degrees.
 */
package com.game.zombie.model;

import com.badlogic.gdx.math.MathUtils;

public class ConusLight extends Light {
    public float rotateAngle = 0;
    public float diffuseAngle = MathUtils.cos(45 * MathUtils.degreesToRadians);

    @Override
    public ConusLight asConusLight() {
        return this;
    }
}
