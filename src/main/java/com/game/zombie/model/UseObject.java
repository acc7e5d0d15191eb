/*
 * Represents an item tagged with a TypeObject, such as a key, door, battery or speed pickup. It is
 * placed as a static circular sensor, so overlapping bodies are reported without being blocked.
 * The fixture's user data is the object itself, which lets contact handling read its type.
 */
package com.game.zombie.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.welnetia.shell.model.PhysicsElement;

public class UseObject extends PhysicsElement{
	public static enum TypeObject {
		NONE,
		KEY,
		DOOR,
		BATTERY,
		SPEED
	};
	protected TypeObject type = TypeObject.NONE;
	public int id = -1; 
	
	public UseObject(TextureRegion region, float x, float y,  TypeObject type) {
		super(region, x, y);
		this.type = type;
		zIndex = Indexes.useObject;
	}
	
	public TypeObject getType(){
		return type;
	}
	
	public boolean initPhysicsObject(World world){
        if(region == null) 
            return false;
        
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(position);
        bodyDef.position.scl(WORLD_TO_BOX);
        bodyDef.angle = MathUtils.degreesToRadians * angle.value;
        body = world.createBody(bodyDef);
        
        CircleShape circle = new CircleShape();
        // The radius is half the sprite height, so the sensor roughly spans the sprite.
        circle.setRadius(region.getRegionHeight() * 0.5f * WORLD_TO_BOX);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        // A sensor fixture detects overlap but produces no collision response.
        fixtureDef.isSensor = true;
        
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);
        
        circle.dispose();
        return true;
	}

}
