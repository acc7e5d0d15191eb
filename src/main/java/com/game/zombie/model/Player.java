/*
 * Drives the player's physics body from a move vector and finds a box just ahead of it. update
 * ray-casts every 0.1 s along the facing angle. In zombie mode it damages the found box at most
 * once a second; otherwise it drags the box at half speed. It then sets the body's velocity and
 * switches the walking animation. The flashlight cone and a smaller spot light are linked to the
 * player so their positions follow it. Batteries enlarge both, and setSuperSpeed raises the static
 * speed shared by every Player for six seconds.
 */
package com.game.zombie.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.game.zombie.ZombieGame;
import com.game.zombie.network.Packet;
import com.game.zombie.network.PacketBoxDamage;
import com.game.zombie.network.Utils;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.PhysicsElement;

public class Player extends PhysicsElement{
	protected final static float normalSpeed = 50.0f;
	protected static float speed = normalSpeed;
	
	public ConusLight flashlight = null;
	public SpotLight diffuseLight = null;
	
	public boolean key = false;
	
	protected boolean zombieMode = false; 
	protected Vector2 moveVec = new Vector2(0.0f, 0.0f);
	protected Vector2 directionVec = new Vector2(0.0f, 0.0f);
	protected boolean stopPlayer = true;
	
	protected float updateRaycast = 0.1f;
	protected BoxRayCast rayCast = new BoxRayCast();
	protected Vector2 rayStart = new Vector2();
	protected Vector2 rayEnd = new Vector2();
	protected float boxTime = 1.0f;
	public boolean getBox = false;
	
	protected final float maxRadius = 500.0f;
	protected final float slowSpeedValue = 0.9f;
	protected final float superSpeedValue = 1.5f;
	protected final float speedTimeValue = 6.0f;
	protected float speedTime = 0.0f;
	
	public Player(TextureRegion region, float x, float y) {
		super(region, x, y);
		
		zIndex = Indexes.player;
		angle.value = 90.0f;
		fixedRotation = true;
		
		flashlight = new ConusLight();
		flashlight.link = this;
		// The flashlight offset is in the player's own frame: 35% of the sprite width ahead and
		// 20% of its height to the side. Its radius comes from the records entry for the current
		// difficulty.
		flashlight.x = region.getRegionWidth() * 0.35f;
		flashlight.y = -region.getRegionHeight() * 0.20f;
		flashlight.radius = ZombieGame.records.getFloat("zombie-lab." +  ZombieGame.records.getString("zombie-lab.difficulty") + "Flashlight");
		flashlight.color.set(0.0f, 0.0f, 0.0f);
		
		diffuseLight = new SpotLight();
		diffuseLight.link = this;
		diffuseLight.radius = flashlight.radius * 0.2f;
		diffuseLight.color.set(0.0f, 0.0f, 0.0f);
	}
	
	public void enableZombieMode(){
		zombieMode = true;
	}
	
	public void setMoveVector(Vector2 move){
		moveVec.set(move);
	}
	
	public boolean initPhysicsObject(World world){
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
        // Lets physics queries and contacts map this fixture back to the player.
        fixture.setUserData(this);

        circle.dispose();
        return true;
	}

	public void checkFlashlight(){
		// Zombie mode has no flashlight. Otherwise the toggle plays a sound and is sent over the
		// network.
		if(!zombieMode){
			flashlight.on = !flashlight.on;
			SoundManager.instance.playSound("flashlight");

			Utils.sendPacket(new Packet(Packet.idLightCheck));
		}
	}
	
	@Override
	public boolean update(float deltaTime) {
		// boxTime starts at 1.0, so the first box hit in zombie mode lands at once.
		if(zombieMode) boxTime += deltaTime;
		
		updateRaycast -= deltaTime;
		if(updateRaycast < 0){
            rayEnd.set(MathUtils.cosDeg(angle.value), MathUtils.sinDeg(angle.value));
            rayEnd.scl(region.getRegionWidth() * 0.75f);
            rayEnd.add(position);
            rayEnd.scl(WORLD_TO_BOX);
            
            rayStart.set(position);
            rayStart.scl(WORLD_TO_BOX);
            
            // The box is cleared before each cast, so only this cast can set it.
            rayCast.box = null;
            PhysicsWorld.world.rayCast(rayCast, rayStart, rayEnd);
            
            updateRaycast = 0.1f;
		}
        
		directionVec.set(moveVec);
		directionVec.nor();
		// The vector is scaled per frame: with speed 50 and a 1/60 s frame its length is about
		// 166.7 before WORLD_TO_BOX. A zero move vector stays zero.
		directionVec.scl(speed * deltaTime * 200.0f * WORLD_TO_BOX);
		
        // getBox holds only while a box is ahead; without one it is reset until set again.
        if(getBox && rayCast.box != null){
        	if(zombieMode){
        		if(boxTime > 1.0f){
        			boxTime = 0.0f;
        			
            		SoundManager.instance.playSound("box");
            		
            		rayCast.box.applyDamage(1);
            		
            		Utils.sendPacket(new PacketBoxDamage(rayCast.box.id, 1));
        		}
            }
            else{
                // Outside zombie mode the box is pushed at half the player's velocity.
                directionVec.scl(0.5f);
                rayCast.box.body.setLinearVelocity(directionVec);
            }
        }
        else
        	getBox = false;
        
		body.setLinearVelocity(directionVec);
		
		// The go animation restarts only on the change from standing to moving.
		if(moveVec.x == 0 && moveVec.y == 0){
			stopAnimation();
			stopPlayer = true;
		}
		else if(stopPlayer){
			playAnimation("go", true);
			stopPlayer = false;
		}
		
		// Whenever speedTime is not positive, speed is set back to normalSpeed on each update;
		// the zombie mode keeps its slow speed.
		if(speedTime > 0)
			speedTime -= deltaTime;
		else if(!zombieMode)
			speed = normalSpeed;
		
		// Passes a length derived from this frame's motion instead of deltaTime.
		return super.update(directionVec.len() * 0.01f); 
	}
	
	public Box getPlayerBox(){
		return rayCast.box;
	}
	
	public void addBattery(){
		// Each battery adds 25 to the flashlight radius while the radius is below 500, so 490
		// becomes 515.
		if(flashlight.radius < maxRadius){
			flashlight.radius += maxRadius * 0.05f; 
			flashlight.power += 0.05f;
			
			diffuseLight.radius += 5.0f; 
			diffuseLight.power += 0.05f;
		}
	}
	
	public void setSuperSpeed(){
		speed = normalSpeed * superSpeedValue;
		speedTime = speedTimeValue;
	}
	
	public void setSlowSpeed(){
		speed = normalSpeed * slowSpeedValue;
	}
}
