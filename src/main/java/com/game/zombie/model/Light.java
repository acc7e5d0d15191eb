/*
 * Base for light sources with position, colour, radius, power, an on switch and an optional linked
 * element; asSpotLight and asConusLight return null here.
 */
package com.game.zombie.model;

import com.badlogic.gdx.math.Vector3;
import com.welnetia.shell.model.Element;

abstract public class Light {
    // Координаты источника
    public float x = 0;
    public float y = 0;

    // Параметры источника
    public Vector3 color = new Vector3(0, 0, 0);
    public float radius = 500f;
    public float power = 0.5f;

    public boolean on = true;

    public Element link = null;

    public SpotLight asSpotLight() {
        return null;
    }

    public ConusLight asConusLight() {
        return null;
    }
}
