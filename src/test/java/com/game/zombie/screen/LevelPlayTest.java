/*
 * Plays level 1 through the real window input. Each test returns to the main menu, clicks Play and
 * 1, and turns the zombie's AI off, so only the player moves unless a test turns it back on.
 * Helpers move the player onto an element, test tiles of the objects layer for emptiness and find
 * pickups by type; input goes through GameDriver, then frames gives the game time to react before
 * the state is read. All tests share one game started once, so records and settings written here
 * carry over to later tests.
 */
package com.game.zombie.screen;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.Box;
import com.game.zombie.model.Player;
import com.game.zombie.model.UseObject;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.model.Element;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

public class LevelPlayTest {
	private LevelScreen screen;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/** Each test starts in level 1 from the main menu, the zombie held still. */
	@Before
	public void openLevel() throws Exception {
		// Opening a fresh MainMenu first disposes whatever screen a previous test left, be it a
		// level, its results or its pause menu.
		open(() -> new MainMenu());
		click("Play");
		click("1");
		screen = (LevelScreen) screen();
		screen.updateAI = false;
	}

	private void place(Element element) throws Exception {
		// Moving the player's body onto the element lets the game's own contact handling react
		// during the next frames.
		run(() -> screen.level.player.setTransform(element.position.x, element.position.y, 0));
	}

	private boolean free(int col, int row) {
		TiledMapTileLayer layer = (TiledMapTileLayer) screen.level.map.getLayers().get("objects");
		// A cell is free when it lies inside the objects layer and holds no tile; anything outside
		// counts as blocked.
		return col >= 0 && row >= 0 && col < layer.getWidth() && row < layer.getHeight() && layer.getCell(col, row) == null;
	}

	/**
	 * Returns the first pickup of that type, skipping the nulls the array may hold.
	 */
	private UseObject pickup(UseObject.TypeObject type) {
		for (UseObject object : screen.level.useObjects)
			if (object != null && object.getType() == type)
				return object;
		throw new AssertionError("no " + type);
	}

	@Test
	public void theLevelShowsLitAndTimed() throws Exception {
		assertTrue(call(() -> ZombieGame.mController.getObjects().contains(screen.lightLayer)));
		assertTrue(screen.level.player.flashlight.on);
		// After 1.2 seconds and two frames the timer must read between 0-00-01 and 0-00-09.
		Thread.sleep(1200);
		frames(2);
		assertTrue(screen.time.content, screen.time.content.matches("0-00-0[1-9]"));
	}

	@Test
	public void keysMoveTheMouseAimsAndEorZeroSwitchTheLight() throws Exception {
		float x = screen.level.player.position.x;
		// Twenty frames with D down must carry the player more than 20 units right; later ten
		// frames with LEFT, more than 10 units left.
		keyDown(Keys.D);
		frames(20);
		keyUp(Keys.D);
		assertTrue(screen.level.player.position.x > x + 20);
		frames(5);
		x = screen.level.player.position.x;
		keyDown(Keys.LEFT);
		frames(10);
		keyUp(Keys.LEFT);
		assertTrue(screen.level.player.position.x < x - 10);
		frames(5);
		// With the keys up and five frames gone, the player must stay within half a unit
		// vertically over ten more frames.
		float y = screen.level.player.position.y;
		frames(10);
		assertEquals(y, screen.level.player.position.y, 0.5f);
		// The mouse at the top centre of the window aims at 90 degrees, at the left middle at 180,
		// whose sign the test ignores.
		mouseMoved(Gdx.graphics.getWidth() / 2, 0);
		assertEquals(90, screen.level.player.angle.value, 1);
		mouseMoved(0, Gdx.graphics.getHeight() / 2);
		assertEquals(180, Math.abs(screen.level.player.angle.value), 1);
		// E turns the light off and the 0 key turns it on again.
		key(Keys.E);
		assertFalse(screen.level.player.flashlight.on);
		key(Keys.NUM_0);
		assertTrue(screen.level.player.flashlight.on);
	}

	@Test
	public void ctrlHeldPushesABox() throws Exception {
		// Tiles are taken as square, so the map's tile width serves for both axes.
		float w = screen.level.map.getProperties().get("tilewidth", Integer.class);
		// Each row holds a step in columns, a step in rows, and the key that walks that way.
		int[][] directions = {{1, 0, Keys.D}, {-1, 0, Keys.A}, {0, 1, Keys.W}, {0, -1, Keys.S}};
		for (Box box : screen.level.boxes) {
			if (box == null)
				break;
			int col = (int) (box.position.x / w), row = (int) (box.position.y / w);
			for (int[] d : directions) {
				// The player needs a free cell behind the box, and the box two free cells ahead of
				// it.
				if (!free(col - d[0], row - d[1]) || !free(col + d[0], row + d[1]) || !free(col + 2 * d[0], row + 2 * d[1]))
					continue;
				// The player stands one tile behind the box facing along the push: atan2 gives 0,
				// 180, 90 or -90 degrees.
				run(() -> screen.level.player.setTransform(box.position.x - d[0] * w, box.position.y - d[1] * w,
						(float) Math.toDegrees(Math.atan2(d[1], d[0]))));
				frames(10);
				// The box's position projected on the push direction; after 30 frames with Ctrl
				// and the direction held it must have grown by more than 5 units.
				float along = box.position.x * d[0] + box.position.y * d[1];
				keyDown(Keys.CONTROL_LEFT);
				keyDown(d[2]);
				frames(30);
				keyUp(d[2]);
				keyUp(Keys.CONTROL_LEFT);
				assertTrue(box.position.x * d[0] + box.position.y * d[1] > along + 5);
				return;
			}
		}
		fail("no box with room to push it");
	}

	@Test
	public void batteryWidensTheLightAndSpeedSpeedsUp() throws Exception {
		UseObject battery = pickup(UseObject.TypeObject.BATTERY);
		float radius = screen.level.player.flashlight.radius;
		place(battery);
		frames(5);
		assertFalse(battery.visible);
		// The battery adds 25 to the light radius; speed is a static field of Player, read with a
		// null target, and must be 75 after the pickup.
		assertEquals(radius + 25, screen.level.player.flashlight.radius, 0.01f);
		UseObject speed = pickup(UseObject.TypeObject.SPEED);
		place(speed);
		frames(5);
		assertFalse(speed.visible);
		Field field = Player.class.getDeclaredField("speed");
		field.setAccessible(true);
		assertEquals(75f, field.getFloat(null), 0.01f);
	}

	@Test
	public void theZombieChasesAndInfects() throws Exception {
		screen.updateAI = true;
		// With the AI back on, the player starts 150 units left of the zombie and the test waits
		// for the results.
		run(() -> screen.level.player.setTransform(screen.level.zombie.position.x - 150, screen.level.zombie.position.y, 0));
		waitFor("the zombie reaching the player", () -> screen.resultsGame);
		assertTrue(shows("infected"));
		// A lost level dims the Next button to half opacity.
		assertEquals(0.5f, nextButton().color.a, 0.001f);
	}

	private Element nextButton() throws Exception {
		// The Next button is found by its place, a quarter of the HUD right of and below the
		// centre.
		float w = ZombieGame.mView.getHUDCamera().getWidth(), h = ZombieGame.mView.getHUDCamera().getHeight();
		for (Element element : hud())
			if (element.position.x == w * 0.25f && element.position.y == -h * 0.25f)
				return element;
		throw new AssertionError("no Next button");
	}

	@Test
	public void keyThenDoorWinsKeepsTheRecordAndUnlocksTheNext() throws Exception {
		// The level's record is removed so the finish counts as a new one.
		run(() -> ZombieGame.records.remove("level1Time"));
		place(screen.level.door);
		// Reaching the door without the key must not end the level.
		frames(5);
		assertFalse(screen.endGame);
		place(screen.level.key);
		frames(5);
		assertTrue(screen.level.player.key);
		assertFalse(screen.level.key.visible);
		// Waiting 1.1 seconds makes the finish time one second, stored as 1 and shown as
		// "0-00-01".
		Thread.sleep(1100);
		place(screen.level.door);
		waitFor("the results", () -> screen.resultsGame);
		assertTrue(shows("level 1 completed"));
		assertTrue(shows("new record"));
		assertTrue(shows("0-00-01"));
		assertEquals(1, ZombieGame.records.getInteger("level1Time", -1));
		// Finishing level 1 unlocks level 2: the lock must read false, where a missing entry would
		// give true.
		assertFalse(ZombieGame.records.getBoolean("level2Lock", true));
		// The results' left button, a quarter left of and below the centre, leads back to the main
		// menu.
		touch(-ZombieGame.mView.getHUDCamera().getWidth() * 0.25f, -ZombieGame.mView.getHUDCamera().getHeight() * 0.25f);
		assertTrue(screen() instanceof MainMenu);
		click("Play");
		assertTrue(shows("0-00-01"));
		// Level 1 now has a time, so nine of the first page's ten levels still show "none".
		assertEquals(9, labels().stream().filter("none"::equals).count());
	}

	@Test
	public void zoomButtonsStepWithinLimitsAndTheNextLevelKeepsIt() throws Exception {
		// A stored zoom of 0.5 is a factor of 2; the camera's zoom is the inverse of the factor,
		// so one step up gives 1 / 2.25.
		run(() -> ZombieGame.records.putFloat("zombie-lab.zoom", 0.5f));
		touch(screen.zoomPlus);
		assertEquals(1 / 2.25f, ZombieGame.mView.getCamera().zoom, 0.001f);
		// The test expects the factor to stop at 2.75 however often it is raised, and eight steps
		// down to stop at 1, which is also stored.
		touch(screen.zoomPlus);
		touch(screen.zoomPlus);
		touch(screen.zoomPlus);
		assertEquals(1 / 2.75f, ZombieGame.mView.getCamera().zoom, 0.001f);
		for (int i = 0; i < 8; i++)
			touch(screen.zoomMinus);
		assertEquals(1f, ZombieGame.mView.getCamera().zoom, 0.001f);
		assertEquals(1f, ZombieGame.records.getFloat("zombie-lab.zoom"), 0.001f);
		// One step up gives a factor of 1.25, so the next level must open with camera zoom 1 /
		// 1.25 = 0.8.
		touch(screen.zoomPlus);
		place(screen.level.key);
		frames(3);
		place(screen.level.door);
		waitFor("the results", () -> screen.resultsGame);
		touch(nextButton());
		LevelScreen next = (LevelScreen) screen();
		assertEquals(2, next.levelNum);
		assertEquals(0.8f, ZombieGame.mView.getCamera().zoom, 0.001f);
	}

	@Test
	public void escapeOpensTheMenuWithItsOptionsPage() throws Exception {
		key(Keys.ESCAPE);
		assertTrue(screen.getPause());
		assertTrue(shows("Resume") && shows("Options") && shows("Exit"));
		click("Options");
		assertTrue(shows("sound on") && shows("music on") && shows("Back") && labels().stream().anyMatch(t -> t.startsWith("zoom ")));
		key(Keys.ESCAPE);
		assertTrue(shows("Resume") && !shows("sound on"));
		click("Resume");
		assertFalse(screen.getPause());
		// Calling pause directly must show the menu as well.
		run(() -> screen.pause());
		assertTrue(screen.menu.getVisible());
		click("Exit");
		assertTrue(screen() instanceof MainMenu);
	}

	@Test
	public void resultsRepeatOpensTheSameLevelAndLevel15HasNoNext() throws Exception {
		run(() -> screen.showResults(false));
		waitFor("the results", () -> screen.resultsGame);
		// The results' middle button repeats the level with a new LevelScreen instance.
		touch(0, -ZombieGame.mView.getHUDCamera().getHeight() * 0.25f);
		LevelScreen again = (LevelScreen) screen();
		assertNotSame(screen, again);
		assertEquals(1, again.levelNum);
		LevelScreen last = (LevelScreen) open(() -> new LevelScreen("data/levels/level15.tmx", 15));
		last.updateAI = false;
		run(() -> last.showResults(true));
		waitFor("the results", () -> last.resultsGame);
		// Level 15 has no next level: its Next button is dimmed and touching it keeps the same
		// screen.
		assertEquals(0.5f, nextButton().color.a, 0.001f);
		touch(nextButton());
		assertSame(last, screen());
	}

	private boolean musicPlays() throws Exception {
		return call(() -> ResourceManager.instance.assets.get("data/music/backmusic.ogg", Music.class).isPlaying());
	}

	@Test
	public void musicTurnedBackOnPlaysInTheLevelButNotAfterResults() throws Exception {
		assertTrue(musicPlays());
		key(Keys.ESCAPE);
		click("Options");
		// Inside the level's pause menu, clicking "music on" stops the music and "music off"
		// starts it again.
		click("music on");
		assertFalse(musicPlays());
		click("music off");
		assertTrue(musicPlays());
		key(Keys.ESCAPE);
		click("Resume");
		run(() -> screen.showResults(false));
		waitFor("the results", () -> screen.resultsGame);
		// Back in the main menu after the results, toggling music off and on must not restart the
		// level's music.
		touch(-ZombieGame.mView.getHUDCamera().getWidth() * 0.25f, -ZombieGame.mView.getHUDCamera().getHeight() * 0.25f);
		assertTrue(screen() instanceof MainMenu);
		click("Options");
		click("music on");
		click("music off");
		assertFalse(musicPlays());
	}
}
