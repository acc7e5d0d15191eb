/*
 * Checks the main menu of one freshly started game. The tests run in name order and share that
 * game, so each starts where the previous one left off: a_ sees the first launch, b_, c_ and d_
 * each return to the main menu, and e_ clicks Play from there. stored reads a settings file back
 * from the prefs folder as XML properties, to check what the game wrote to disk.
 */
package com.game.zombie;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.game.zombie.screen.LevelScreen;
import com.welnetia.shell.GameInstance;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static Properties stored(String name) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(new File(prefs, name))) {
			properties.loadFromXML(in);
		}
		return properties;
	}

	@Test
	public void a_firstLaunchWritesDefaultsAndLoadsToTheMenu() throws Exception {
		// Texts gathered by GameDriver while it waited; at least one must look like
		// "Loading...N%", with N a number.
		assertTrue(loadingTexts.toString(), loadingTexts.stream().anyMatch(t -> t.matches("Loading\\.\\.\\.\\d+%")));
		assertEquals("0.5", stored("zombie-lab.settings").getProperty("zombie-lab.zoom"));
		assertEquals("1.4", stored("zombie-lab.settings").getProperty("version"));
		assertEquals("easy", stored("zombie-lab.settings").getProperty("zombie-lab.difficulty"));
		assertEquals("true", stored("libgdx-shell.cfg").getProperty("soundOn"));
		assertTrue(labels().containsAll(Arrays.asList("Zombie Lab", "Play", "Network", "Options", "Exit", "?")));
	}

	@Test
	public void b_helpShowsThePcPartAndHidesAgain() throws Exception {
		click("?");
		assertFalse(shows("Play"));
		assertTrue(labels().stream().anyMatch(t -> t.startsWith("Find the key") && t.contains("Esc: menu")));
		click("?");
		assertTrue(labels().containsAll(Arrays.asList("Play", "Network", "Options", "Exit")));
		assertFalse(labels().stream().anyMatch(t -> t.startsWith("Find the key")));
	}

	@Test
	public void c_optionsCycleAndAreStored() throws Exception {
		click("Options");
		assertTrue(shows("Back"));
		// The options label shows the zoom as its inverse: the stored default 0.5 reads "zoom
		// 2.00", each click adds 0.25, and after 3.00 it wraps to 1.00.
		String[] zooms = {"zoom 2.25", "zoom 2.50", "zoom 2.75", "zoom 3.00", "zoom 1.00", "zoom 1.25"};
		String label = "zoom 2.00";
		for (String next : zooms) {
			click(label);
			label = next;
			assertTrue(labels().toString(), shows(label));
		}
		// Six clicks end on "zoom 1.25", stored as its inverse, 1 / 1.25 = 0.8.
		assertEquals(0.8f, Float.parseFloat(stored("zombie-lab.settings").getProperty("zombie-lab.zoom")), 0.001f);
		// Difficulty cycles easy, normal, hard and back to easy; two clicks reach hard, which is
		// already written to disk.
		click("easy");
		click("normal");
		assertTrue(shows("hard"));
		assertEquals("hard", stored("zombie-lab.settings").getProperty("zombie-lab.difficulty"));
		click("hard");
		assertTrue(shows("easy"));
		click("sound on");
		click("music on");
		assertTrue(shows("sound off") && shows("music off"));
		assertEquals("false", stored("libgdx-shell.cfg").getProperty("soundOn"));
		assertEquals("false", stored("libgdx-shell.cfg").getProperty("musicOn"));
		// Turning sound and music back on leaves the defaults for later tests.
		click("sound off");
		click("music off");
		click("Back");
		assertTrue(labels().containsAll(Arrays.asList("Play", "Exit")));
		assertFalse(shows("sound on"));
	}

	@Test
	public void d_levelListPagesAndShowsRecords() throws Exception {
		run(() -> {
			// 3725 seconds is 1 hour, 2 minutes and 5 seconds, which the list shows as "1-02-05".
			ZombieGame.records.putInteger("level3Time", 3725);
			ZombieGame.records.flush();
		});
		click("Play");
		for (int i = 1; i <= 10; i++)
			assertTrue(shows(String.valueOf(i)));
		assertFalse(shows("11"));
		assertTrue(shows("1-02-05"));
		// Of the ten levels on the first page only level 3 has a time, so nine show "none".
		assertEquals(9, labels().stream().filter("none"::equals).count());
		// A touch at the right of the HUD, a little below the middle, turns to the second page,
		// which the test expects to hold levels 11 to 15.
		touch(GameInstance.mView.getHUDCamera().getWidth() * 0.45f, -GameInstance.mView.getHUDCamera().getHeight() * 0.1f);
		for (int i = 11; i <= 15; i++)
			assertTrue(shows(String.valueOf(i)));
		assertFalse(shows("10") || shows("16"));
		touch(-GameInstance.mView.getHUDCamera().getWidth() * 0.45f, -GameInstance.mView.getHUDCamera().getHeight() * 0.1f);
		assertTrue(shows("10"));
		click("Back");
		assertTrue(labels().containsAll(Arrays.asList("Play", "Network", "Options", "Exit")));
		assertFalse(shows("1"));
	}

	@Test
	public void e_aLevelButtonOpensItsLevel() throws Exception {
		click("Play");
		click("2");
		assertTrue(screen() instanceof LevelScreen);
		// The private levelFile field is read on the game's thread through call.
		assertEquals("data/levels/level2.tmx", call(MainMenuTest::levelFile));
	}

	private static String levelFile() throws Exception {
		java.lang.reflect.Field field = LevelScreen.class.getDeclaredField("levelFile");
		field.setAccessible(true);
		return (String) field.get(ZombieGame.mGame.getScreen());
	}
}
