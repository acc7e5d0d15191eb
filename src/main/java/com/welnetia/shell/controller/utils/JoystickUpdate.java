package com.welnetia.shell.controller.utils;

/**
 * JoystickUpdate - Send a callback to update the moving direction or angle for the joystick.
 * 
 * @param <T> The type of the direction or angle.
 */
public abstract class JoystickUpdate<T>
{
	/**
	 * @param updateVal The new direction or angle.
	 */
	public abstract void update(T updateVal);
}
