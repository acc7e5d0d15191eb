/*
 * Starts the game on the desktop in a 1280 by 720 window titled "Zombie Lab" and passes the camera
 * width to ZombieGame.
 */
package com.game.zombie.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.game.zombie.ZombieGame;

public class DesktopLauncher {
	/**
	 * This is the camera width given to ZombieGame, and it equals the window width.
	 */
	public static final float widthCamera = 1280;

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Zombie Lab";
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(new ZombieGame(widthCamera), config);
	}
}
