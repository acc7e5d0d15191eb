/*
 * Drives the running game as a network host while the test plays the joining peer over loopback
 * sockets, using the shared GameDriver helpers to click, wait and step frames. Before the game
 * starts, a separate address-echo process is launched on a free port, and the game's
 * external-address lookup is pointed at it through the zombie.ipService property. The tests share
 * one game and run in name order, because the second one starts from the menu the first one
 * leaves. Peer messages are numeric types with float fields, and each array that next returns
 * starts with its type.
 */
package com.game.zombie.screen;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.game.zombie.Peer;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.Box;
import com.game.zombie.model.Player;
import com.game.zombie.network.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

/** The game hosts; the test is the joining side, on loopback. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkHostTest {
	/**
	 * The echo child process, kept so it can be destroyed once every test has run.
	 */
	private static Process echo;

	@BeforeClass
	public static void startGame() throws Exception {
		int port;
		// Binding port 0 makes the system pick a free port, and closing the socket at once leaves
		// that port for the echo process.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		String java = System.getProperty("java.home") + "/bin/java";
		echo = new ProcessBuilder(java, "stubs/AddressEcho.java", String.valueOf(port)).inheritIO().start();
		System.setProperty("zombie.ipService", "http://127.0.0.1:" + port);
		// Gives the child process time to compile and start listening before the game can ask it
		// for an address.
		Thread.sleep(3000);
		start();
	}

	@AfterClass
	public static void stopEcho() {
		echo.destroy();
	}

	/**
	 * Goes from the main menu to a waiting host: the Network menu, then the role, then the button
	 * labelled 1.
	 */
	private static void host(String role) throws Exception {
		click("Network");
		click("Create game");
		click(role);
		click("1");
	}

	@Test
	public void a_hostWaitsWithItsAddressesAndBackStopsIt() throws Exception {
		host("Human");
		assertTrue(labels().toString(), labels().stream().anyMatch(t -> t.startsWith("Waiting for a player. Addresses:\n127.0.0.1\n")));
		assertTrue(Server.instance.isRun());
		click("Back");
		assertFalse(Server.instance.isRun());
		assertTrue(shows("Play"));
		// Hosting a second time checks that a server stopped by Back can run again.
		host("Human");
		assertTrue(Server.instance.isRun());
		click("Back");
	}

	@Test
	public void b_aZombieHostPlaysAgainstTheJoiningHuman() throws Exception {
		host("Zombie");
		Peer peer = new Peer(new Socket("127.0.0.1", Server.port), true);
		peer.send(1);
		waitFor("the level", () -> ZombieGame.mGame.getScreen() instanceof NetworkLevelScreen);
		// The third field is the joiner's role: a Zombie host gives {1, 1, 0} here, and the Human
		// host in the third test gives {1, 1, 1}.
		assertArrayEquals(new float[] {1, 1, 0}, peer.next(1), 0);
		NetworkLevelScreen screen = (NetworkLevelScreen) screen();

		// the zombie side: swapped look and place, red light, slower, no key or door
		assertEquals(1f, screen.level.player.flashlight.color.x, 0);
		assertEquals(0.25f, screen.level.player.diffuseLight.color.y, 0);
		// The zombie speed is read from a static field, hence getFloat(null), and must be 45.
		Field speed = Player.class.getDeclaredField("speed");
		speed.setAccessible(true);
		assertEquals(45f, speed.getFloat(null), 0.01f);
		assertFalse(screen.level.key.visible || screen.level.door.visible);
		// The objects layer is kept for the wall check before the box is broken.
		TiledMapTileLayer layer = (TiledMapTileLayer) screen.level.map.getLayers().get("objects");
		assertSame(screen.level.map.getTileSets().getTile(14).getTextureRegion(), screen.level.player.region);

		// what the other side does shows here
		float x = screen.level.zombie.position.x + 20, y = screen.level.zombie.position.y;
		// A state with id 0 moves the remote figure, here 20 units right of its place and turned
		// to 45 degrees.
		peer.sendState(0, x, y, 45);
		waitFor("the human's move", () -> screen.level.zombie.position.epsilonEquals(x, y, 1f));
		assertEquals(45, screen.level.zombie.angle.value, 0.01f);
		Box box = screen.level.boxes[0];
		peer.sendState(1, box.position.x + 3, box.position.y, 10);
		waitFor("the pushed box", () -> Math.abs(box.angle.value - 10) < 0.5f);
		peer.send(3, 0);
		waitFor("the pickup taken", () -> !screen.level.useObjects[0].visible);
		peer.send(4, 2, 5);
		waitFor("the box broken", () -> !screen.level.boxes[1].visible);
		// The flashlight is compared with its own earlier value, so the check works whichever way
		// it starts.
		boolean light = screen.level.player.flashlight.on;
		peer.send(5);
		waitFor("the light switched", () -> screen.level.player.flashlight.on != light);

		// and what this side does reaches the other
		float[] state = peer.next(2);
		assertEquals(0, state[1], 0);
		assertEquals(screen.level.player.position.x, state[2], 50);

		// Ctrl or Q breaks a box in front of the zombie
		Box target = screen.level.boxes[2];
		// Converts the box's place to 64-unit tile indices; for example x 200 gives column 3.
		int col = (int) (target.position.x / 64), row = (int) (target.position.y / 64);
		// With no wall cell left of the box the player stands 40 units to its left facing 0,
		// otherwise 40 units to its right facing 180.
		int side = layer.getCell(col - 1, row) == null ? -1 : 1;
		run(() -> screen.level.player.setTransform(target.position.x + side * 40, target.position.y, side < 0 ? 0 : 180));
		frames(10);
		keyDown(Keys.Q);
		// Q stays held until the type-4 message comes, which must name the target box and a damage
		// of 1.
		float[] damage = peer.next(4);
		keyUp(Keys.Q);
		assertEquals(target.id, damage[1], 0);
		assertEquals(1, damage[2], 0);

		// the human's side reports the end: the zombie caught the human
		peer.send(9, 1);
		peer.socket.close();
		// The host must show the results even after the peer disconnects, and its server must then
		// be stopped.
		waitFor("the results", () -> screen.resultsGame);
		assertTrue(shows("you win"));
		assertFalse(Server.instance.isRun());
	}

	@Test
	public void c_aDroppedPeerSendsTheHostToTheMainMenu() throws Exception {
		open(() -> new MainMenu());
		host("Human");
		Peer peer = new Peer(new Socket("127.0.0.1", Server.port), true);
		peer.send(1);
		waitFor("the level", () -> ZombieGame.mGame.getScreen() instanceof NetworkLevelScreen);
		// A Human host tells the joiner role 1, the zombie.
		assertArrayEquals(new float[] {1, 1, 1}, peer.next(1), 0);
		peer.socket.close();
		waitFor("the main menu", () -> ZombieGame.mGame.getScreen() instanceof MainMenu);
	}

	@Test
	public void d_aPeerThatLeavesBeforeJoiningStopsTheHost() throws Exception {
		open(() -> new MainMenu());
		host("Human");
		Peer peer = new Peer(new Socket("127.0.0.1", Server.port), true);
		// Reads the host's first type-1 message without ever sending its own, then disconnects.
		peer.next(1);
		peer.socket.close();
		waitFor("the host stopped", () -> !Server.instance.isRun());
	}
}
