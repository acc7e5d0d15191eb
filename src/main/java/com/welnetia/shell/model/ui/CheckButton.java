/*
 * Flips its checked state on touch down rather than on release, runs its action with the new
 * state, and draws its checked region while checked.
 */
package com.welnetia.shell.model.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welnetia.shell.view.Camera;

/** Each touch flips it and runs its action with the new state. */
public class CheckButton extends Button {
	protected TextureRegion checkedRegion = null;
	protected boolean checked = false;

	public CheckButton(TextureRegion region, TextureRegion checkedRegion, float x, float y, TouchAction action) {
		super(region, x, y, null, action);
		this.checkedRegion = checkedRegion;
	}

	/**
	 * Sets the state without running the action.
	 */
	public void setCheck(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean touchDown(float x, float y) {
		if (!active)
			return false;
		checked = !checked;
		if (action != null)
			action.execute(this, checked);
		return true;
	}

	@Override
	public boolean draw(Camera camera) {
		// The region is chosen on each draw, so setCheck shows from the next frame. Without a
		// checked region the normal one is drawn.
		currentRegion = checked && checkedRegion != null ? checkedRegion : region;
		return super.draw(camera);
	}
}
