/*
 * Ray-cast callback that returns 0 to end the cast at the first Box reported and -1 to skip other
 * fixtures. It never resets box, so the caller must clear it between casts.
 */
package com.game.zombie.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.welnetia.shell.model.Element;

public class BoxRayCast implements RayCastCallback {
    public Box box = null;

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        Element element = (Element) fixture.getUserData();
        if (element != null && element instanceof Box) {
            box = (Box) element;
            return 0f;
        }
        return -1f;
    }
}
