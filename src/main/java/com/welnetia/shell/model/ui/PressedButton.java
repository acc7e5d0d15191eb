/*
 * Marks itself pressed on touch down only while active. On release it runs its action with true
 * only if it was pressed and the release lies within its size around its centre. While pressed it
 * draws the pressed region, or else its own colour scaled to 0.7.
 */
package com.welnetia.shell.model.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welnetia.shell.view.Camera;

/**
 * Looks pressed while held (its pressed region, or darkened without one) and runs its action
 * when released over it.
 */
public class PressedButton extends Button {
	protected TextureRegion pressedRegion = null;
	protected boolean pressed = false;

	public PressedButton(TextureRegion region, TextureRegion pressedRegion, float x, float y, Text text, TouchAction action) {
		super(region, x, y, text, action);
		this.pressedRegion = pressedRegion;
	}

	public PressedButton(TextureRegion region, TextureRegion pressedRegion, float x, float y, TouchAction action) {
		this(region, pressedRegion, x, y, null, action);
	}

	@Override
	public boolean touchDown(float x, float y) {
		pressed = active;
		return active;
	}

	@Override
	public boolean touchUp(float x, float y) {
		boolean wasPressed = pressed;
		pressed = false;
		// x and y are relative to the centre, as MainController passes them, so inside compares
		// them with half the width and half the height.
		if (wasPressed && inside(x, y) && action != null)
			action.execute(this, true);
		return wasPressed;
	}

	@Override
	public boolean draw(Camera camera) {
		if (!pressed)
			return super.draw(camera);
		if (pressedRegion != null) {
			currentRegion = pressedRegion;
			return super.draw(camera);
		}
		// Only red, green and blue are saved and put back, so the shared color is not darkened
		// again on every frame while the button is held.
		float r = color.r, g = color.g, b = color.b;
		color.mul(0.7f, 0.7f, 0.7f, 1);
		boolean drawn = super.draw(camera);
		color.set(r, g, b, color.a);
		return drawn;
	}
}
