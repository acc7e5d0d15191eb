/*
 * Obstacle with hit points that is backed by a dynamic Box2D body. initPhysicsObject builds a
 * heavily damped body whose box covers 80% of the texture region. update hands off to the base
 * class in single-player games. In network games it reads the position back from the body and
 * sends a PacketObjectState only after the box has moved more than 0.5 world units since the last
 * send.
 */
package com.game.zombie.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.game.zombie.ZombieGame;
import com.game.zombie.network.PacketObjectState;
import com.game.zombie.network.Utils;
import com.welnetia.shell.model.PhysicsElement;

public class Box extends PhysicsElement {
    public int id = 0;
    public boolean added = false;

    /**
     * Starts at 5 hit points, and applyDamage lowers it.
     */
    private int life = 5;

    protected Vector2 buffer = new Vector2();
    protected Vector2 oldPosition = new Vector2();


    public Box(TextureRegion texture, float x, float y) {
        super(texture, x, y);
        zIndex = Indexes.obstacle;
        oldPosition.set(x,y);
    }



    @Override
    public boolean initPhysicsObject(World world) {
        // Without a region there is no size for the shape, so no body is created.
        if (region == null) return false;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(position);
        bodyDef.position.scl(WORLD_TO_BOX);
        bodyDef.linearDamping = 20;
        bodyDef.angularDamping = 20f;
        bodyDef.fixedRotation = fixedRotation;
        bodyDef.angle = angle.value * MathUtils.degreesToRadians;
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();

        // setAsBox takes half-extents, so a factor of 0.4 gives a box 80% of the region's size: a
        // region 100 wide gets a half-width of 40, or 80 wide in total.
        shape.setAsBox(
                region.getRegionWidth() * 0.4f * WORLD_TO_BOX,
                region.getRegionHeight() * 0.4f * WORLD_TO_BOX
        );

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // Boxes are 2.5 times denser in network games, 15 instead of 6.
        if(ZombieGame.networkGame)
        fixtureDef.density = 15f;
        else fixtureDef.density = 6f;
        fixtureDef.friction = 0.1f;
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);

        // The fixture keeps its own copy of the shape, so the native shape memory can be freed
        // here.
        shape.dispose();
        return true;
    }


    /**
     * Returns true on any call that leaves life at 0 or below, not only the first. From 5, damage
     * 3 leaves 2 (false), and another 3 leaves -1 (true) and hides the box.
     */
    public boolean applyDamage(int damage){
        boolean result = false;
        life -= damage;
        if(life<=0){
            visible=false;
            result = true;
        }
        return result;
    }

    boolean isLife(){
        return (life>0);
    }

    @Override
    public void setTransform(float x, float y, float angle) {
        super.setTransform(x, y, angle);
        // Resets the last sent position so that a teleport does not by itself trigger a packet.
        oldPosition.set(x, y);
    }

    @Override
    public boolean update(float deltaTime){
        if(!ZombieGame.networkGame){
            return super.update(deltaTime);
        }

        if (body==null) return false;
        currentRegion = region;
        // Turns the body on or off whenever visibility changes, so a hidden box leaves the
        // simulation.
        if (oldVisible!=visible){
            body.setActive(visible);
            oldVisible = visible;
        }
        position.set(body.getPosition());
        position.scl(BOX_TO_WORLD);
        if (!fixedRotation)
            angle.value = MathUtils.radiansToDegrees * body.getAngle();

        // buffer holds oldPosition minus position. A move from (10,10) to (10.3,10.4) has length
        // 0.5, which is not above the limit, so no packet is sent.
        buffer.set(oldPosition);
        buffer.sub(position);
        if(buffer.len()>0.5f){
            oldPosition.set(position);

            Utils.sendPacket(new PacketObjectState(id,position.x,position.y,angle.value)); // ОТПРАВКА ПАКЕТА С СОСТОЯНИЕМ ОБЪЕКТА
        }

        return true;
    }


}
