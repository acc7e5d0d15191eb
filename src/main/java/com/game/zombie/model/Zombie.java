/*
 * Moves a zombie along a list of waypoints and abandons the path when it is stuck. Every second,
 * step compares the current position with the one saved a second earlier. If the zombie moved less
 * than 20 units, it ray-casts straight ahead and 45 degrees to each side for a box. It damages the
 * first box found and keeps the path, or clears the path when no cast hits. Speed is a static
 * shared by all zombies and is overwritten by each new one.
 */
package com.game.zombie.model;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.PhysicsElement;

import java.util.Vector;

public class Zombie extends PhysicsElement {
	/**
	 * Sets the range of the box-hit sound: volume falls linearly from 1 at distance 0 to 0 at
	 * 1000, so a distance of 250 plays at 0.75.
	 */
	public static final float boxDistance = 1000f; 

	protected final static float minDistance = 0.1f;
	protected final static float stopDistance = 20.0f;
	protected static float speed = 50.0f;

	public Vector<Vector2> path = null;
	public float distance = 0.0f;

	protected BoxRayCast rayCast = new BoxRayCast();
	protected Vector2 oldPosition = new Vector2();
	protected Vector2 dPosition = new Vector2();
	protected Vector2 vDistance = new Vector2();
	protected Vector2 rayStart = new Vector2();
	protected Vector2 rayEnd = new Vector2();

	protected float boxTime = 0.0f;
	
	public Zombie(TextureRegion region, float x, float y) {
		super(region, x, y);

		keysObject = true;
		zIndex = Indexes.zombie;
		angle.value = 90.0f;
		fixedRotation = true;

		// Each construction rereads the shared speed from the records for the current difficulty,
		// adding 10 on desktop.
		speed = ZombieGame.records.getFloat("zombie-lab." + ZombieGame.records.getString("zombie-lab.difficulty") + "Speed");
		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
			speed += 10.0f;
	}

	@Override
	public boolean initPhysicsObject(World world) {
		if(region == null)
			return false;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.linearDamping = 20.0f;
		bodyDef.angularDamping = 20.0f;
		bodyDef.fixedRotation = fixedRotation;
		bodyDef.position.set(position);
		bodyDef.position.scl(WORLD_TO_BOX);
		bodyDef.angle = MathUtils.degreesToRadians * angle.value;
		body = world.createBody(bodyDef);

		CircleShape circle = new CircleShape();
		circle.setRadius(region.getRegionHeight() * 0.25f * WORLD_TO_BOX);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1.0f; 
		fixtureDef.friction = 1.0f;

		fixture = body.createFixture(fixtureDef);
		fixture.setUserData(this);

		circle.dispose();
		return true;
	}

	public boolean step(float dt){
		// Returns false when there is no path or when it has just run out; an emptied path is set
		// to null.
		if(path == null) return false;
		boxTime += dt;
		
		if(boxTime > 1.0f){
			boxTime = 0.0f;
			
			dPosition.set(position);
			dPosition.sub(oldPosition);

			// The && short-circuits, so once one direction finds a box the others are not cast,
			// and at most one box is damaged per check.
			if(dPosition.len() < stopDistance && !checkBox(angle.value) && !checkBox(angle.value + 45) && !checkBox(angle.value - 45))
				path.clear();
			
			oldPosition.set(position);
		}

		if(path.isEmpty()){
			path = null;
			return false;
		}
		
		vDistance.set(path.get(0));
		vDistance.sub(position);
		
		// A waypoint within 20 units is dropped, but this frame still steers toward it.
		if(vDistance.len() < stopDistance)
			path.remove(0);
		
		vDistance.nor();
		vDistance.scl(speed * dt * 200.0f * WORLD_TO_BOX);

		// Faces the direction of travel, in degrees.
		angle.value = MathUtils.atan2(vDistance.y, vDistance.x) * MathUtils.radiansToDegrees;
		body.setLinearVelocity(vDistance);
		
		return true;
	}
	
	protected boolean checkBox(float angle){
		boolean returnVal = true;
		
        rayEnd.set(MathUtils.cosDeg(angle), MathUtils.sinDeg(angle));
        // The ray reaches twice the sprite width from the centre.
        rayEnd.scl(region.getRegionWidth() * 2);
        rayEnd.add(position);
        rayEnd.scl(WORLD_TO_BOX);
        
        rayStart.set(position);
        rayStart.scl(WORLD_TO_BOX);
        
        PhysicsWorld.world.rayCast(rayCast, rayStart, rayEnd);
        
        if(rayCast.box != null){
        	if(distance <= boxDistance)
        		SoundManager.instance.playSound("box", (boxDistance - distance) / boxDistance);
        	rayCast.box.applyDamage(1);
        	// The hit is cleared after use, so the next cast starts empty.
        	rayCast.box = null;
        }
        else
        	returnVal = false;
        
        return returnVal;
	}
}
