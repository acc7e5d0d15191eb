/*
 * Abstract callback that is executed with a Button and a boolean state.
 */
package com.welnetia.shell.model.ui;

public abstract class TouchAction {
	public abstract void execute(Button aButton, boolean state);
}
