/*
 * Keeps one shared static Box2D world; update does nothing until init creates it, then steps it at
 * a fixed 1/60 second or at the frame delta.
 */
package com.welnetia.shell.controller;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicsWorld {
    public static float WORLD_TO_BOX = 0.01f;
    public static float BOX_TO_WORLD = 100f;

    public static World world = null;
    public static boolean fixedTime = true;

    public static void init( Vector2 gravity, boolean sleep ){
        world = new World(gravity, sleep);
    }

    public static void update ( float deltaTime ) {
        if ( world != null) {
            // The step runs 6 velocity and 2 position solver iterations.
            world.step( fixedTime ? 1/60f : deltaTime, 6, 2);
        }
    }
}
