/*
 * Writes a version 1.2 settings file by hand, starts the game keeping it, and checks what loading
 * made of it: ipServer added, level3Lock dropped, the time and zoom kept, the version raised to
 * 1.4, and the options page showing the kept zoom and difficulty.
 */
package com.game.zombie;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

public class SettingsMigrationTest {
	@Test
	public void anOlderSettingsFileIsMigrated() throws Exception {
		GameDriver.deleteSettings();
		Properties old = new Properties();
		old.setProperty("version", "1.2");
		old.setProperty("zombie-lab.zoom", "0.4");
		old.setProperty("zombie-lab.difficulty", "normal");
		old.setProperty("level3Lock", "true");
		old.setProperty("level5Time", "42");
		GameDriver.prefs.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(GameDriver.prefs, "zombie-lab.settings"))) {
			old.storeToXML(out, null);
		}
		GameDriver.startKeepingSettings();
		assertEquals("127.0.0.1", ZombieGame.records.getString("ipServer"));
		assertFalse(ZombieGame.records.contains("level3Lock"));
		assertEquals(42, ZombieGame.records.getInteger("level5Time"));
		assertEquals(0.4f, ZombieGame.records.getFloat("zombie-lab.zoom"), 0.0001f);
		assertEquals(1.4f, ZombieGame.records.getFloat("version"), 0.0001f);
		GameDriver.click("Options");
		// A stored zoom of 0.4 reads as its inverse, 2.50.
		assertTrue(GameDriver.shows("zoom 2.50") && GameDriver.shows("normal"));
	}
}
