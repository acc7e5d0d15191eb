package com.welnetia.shell.controller.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.welnetia.shell.model.Element;

/**
 * JoystickAngle - An Element who represent an angle.
 *
 */
public class JoystickAngle extends Element
{
	/**
	 * Callback to send angle info.
	 */
	private JoystickUpdate<Float> action = null;
	
	/**
	 * True, if the angle must be rotated.
	 */
	private boolean needRotate = false;
	
	
	/**
	 * Define where is out finger touch.
	 * It is used to define an angle.
	 */
	private Vector2 moveVec = new Vector2(0, 0);
	
	/**
	 * JoystickAngle Constructor.
	 * 
	 * @param x The screen position on x.
	 * @param y The screen position on y.
	 * @param angle The default angle.
	 * @param r The image display in the background.
	 * @param updateAction Callback to send update for the angle.
	 * @param needRotateJoy True, if the joystick must rotate.
	 */
	public JoystickAngle(float x, float y, float angle, TextureRegion r, JoystickUpdate<Float> updateAction, boolean needRotateJoy)
	{
    	super(r, x, y, angle);
		this.action = updateAction;
		this.needRotate = needRotateJoy;
    	this.touchObject = true;
	}
	
	/**
	 * JoystickAngle Constructor.
	 * By default, the joystick will rotate.
	 * 
	 * @param x The screen position on x.
	 * @param y The screen position on y.
	 * @param angle The default angle.
	 * @param r The image display in the background.
	 * @param updateAction Callback to send update for the angle.
	 */
	public JoystickAngle(float x, float y, float angle, TextureRegion r, JoystickUpdate<Float> updateAction)
	{
    	this(x, y, angle, r, updateAction, true);
	}

    
    // ==============================================
	// PUBLIC
    // ==============================================
	/**
	 * ManagerInputListener.touchDown()
	 */
	public boolean touchDown (float x, float y)
	{
		// The first touch goes through the drag logic, so the angle is set the moment the finger
		// lands rather than on the first move.
		return touchDragged(x, y);
	}
	
	
	/**
	 * ManagerInputListener.touchDragged()
	 */
	public boolean touchDragged (float x, float y)
	{
		moveVec.set(x, y);
		// Only the direction is kept. A touch exactly at (0, 0) stays zero and is treated as no
		// input in update().
		moveVec.nor();
		
		return true;
	}
	
	
	/**
	 * ManagerInputListener.touchUp()
	 */
	public boolean touchUp (float x, float y)
	{
		// A zero vector stops the callback. The last angle stays in place after release.
		moveVec.set(0, 0);
		return true;
	}
	
	
	/**
	 * Element.update()
	 */
	@Override
	public boolean update (float deltaTime)
	{
		// The callback fires only while a finger is down, once per frame.
		if (moveVec.x != 0 || moveVec.y != 0)
		{
			// With rotation off, the callback receives the unchanged default angle. With it on, a
			// touch straight up (0, 1) gives 90 and straight left (-1, 0) gives 180.
			if (needRotate)
				this.angle.value = MathUtils.atan2(moveVec.y, moveVec.x) * MathUtils.radDeg;
			
			action.update(this.angle.value);
		}
		
		return super.update(deltaTime);
	}
}
