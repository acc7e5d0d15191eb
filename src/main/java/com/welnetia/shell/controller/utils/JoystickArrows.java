package com.welnetia.shell.controller.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.view.Camera;

/**
 * JoystickArrows - Define and manage a joystick
 *
 */
public class JoystickArrows extends Element
{
	/**
	 * Callback to send moving info.
	 */
	private JoystickUpdate<Vector2> action = null;
	
	/**
	 * True, a diagonal can't be taken.
	 */
	private boolean withoutDiag = false;
	
	/**
	 * The image uses when a direction must be represented.
	 */
	private TextureRegion regionDown = null;
	
	/**
	 * Define where is out finger touch.
	 * It is bigger or small or equal 1 if we want to count it as an event.
	 */
	private Vector2 moveVec = new Vector2(0, 0);
	
	/**
	 * Save the finger coord.
	 */
	private float xCoord = 0;
	private float yCoord = 0;
	
	/**
	 * Save the size of the region.
	 */
	private float rW = 0;
	private float rH = 0;
	
	/**
	 * JoystickArrows Constructor.
	 * 
	 * @param x The screen position on x.
	 * @param y The screen position on y.
	 * @param r The image display in the background.
	 * @param rArrow The image used to display the current direction.
	 * @param updateAction Callback to send update for the move.
	 * @param withoutDiag True, if a joystick can't have diagonal.
	 */
	public JoystickArrows(float x, float y, TextureRegion r, TextureRegion rArrow, JoystickUpdate<Vector2> updateAction, boolean withoutDiag)
	{
    	super(r, x, y);
    	
    	this.regionDown = rArrow;
    	this.action = updateAction;
    	this.withoutDiag = withoutDiag;
    	
    	this.touchObject = true;
	}
	
	
	/**
	 * JoystickArrows Constructor.
	 * By default, diagonal is enabled.
	 * 
	 * @param x The screen position on x.
	 * @param y The screen position on y.
	 * @param r The image display in the background.
	 * @param rArrow The image used to display the current direction.
	 * @param updateAction Callback to send update for the move.
	 */
	public JoystickArrows(float x, float y, TextureRegion r, TextureRegion rArrow, JoystickUpdate<Vector2> updateAction)
	{
    	this(x, y, r, rArrow, updateAction, false);
	}

    
    // ==============================================
	// PUBLIC
    // ==============================================
	/**
	 * ManagerInputListener.touchDown()
	 */
	public boolean touchDown (float x, float y)
	{
		return touchDragged(x, y);
	}
	
	
	/**
	 * ManagerInputListener.touchDragged()
	 */
	public boolean touchDragged (float x, float y)
	{
		this.rW = this.getWidth();
		this.rH = this.getHeight();
		
		// Touch coordinates are relative to the centre. Adding half the size shifts them to
		// 0..width. For example, with width 90, x = -45 gives 0 and x = 44 gives 89.
		this.xCoord = rW * 0.5f + x;
		this.yCoord = rH * 0.5f + y;
		
		this.moveVec.set(0, 0);
		
		if (withoutDiag)
		{
			// Columns are thirds, giving -1, 0 or 1. Rows are halves, so newY is 0 for the lower
			// half and 1 for the upper half. In the upper half, only the middle column produces a
			// move, and it is straight up.
			int newX = (int)(xCoord / (rW / 3f)) - 1;
			int newY = (int)(yCoord / (rH / 2f));
			if (newY > 0)
			{
				if (newX == 0)
					this.moveVec.y += newY;
			}
			else
			{
				// In the lower half, the side columns give left and right, the middle one down.
				this.moveVec.x += newX;
				if (newX == 0)
					this.moveVec.y -= 1;
			}
		}
		else
		{
			// This is a 3 by 3 grid, so each axis is -1, 0 or 1. Touches past the element's edges
			// can give values beyond ±1, and the int cast truncates toward zero.
			this.moveVec.x += (int)(xCoord / (rW / 3f)) - 1;
			this.moveVec.y += (int)(yCoord / (rH / 3f)) - 1;
		}
		
		
		return true;
	}
	
	
	/**
	 * ManagerInputListener.touchUp()
	 */
	public boolean touchUp (float x, float y)
	{
		this.moveVec.set(0, 0);
		
		return true;
	}
	
	
	/**
	 * Element.update()
	 */
	@Override
	public boolean update (float deltaTime)
	{
		// A copy is sent every frame, including zero while idle, so the callback cannot change the
		// internal vector.
		action.update(this.moveVec.cpy());
		
		return super.update(deltaTime);
	}

	
	/**
	 * Element.draw()
	 */
	public boolean draw(Camera camera)
	{
		// The arrow overlay is skipped when the base is not drawn or no direction is held.
		if (super.draw(camera) == false)
			return false;
		else if (this.moveVec.x == 0 && this.moveVec.y == 0)
			return true;
		
		// The arrow is shifted one third of the width per horizontal step.
		float posX = this.moveVec.x * this.getWidth() * 1F / 3F;
		float posY = this.moveVec.y * this.getHeight() * 1F;
		// The arrow image has three columns, chosen by x. For example, x = -1 selects U 0 to 1/3.
		this.regionDown.setU((this.moveVec.x + 1) * (1F / 3F));
		this.regionDown.setU2((this.moveVec.x + 2) * (1F / 3F));
		
		if (this.withoutDiag)
		{
			if (this.moveVec.y > 0)
			{
				// Without diagonals the image has two rows: the upper half for up and the lower
				// half for every other direction.
				this.regionDown.setV(0 * 0.5F);
				this.regionDown.setV2(0 + 1 * 0.5F);
			}
			else
			{
				this.regionDown.setV(0 + 1 * 0.5F);
				this.regionDown.setV2(0 + 2 * 0.5F);
			}
		}
		else
		{
			// The row is chosen by y, with V set larger than V2. For example, y = 1 gives V 1 and
			// V2 2/3, and y = -1 gives V 1/3 and V2 0.
			this.regionDown.setV(1 + (this.moveVec.y - 1) * (1F / 3F));
			this.regionDown.setV2(1 + (this.moveVec.y - 2) * (1F / 3F));
			
			posY *= 1F / 3F;
		}
		
		super.drawRegion(camera, this.regionDown, this.position.x + posX, this.position.y + posY, this.angle.value, this.scale.x, this.scale.y);
		
		return true;
	}
}
