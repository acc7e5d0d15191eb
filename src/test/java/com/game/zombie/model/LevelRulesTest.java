/*
 * Tests level 1's path finding, zombie AI and contact rules directly against the model. Before
 * each test a fresh LevelScreen is opened with GameDriver.open, and its level and updateAI fields
 * are read and set by reflection, so the zombie only moves when a test calls updateAI or step
 * itself. Model state is changed inside run, on the game's thread, and read back from the test
 * thread afterwards.
 */
package com.game.zombie.model;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.game.zombie.ZombieGame;
import com.game.zombie.screen.LevelScreen;
import com.welnetia.shell.model.PhysicsElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Vector;

public class LevelRulesTest {
	private LevelScreen screen;
	private Level level;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Before
	public void openLevel() throws Exception {
		// Opening through open disposes whatever screen the previous test left behind.
		screen = (LevelScreen) open(() -> new LevelScreen("data/levels/level1.tmx", 1));
		Class<?> type = LevelScreen.class;
		java.lang.reflect.Field field = type.getDeclaredField("level");
		field.setAccessible(true);
		level = (Level) field.get(screen);
		field = type.getDeclaredField("updateAI");
		field.setAccessible(true);
		field.setBoolean(screen, false);
	}

	private int cell(float coordinate) {
		// Converts a world coordinate to a cell index; rows are computed with the tile width too.
		return (int) (coordinate / level.tileWidth);
	}

	@Test
	public void pathGoesRoundWallsWithoutCuttingCorners() throws Exception {
		int[] from = {cell(level.player.position.x), cell(level.player.position.y)};
		int[] to = {cell(level.zombie.position.x), cell(level.zombie.position.y)};
		Vector<Vector2> path = call(() -> level.getPath(from[0], from[1], to[0], to[1]));
		assertNotNull(path);
		int col = from[0], row = from[1];
		// Each step must be a free cell (0 in copyMapArray) at most one cell from the last, and a
		// diagonal step also needs both cells beside its corner free.
		for (Vector2 point : path) {
			int c = cell(point.x), r = cell(point.y);
			assertEquals(0, level.copyMapArray[c][r]);
			assertTrue(Math.abs(c - col) <= 1 && Math.abs(r - row) <= 1);
			assertTrue("corner cut", level.copyMapArray[c][row] == 0 && level.copyMapArray[col][r] == 0);
			col = c;
			row = r;
		}
		// The walk must end on the zombie's cell; a path to the start's own cell is empty, and the
		// test expects no path at all to cell 0, 0.
		assertArrayEquals(to, new int[] {col, row});
		assertTrue(call(() -> level.getPath(from[0], from[1], from[0], from[1])).isEmpty());
		assertNull(call(() -> level.getPath(from[0], from[1], 0, 0)));
	}

	@Test
	public void theChaseRadiusShrinksToAFifthWithTheLightOff() throws Exception {
		run(() -> {
			// The player is put 100 units left of the zombie, and the path is cleared so updateAI
			// has to plan anew.
			level.player.setTransform(level.zombie.position.x - 100, level.zombie.position.y, 0);
			level.zombie.path = null;
			level.player.flashlight.on = false;
			level.updateAI(0.01f);
		});
		// With the light off the new path must not end at the player; with it on, one more update
		// must.
		Vector2 last = level.zombie.path.lastElement();
		assertNotEquals(level.player.position, last);
		run(() -> {
			level.player.flashlight.on = true;
			level.updateAI(0.01f);
		});
		assertEquals(level.player.position, level.zombie.path.lastElement());
	}

	@Test
	public void aZombieStuckAtABoxHitsItUntilItBreaks() throws Exception {
		// Looks for a box with a wall cell on one side and a free cell on the other; the zombie
		// stands on the free side and is sent two cells past the box, through box and wall, so it
		// stays pressed against the box.
		int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (Box box : level.boxes) {
			// The boxes array ends at its first null, so the search stops there.
			if (box == null)
				break;
			int col = cell(box.position.x), row = cell(box.position.y);
			for (int[] d : sides) {
				int c = col + d[0], r = row + d[1];
				if (c < 0 || r < 0 || c >= level.widthMap || r >= level.heightMap || level.copyMapArray[c][r] == 0
						|| level.copyMapArray[col - d[0]][row - d[1]] != 0)
					continue;
				Zombie zombie = level.zombie;
				run(() -> {
					zombie.setTransform(box.position.x - d[0] * level.tileWidth, box.position.y - d[1] * level.tileHeight, 0);
					zombie.path = new Vector<Vector2>();
					zombie.path.add(new Vector2((c + d[0] + 0.5f) * level.tileWidth, (r + d[1] + 0.5f) * level.tileHeight));
				});
				long end = System.currentTimeMillis() + 15000;
				// Steps the zombie 1/60 s at a time until the box disappears or 15 seconds pass,
				// renewing the target whenever the path empties.
				while (box.visible && System.currentTimeMillis() < end) {
					run(() -> {
						if (zombie.path == null || zombie.path.isEmpty()) {
							zombie.path = new Vector<Vector2>();
							zombie.path.add(new Vector2((c + d[0] + 0.5f) * level.tileWidth, (r + d[1] + 0.5f) * level.tileHeight));
						}
						zombie.step(1 / 60f);
					});
				}
				assertFalse("the box still stands", box.visible);
				assertFalse(box.isLife());
				return;
			}
		}
		fail("no box against a wall");
	}

	@Test
	public void contactsAfterTheEndAreIgnored() throws Exception {
		// The level is ended first; moving the player onto a battery afterwards must leave it
		// visible.
		run(() -> screen.showResults(false));
		UseObject battery = null;
		for (UseObject object : level.useObjects)
			if (object != null && object.getType() == UseObject.TypeObject.BATTERY)
				battery = object;
		UseObject taken = battery;
		run(() -> level.player.setTransform(taken.position.x, taken.position.y, 0));
		frames(5);
		assertTrue(taken.visible);
	}

	/** A Box2D contact between the bodies of two elements. */
	private static Contact contact(PhysicsElement a, PhysicsElement b) {
		// A Contact with no world, overriding only the two fixture getters so the listener sees
		// the first fixture of each body.
		return new Contact(null, 0) {
			@Override
			public Fixture getFixtureA() {
				return a.body.getFixtureList().first();
			}

			@Override
			public Fixture getFixtureB() {
				return b.body.getFixtureList().first();
			}
		};
	}

	@Test
	public void aNetworkFinishLeavesTheNextContactToItsOwnObjects() throws Exception {
		LevelContactListener listener = new LevelContactListener(screen);
		run(() -> {
			// networkGame is set only for the two contacts and cleared in the same runnable, so no
			// frame sees it set.
			ZombieGame.networkGame = true;
			listener.beginContact(contact(level.player, level.zombie));
			listener.beginContact(contact(level.player, level.key));
			ZombieGame.networkGame = false;
		});
		// After the zombie contact in a network game, the key contact must still take the key.
		assertTrue("the key is not taken", level.player.key);
		assertFalse(level.key.visible);
	}
}
