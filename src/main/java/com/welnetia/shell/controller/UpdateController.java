package com.welnetia.shell.controller;

import com.badlogic.gdx.InputAdapter;

/**
 * This class is used by the MainController to
 * redirect the commands (input and un update(delta).
 **/

public abstract class UpdateController extends InputAdapter {
	/**
	 * Update method with the delta
	 *
	 * @param delta
	 */
	public abstract void update(float delta);

	/**
	 * This will execute then the controller is disposed,
	 * or when an error occour and you want to cut it some
	 * where
	 */
	public abstract void stopController();

}
