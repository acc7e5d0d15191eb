package com.welnetia.shell.model.ui;

public abstract class EditAction {
	/**
	 * Called with each character typed into the edit; true lets it be added.
	 */
	public abstract boolean change(char character, Edit edit);
}
