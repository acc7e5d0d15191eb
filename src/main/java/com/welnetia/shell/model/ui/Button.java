package com.welnetia.shell.model.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.view.Camera;

/**
 * A touchable element with an optional label; the label's position is relative to the button's
 * centre.
 */
public class Button extends Element {
	public Text text = null;
	protected TouchAction action = null;
	protected boolean active = true;

	public Button(TextureRegion region, float x, float y, Text text, TouchAction action) {
		super(region, x, y);
		this.text = text;
		this.action = action;
		touchObject = true;
	}

	/** An inactive button ignores touches. */
	public void setActive(boolean active) {
		this.active = active;
	}

	protected boolean inside(float x, float y) {
		return Math.abs(x) <= getWidth() * 0.5f && Math.abs(y) <= getHeight() * 0.5f;
	}

	@Override
	public boolean draw(Camera camera) {
		if (!super.draw(camera))
			return false;
		if (text != null) {
			text.position.add(position);
			text.draw(camera);
			text.position.sub(position);
		}
		return true;
	}
}
