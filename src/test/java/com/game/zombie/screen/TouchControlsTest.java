/*
 * Checks the touch joysticks and buttons as an Android player would meet them, sending touches
 * through the game's own input processor. After a normal start, Gdx.app is swapped for a proxy
 * that answers getType with Android and hands every other call to the desktop application. The
 * loading screen is then shown again so the game rebuilds its controls for that platform. The
 * level helper saves the joystick types and the multitouch setting before opening level 1 with the
 * AI off. The move helper reads the player's private move vector after two frames, so each check
 * sees the input already applied.
 */
package com.game.zombie.screen;

import static com.game.zombie.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.Player;
import com.welnetia.shell.controller.utils.JoystickAngle;
import com.welnetia.shell.controller.utils.JoystickArrows;
import com.welnetia.shell.controller.utils.JoystickMove;
import com.welnetia.shell.controller.utils.JoystickUpdate;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.model.Element;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The Android touch controls, reached as on Android: the game is told it runs there (the only
 * change), loads again and builds its controls itself; touches go through its input processor.
 */
public class TouchControlsTest {
	@BeforeClass
	public static void startAsAndroid() throws Exception {
		start();
		Application desktop = Gdx.app;
		// The proxy changes only getType and forwards every other method with its arguments to the
		// real application.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : method.invoke(desktop, args));
		open(() -> new LoadingScreen());
		waitFor("the main menu", () -> ZombieGame.mGame.getScreen() instanceof MainMenu);
	}

	/**
	 * A joy1 of 0 gives the arrows pad and 1 the drag stick; a joy2 of 0 gives the aim wheel and 1
	 * a drag stick; the multitouch value moves the aim control.
	 */
	private static LevelScreen level(int joy1, int joy2, int multitouch) throws Exception {
		run(() -> {
			ZombieGame.records.putInteger("zombie-lab.joy1", joy1);
			ZombieGame.records.putInteger("zombie-lab.joy2", joy2);
			ZombieGame.mGame.supportMultitouch = multitouch;
		});
		LevelScreen screen = (LevelScreen) open(() -> new LevelScreen("data/levels/level1.tmx", 1));
		// Stops the AI so that nothing but the touches changes the player.
		screen.updateAI = false;
		return screen;
	}

	private static Vector2 move(LevelScreen screen) throws Exception {
		Field field = Player.class.getDeclaredField("moveVec");
		field.setAccessible(true);
		frames(2);
		// Returns a copy, so the value no longer changes when later frames update the vector.
		return call(() -> ((Vector2) field.get(screen.level.player)).cpy());
	}

	private static void at(int pointer, Element element, float dx, float dy) throws Exception {
		// Offsets are fractions of the element's size measured from its position; dx 0.4 on a
		// 100-wide element touches 40 units away.
		touchDown(pointer, element.position.x + dx * element.getWidth(), element.position.y + dy * element.getHeight());
	}

	@Test
	public void optionsSwitchTheJoystickTypesAndSizes() throws Exception {
		run(() -> {
			ZombieGame.records.putInteger("zombie-lab.joy1", 1);
			ZombieGame.records.putInteger("zombie-lab.joy2", 0);
		});
		open(() -> new MainMenu());
		click("Options");
		// Each option label shows its current value and switching it changes the saved number: the
		// stick (1) becomes 0 and the wheel (0) becomes 1.
		click("move: stick");
		assertEquals(0, ZombieGame.records.getInteger("zombie-lab.joy1"));
		click("aim: wheel");
		assertEquals(1, ZombieGame.records.getInteger("zombie-lab.joy2"));
		// The size moves up by 0.1, so 1.5 becomes 1.6, both shown and saved.
		click("size1 1.5");
		assertTrue(shows("size1 1.6"));
		assertEquals(1.6f, ZombieGame.records.getFloat("zombie-lab.joy1zoom"), 0.001f);
		click("Back");
	}

	@Test
	public void theArrowsPadMovesByItsThreeByThreeGrid() throws Exception {
		LevelScreen screen = level(0, 0, 2);
		Element pad = screen.joy1;
		assertTrue(pad instanceof JoystickArrows);
		// Being 0.4 of the size away on both axes lands in the upper-right cell, giving (1, 1).
		at(0, pad, 0.4f, 0.4f);
		assertEquals(new Vector2(1, 1), move(screen));
		touchDragged(0, pad.position.x - 0.4f * pad.getWidth(), pad.position.y);
		assertEquals(new Vector2(-1, 0), move(screen));
		touchDragged(0, pad.position.x, pad.position.y - 0.4f * pad.getHeight());
		assertEquals(new Vector2(0, -1), move(screen));
		touchUp(0, pad.position.x, pad.position.y);
		assertEquals(new Vector2(0, 0), move(screen));
	}

	@Test
	public void theArrowsPadWithoutDiagonalsMovesDownFromItsLowerMiddle() throws Exception {
		Vector2 sent = new Vector2(0, 0);
		run(() -> {
			// The pad is made at the origin with a callback that records the vector it reports.
			JoystickArrows pad = new JoystickArrows(0, 0, ResourceManager.instance.getTextureRegion("data/sprites/arrows.png"),
					ResourceManager.instance.getTextureRegion("data/sprites/arrows_down.png"), new JoystickUpdate<Vector2>() {
						@Override
						public void update(Vector2 move) {
							sent.set(move);
						}
					}, true);
			// A touch at x 0 and a quarter of the height below the centre lands in the lower
			// middle cell; update then reports (0, -1).
			pad.touchDown(0, -0.25f * pad.getHeight());
			pad.update(0);
		});
		assertEquals(new Vector2(0, -1), sent);
	}

	@Test
	public void theDragStickIsClampedToItsRadiusAndComesBackOnRelease() throws Exception {
		LevelScreen screen = level(1, 0, 2);
		JoystickMove stick = (JoystickMove) screen.joy1;
		Vector2 base = stick.position.cpy();
		// The stick jumps to where it is first touched, here 0.1 of its width to the right.
		at(0, stick, 0.1f, 0);
		Vector2 touched = stick.position.cpy();
		assertEquals(base.x + 0.1f * stick.getWidth(), touched.x, 1);
		touchDragged(0, touched.x + 1000, touched.y);
		// The clamp radius is half the region width times the scale; a 128-wide region at scale 1
		// allows 64.
		float radius = 0.5f * stick.region.getRegionWidth() * stick.scale.x;
		assertEquals(radius, move(screen).x, 1);
		assertEquals(touched.x + radius, stick.dragger.position.x, 1);
		// An offset of (10, -20) lies inside the radius, so it comes through unchanged.
		touchDragged(0, touched.x + 10, touched.y - 20);
		assertTrue(move(screen).epsilonEquals(10, -20, 0.01f));
		touchUp(0, touched.x, touched.y);
		assertEquals(new Vector2(0, 0), move(screen));
		assertEquals(base, stick.position);
		assertEquals(base, stick.dragger.position);
	}

	@Test
	public void twoPointersDriveMoveAndAimAtOnceAndTheLightButtonSwitches() throws Exception {
		LevelScreen screen = level(1, 0, 2);
		JoystickAngle wheel = (JoystickAngle) screen.joy2;
		// With multitouch on, the wheel sits bottom right, which puts x above 0 and y below 0.
		assertTrue("bottom right with multitouch", wheel.position.x > 0 && wheel.position.y < 0);
		at(0, screen.joy1, 0, 0);
		touchDragged(0, screen.joy1.position.x + 30, screen.joy1.position.y);
		// Touching the wheel above its centre aims at 90 degrees, and dragging 50 units left turns
		// it to 180.
		at(1, wheel, 0, 0.3f);
		frames(2);
		assertEquals(90, screen.level.player.angle.value, 0.5f);
		touchDragged(1, wheel.position.x - 50, wheel.position.y);
		frames(2);
		assertEquals(180, screen.level.player.angle.value, 0.5f);
		touchUp(1, wheel.position.x - 50, wheel.position.y);
		// Letting go of the aim pointer leaves the move pointer's 30-unit drag in place, so both
		// pointers are tracked apart.
		assertEquals(30, move(screen).x, 1);
		touchDragged(0, screen.joy1.position.x, screen.joy1.position.y + 40);
		assertTrue(move(screen).epsilonEquals(0, 40, 0.01f));
		frames(2);
		// The aim stays at 180 after its pointer is released.
		assertEquals(180, screen.level.player.angle.value, 0.5f);
		touchUp(0, screen.joy1.position.x, screen.joy1.position.y);

		boolean on = screen.level.player.flashlight.on;
		touch(screen.lightButton);
		assertEquals(!on, screen.level.player.flashlight.on);
		assertFalse(screen.boxButton.visible);

		LevelScreen single = level(1, 1, 1);
		// Without multitouch the aim, set to a drag stick, sits top right, and dragging it 30
		// units down aims at -90.
		assertTrue("top right without multitouch", single.joy2 instanceof JoystickMove && single.joy2.position.y > 0);
		at(1, single.joy2, 0, 0);
		touchDragged(1, single.joy2.position.x, single.joy2.position.y - 30);
		frames(2);
		assertEquals(-90, single.level.player.angle.value, 0.5f);
	}
}
