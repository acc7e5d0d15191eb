package com.welnetia.shell.controller.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.view.Camera;

/**
 * JoystickMove - Define and manage a joystick
 *
 */
public class JoystickMove extends Element
{
	/**
	 * Joystick Dragger.
	 * This object display on top of the joystick and show where the finger touch the screen.
	 */
	public Element dragger = null;
	
	/**
	 * Base position, restored when the finger is released.
	 * So we can replace the dragger at his base position.
	 */
	private Vector2 positionBuffer = new Vector2(0, 0);
	
	
	/**
	 * Callback to send moving info.
	 */
	private JoystickUpdate<Vector2> action = null;
	
	/**
	 * Save if touch down has been detected on this object.
	 */
	private boolean isTouched = false;
	
	/**
	 * Define where is out finger touch.
	 */
	private Vector2 moveVec = new Vector2(0, 0);
	
	/**
	 * Save touch radius
	 */
	private float touchRadius = 0;
	
	/**
	 * JoystickMove Constructor.
	 * 
	 * @param x The screen position on X.
	 * @param y The screen position on Y.
	 * @param r The image display in the background.
	 * @param rDragger The image used to display the dragger.
	 * @param updateAction Callback to send update for the move.
	 */
	public JoystickMove(float x, float y, TextureRegion r, TextureRegion rDragger, JoystickUpdate<Vector2> updateAction)
	{
    	super(r, x, y);
    	this.positionBuffer.set(x, y);
    	this.action = updateAction;
    	
    	this.dragger = new Element(rDragger, x, y);
    	// The dragger shares this element's scale object, so scaling the joystick scales the
    	// dragger too.
    	this.dragger.scale = this.scale;
    	this.dragger.color = this.color;
    	
    	this.touchObject = true;
    	
    	// The radius is half the unscaled region width. It is multiplied by scale.x when clamping.
    	this.touchRadius = r.getRegionWidth() * 0.5f;
	}

    
    // ==============================================
	// PUBLIC
    // ==============================================
	/**
	 * ManagerInputListener.touchDown()
	 */
	public boolean touchDown (float x, float y)
	{
		this.isTouched = true;
		// The base moves by the touch offset so the joystick recentres under the finger.
		// positionBuffer restores it on release.
		this.position.add(x, y);
		
		this.dragger.position.add(x, y);
		
		return true;
	}
	
	
	/**
	 * ManagerInputListener.touchDragged()
	 */
	public boolean touchDragged (float x, float y)
	{
		// Drags that did not start with a touchDown on this object are ignored and not consumed.
		if (this.isTouched == false)
			return false;
		
		// The offset is from the recentred base. It is clamped to the radius: with radius 50 and
		// scale 1, a drag of (60, 80), length 100, becomes (30, 40).
		this.moveVec.set(x, y);
		
		// Define the max moving vec.
		if (this.moveVec.len() > touchRadius * this.scale.x)
		{
			this.moveVec.nor();
			this.moveVec.scl(this.touchRadius * this.scale.x);
		}
		
		this.dragger.position.set(this.position);
		this.dragger.position.add(this.moveVec.x, this.moveVec.y);
		
		return true;
	}
	
	
	/**
	 * ManagerInputListener.touchUp()
	 */
	public boolean touchUp (float x, float y)
	{
		boolean ret = false;
		
		// Returns false when this joystick was not touched, leaving the event to others.
		if (this.isTouched)
		{
			ret = true;
			this.isTouched = false;
			
			this.moveVec.set(0, 0);
			this.position.set(this.positionBuffer);
			
			this.dragger.position.set(this.position);
		}
		
		return ret;
	}
	
	
	/**
	 * Element.update()
	 */
	@Override
	public boolean update (float deltaTime)
	{
		// A copy is sent every frame, including zero while idle.
		action.update(this.moveVec.cpy());
		
		this.dragger.update(deltaTime);
		
		return super.update(deltaTime);
	}

	
	/**
	 * Element.draw()
	 */
	public boolean draw(Camera camera)
	{
		// The dragger is drawn after the base so it appears on top. It is skipped if the base is
		// not drawn.
		return super.draw(camera) == true ? this.dragger.draw(camera) : false;
	}
}
