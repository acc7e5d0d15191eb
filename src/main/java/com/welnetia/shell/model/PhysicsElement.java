package com.welnetia.shell.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.welnetia.shell.controller.PhysicsWorld;

/**
 * An element with a Box2D body. MainController creates the body when the element is added and
 * destroys it when it is removed.
 */
public abstract class PhysicsElement extends Element {
	protected static final float WORLD_TO_BOX = PhysicsWorld.WORLD_TO_BOX;
	protected static final float BOX_TO_WORLD = PhysicsWorld.BOX_TO_WORLD;

	public Body body = null;
	public Fixture fixture = null;
	public boolean fixedRotation = false;
	public boolean oldVisible = true;

	public PhysicsElement(float x, float y) {
		super(null, x, y);
	}

	public PhysicsElement(TextureRegion region, float x, float y) {
		super(region, x, y);
	}

	public abstract boolean initPhysicsObject(World world);

	/** A change of visibility turns the body on or off; position and angle follow the body. */
	@Override
	public boolean update(float deltaTime) {
		if (body == null)
			return false;
		if (oldVisible != visible) {
			body.setActive(visible);
			oldVisible = visible;
		}
		position.set(body.getPosition());
		position.scl(BOX_TO_WORLD);
		if (!fixedRotation)
			angle.value = MathUtils.radiansToDegrees * body.getAngle();
		return super.update(deltaTime);
	}

	/** Moves element and body; angle in degrees. */
	public void setTransform(float x, float y, float angle) {
		position.set(x, y);
		this.angle.value = angle;
		if (body != null)
			body.setTransform(x * WORLD_TO_BOX, y * WORLD_TO_BOX, angle * MathUtils.degreesToRadians);
	}
}
