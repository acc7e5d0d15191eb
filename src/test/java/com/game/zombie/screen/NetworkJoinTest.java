/*
 * Drives the running game as the side that joins, while the test acts as host with its own
 * ServerSocket on the game's server port. The first test runs before that socket exists, so
 * connecting fails and only the address field and saved address are checked. The second test opens
 * the socket, and later tests accept on it through join, which reads the game's type-1 request and
 * answers with level 1 and a role. End messages use type 9, where 1 means the zombie caught the
 * human and 0 means the human got out.
 */
package com.game.zombie.screen;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.game.zombie.Peer;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.Box;
import com.game.zombie.model.UseObject;
import com.game.zombie.network.Client;
import com.game.zombie.network.Server;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.ui.Edit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.net.ServerSocket;
import java.net.Socket;

/** The game joins; the test is the host, on loopback. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkJoinTest {
	/**
	 * Created in the second test and reused by the later ones; the last test closes it itself, and
	 * closing a ServerSocket a second time has no effect.
	 */
	private static ServerSocket host;
	/** The host's end of the joined game. */
	private static Peer peer;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@AfterClass
	public static void closeHost() throws Exception {
		if (host != null)
			host.close();
	}

	/**
	 * On the Network screen the first Edit in the HUD is taken as the address field.
	 */
	private static Edit addressField() throws Exception {
		for (Element element : hud())
			if (element instanceof Edit)
				return (Edit) element;
		throw new AssertionError("no address field");
	}

	/** Joins the test's host, which answers with that level and role byte. */
	private static NetworkLevelScreen join(int zombieMode) throws Exception {
		open(() -> new MainMenu());
		click("Network");
		// The address saved by the first test is expected to be shown again.
		assertEquals("127.0.0.1", addressField().getText());
		click("Connect");
		// accept blocks until the game connects after Connect.
		peer = new Peer(host.accept(), false);
		peer.next(1);
		// A role of 1 makes the game play the zombie, as the second test asserts; 0 makes it the
		// human.
		peer.send(1, 1, zombieMode);
		waitFor("the level", () -> ZombieGame.mGame.getScreen() instanceof NetworkLevelScreen);
		return (NetworkLevelScreen) screen();
	}

	@Test
	public void a_theAddressTakesDigitsAndDotsAndNobodyAnswers() throws Exception {
		click("Network");
		Edit field = addressField();
		touch(field);
		type("12a7.0.0.1 x");
		assertEquals("127.0.0.1", field.getText());
		type("23456789");
		// The field stops at 15 characters, so of "23456789" only 234567 is kept, and six
		// backspaces remove them again.
		assertEquals("127.0.0.1234567", field.getText());
		type("\b\b\b\b\b\b");
		assertEquals("127.0.0.1", field.getText());
		// Nothing listens on the port yet, so the connect fails, but the typed address is still
		// saved.
		click("Connect");
		waitForText("connect error");
		assertFalse(Client.instance.isRun());
		assertEquals("127.0.0.1", ZombieGame.records.getString("ipServer"));
		click("Back");
	}

	@Test
	public void b_joiningAHumanHostPlaysTheZombie() throws Exception {
		host = new ServerSocket(Server.port);
		NetworkLevelScreen screen = join(1);
		assertTrue(screen.zombieMode);
		assertEquals(0.25f, screen.level.player.flashlight.color.z, 0);
		assertFalse(screen.level.key.visible);
		// End code 0 means the human got out, so the zombie side loses.
		peer.send(9, 0);
		peer.socket.close();
		waitFor("the results", () -> screen.resultsGame);
		assertTrue(shows("you lose"));
	}

	@Test
	public void c_theHumanTouchedByTheZombieEndsTheGameOnBothSides() throws Exception {
		NetworkLevelScreen screen = join(0);
		assertFalse(screen.zombieMode);
		key(Keys.E);
		// Pressing E must send a type-5 message.
		peer.next(5);
		// Putting the human on the zombie's position makes the game send {9, 1} and end as a loss.
		run(() -> screen.level.player.setTransform(screen.level.zombie.position.x, screen.level.zombie.position.y, 0));
		assertArrayEquals(new float[] {9, 1}, peer.next(9), 0);
		waitFor("the results", () -> screen.resultsGame);
		assertTrue(shows("you lose"));
	}

	@Test
	public void d_pickupsAndBoxesReachTheHostAndTheDoorWithTheKeyWins() throws Exception {
		NetworkLevelScreen screen = join(0);
		UseObject pickup = screen.level.useObjects[0];
		run(() -> screen.level.player.setTransform(pickup.position.x, pickup.position.y, 0));
		assertArrayEquals(new float[] {3, pickup.id}, peer.next(3), 0);
		Box box = screen.level.boxes[0];
		run(() -> screen.level.player.setTransform(box.position.x, box.position.y, 0));
		float[] state = peer.next(2);
		// Player states with id 0 come between box states, so they are skipped until a box
		// reports.
		while (state[1] == 0)
			state = peer.next(2);
		assertEquals(box.id, state[1], 0);
		assertEquals(box.position.x, state[2], 30);
		run(() -> screen.level.player.setTransform(screen.level.key.position.x, screen.level.key.position.y, 0));
		// A few frames let the key pickup take effect before the player is moved to the door.
		frames(5);
		run(() -> screen.level.player.setTransform(screen.level.door.position.x, screen.level.door.position.y, 0));
		assertArrayEquals(new float[] {9, 0}, peer.next(9), 0);
		waitFor("the results", () -> screen.resultsGame);
		assertTrue(shows("you win"));
	}

	@Test
	public void e_aDroppedHostSendsTheJoinerToTheMainMenu() throws Exception {
		NetworkLevelScreen screen = join(0);
		peer.socket.close();
		waitFor("the main menu", () -> ZombieGame.mGame.getScreen() instanceof MainMenu);
	}

	@Test
	public void f_aHostThatLeavesBeforeAnsweringGivesAConnectError() throws Exception {
		open(() -> new MainMenu());
		click("Network");
		click("Connect");
		// Accepts the game's connection, stops listening, reads one byte of its request and closes
		// without answering, which must show a connect error.
		Socket joined = host.accept();
		host.close();
		joined.getInputStream().read();
		joined.close();
		waitForText("connect error");
	}
}
