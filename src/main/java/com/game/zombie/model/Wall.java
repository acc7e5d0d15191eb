/*
 * Builds a static rectangular obstacle whose size comes from its texture region. When it is built
 * without a region, the given width and height are used instead. Its fixture has zero friction,
 * and no user data is attached.
 */
package com.game.zombie.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.welnetia.shell.model.PhysicsElement;

public class Wall extends PhysicsElement {
	public boolean added = false;
	
	private float width = 0.0f;
	private float height = 0.0f;
	
	public Wall(float x, float y, float width, float height) {
		super(x, y);	
		this.width = width;
		this.height = height;
		
		zIndex = Indexes.obstacle;
	}
	
	public Wall(TextureRegion region, float x, float y) {
		super(region, x, y);
		zIndex = Indexes.obstacle;
	}
	
	public boolean initPhysicsObject(World world){
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.fixedRotation = fixedRotation;
        bodyDef.position.set(position);
        bodyDef.position.scl(WORLD_TO_BOX);
        bodyDef.angle = MathUtils.degreesToRadians * angle.value;
        body = world.createBody(bodyDef);
        
        PolygonShape box = new PolygonShape();
        if(region != null)
        	box.setAsBox(region.getRegionWidth()* 0.5f * WORLD_TO_BOX, region.getRegionHeight() * 0.5f * WORLD_TO_BOX);
        else
        	box.setAsBox(width * 0.5f * WORLD_TO_BOX, height * 0.5f * WORLD_TO_BOX);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f; 
        // Zero friction lets moving bodies slide along the wall instead of sticking to it.
        fixtureDef.friction = 0.0f;

        fixture = body.createFixture(fixtureDef);
        
        box.dispose();
        return true;
	}
}
