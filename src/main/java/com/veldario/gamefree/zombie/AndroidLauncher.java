/*
 * Starts the game on Android with default settings, a camera width of 1280 and the count of
 * distinct touches the device reports.
 */
package com.veldario.gamefree.zombie;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.zombie.ZombieGame;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LevelScreen places the aiming controls by this: 2 where two fingers are told apart.
		int supportMultitouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT) ? 2 : 1;
		// 1280 is the same camera width that the desktop launcher passes.
		initialize(new ZombieGame(1280, supportMultitouch), new AndroidApplicationConfiguration());
	}
}
