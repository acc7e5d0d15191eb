/*
 * Looks strings up by key, loading the bundle on the first call and keeping it for every later
 * one.
 */
package com.welnetia.shell.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

/** The game's strings, from the bundle data/strings/strings. */
public enum LanguagesManager
{
	instance;

	private I18NBundle bundle = null;

	public String getString(String key)
	{
		if (bundle == null)
			bundle = I18NBundle.createBundle(Gdx.files.internal("data/strings/strings"));
		return bundle.get(key);
	}
}
