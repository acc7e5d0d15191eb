/*
 * Starts the game inside the test JVM and drives it from the test thread. startKeepingSettings
 * launches the desktop window and polls until the main menu is the current screen, collecting the
 * loading screen's texts on the way. Every later query or input goes through call, which posts
 * work to the game's render thread and blocks on a latch until it has run. The touch helpers turn
 * HUD coordinates into window pixels before handing them to the current input processor, and hud,
 * button and labels walk the visible HUD tree to find what is on screen. A start method must come
 * first, since call needs Gdx.app.
 */
package com.game.zombie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.game.zombie.desktop.DesktopLauncher;
import com.game.zombie.screen.MainMenu;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.Group;
import com.welnetia.shell.model.ui.Button;
import com.welnetia.shell.model.ui.Text;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the game as DesktopLauncher does (one window per JVM; the settings live
 * under the user.home the build sets) and drives it on its own thread through its input processor.
 */
public final class GameDriver {
	/**
	 * Resolved once, when the class loads, from whatever user.home is at that moment.
	 */
	public static final File prefs = new File(System.getProperty("user.home"), ".prefs");

	/** Starts the game with no settings: a first launch. */
	public static void start() throws Exception {
		deleteSettings();
		startKeepingSettings();
	}

	public static void deleteSettings() {
		// File.delete just returns false when a file is absent, so a launch with nothing stored
		// works too.
		new File(prefs, "zombie-lab.settings").delete();
		new File(prefs, "libgdx-shell.cfg").delete();
	}

	/** The texts the loading screen showed on its way to the main menu. */
	public static final List<String> loadingTexts = new ArrayList<String>();

	public static void startKeepingSettings() throws Exception {
		DesktopLauncher.main(new String[0]);
		// One sixty-second limit covers the whole launch, loading included.
		long end = System.currentTimeMillis() + 60000;
		// The checks short-circuit, so screen(), which posts to the game's thread, only runs once
		// both the game and Gdx.app exist; until then the loop sleeps. Each pass while loading
		// appends every label again, so loadingTexts holds repeats.
		while (ZombieGame.mGame == null || Gdx.app == null || !(screen() instanceof MainMenu)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no main menu");
			if (ZombieGame.mGame == null || Gdx.app == null)
				Thread.sleep(10);
			else
				loadingTexts.addAll(labels());
		}
	}

	/** Runs on the game's thread, at the start of the next frame. */
	public static <T> T call(Callable<T> callable) throws Exception {
		// One slot for the callable's result and one for anything it throws; an array because the
		// lambda can only capture effectively final locals.
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = callable.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			// Counted down after the catch, so the waiting thread wakes whether the callable
			// returned or threw; the latch also makes the array writes visible to it.
			done.countDown();
		});
		if (!done.await(30, TimeUnit.SECONDS))
			throw new AssertionError("the game's thread is stuck");
		// Checked and runtime exceptions are rethrown as they are; Errors and other Throwables
		// come back wrapped in an AssertionError.
		if (result[1] instanceof Exception)
			throw (Exception) result[1];
		if (result[1] != null)
			throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked") T value = (T) result[0];
		return value;
	}

	public interface Action {
		void run() throws Exception;
	}

	public static void run(Action action) throws Exception {
		call(() -> {
			action.run();
			return null;
		});
	}

	/**
	 * Each empty run waits until one posted runnable has been handled on the game's thread, so
	 * count runs let the game advance by frames before the test reads its state.
	 */
	public static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++)
			run(() -> { });
	}

	/**
	 * The condition is evaluated on the game's thread every 20 ms until it is true, failing after
	 * 20 seconds.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!call(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	public static void waitForText(String content) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!shows(content)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + content + " in " + labels());
			Thread.sleep(20);
		}
	}

	/** Leaves the screen shown for a new one, as the game's own buttons do; returns it. */
	public static Screen open(Callable<Screen> next) throws Exception {
		run(() -> {
			// The old screen is disposed before the new one is set, both inside one posted
			// runnable so no frame renders between them; next.call() also runs on the game's
			// thread.
			ZombieGame.mGame.getScreen().dispose();
			ZombieGame.mGame.setScreen(next.call());
		});
		return screen();
	}

	public static Screen screen() throws Exception {
		return call(() -> ZombieGame.mGame.getScreen());
	}

	private static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	private static int screenX(float hudX) {
		// HUD coordinates have their origin at the centre: hudX 0 gives half the window width, and
		// hudX equal to half the HUD camera's width gives the right edge.
		return Math.round((hudX / ZombieGame.mView.getHUDCamera().getWidth() + 0.5f) * Gdx.graphics.getWidth());
	}

	private static int screenY(float hudY) {
		// Window y grows downward, so the sign flips: hudY 0 is the middle row, and hudY equal to
		// half the HUD height maps to row 0 at the top.
		return Math.round((0.5f - hudY / ZombieGame.mView.getHUDCamera().getHeight()) * Gdx.graphics.getHeight());
	}

	/** Touches, in HUD coordinates, as the window's input would. */
	public static void touchDown(int pointer, float x, float y) throws Exception {
		run(() -> input().touchDown(screenX(x), screenY(y), pointer, 0));
	}

	public static void touchDragged(int pointer, float x, float y) throws Exception {
		run(() -> input().touchDragged(screenX(x), screenY(y), pointer));
	}

	public static void touchUp(int pointer, float x, float y) throws Exception {
		run(() -> input().touchUp(screenX(x), screenY(y), pointer, 0));
	}

	public static void touch(float x, float y) throws Exception {
		touchDown(0, x, y);
		touchUp(0, x, y);
	}

	public static void touch(Element element) throws Exception {
		touch(element.position.x, element.position.y);
	}

	/** Clicks the visible button with that label. */
	public static void click(String label) throws Exception {
		touch(button(label));
	}

	public static void keyDown(int keycode) throws Exception {
		run(() -> input().keyDown(keycode));
	}

	public static void keyUp(int keycode) throws Exception {
		run(() -> input().keyUp(keycode));
	}

	public static void key(int keycode) throws Exception {
		keyDown(keycode);
		keyUp(keycode);
	}

	public static void type(String characters) throws Exception {
		for (char character : characters.toCharArray())
			run(() -> input().keyTyped(character));
	}

	public static void mouseMoved(int screenX, int screenY) throws Exception {
		run(() -> input().mouseMoved(screenX, screenY));
	}

	/** Every visible HUD element, groups opened. */
	public static List<Element> hud() throws Exception {
		return call(() -> {
			List<Element> all = new ArrayList<Element>();
			// Depth first in the controller's order, so button() returns the first match in that
			// order.
			for (Element element : ZombieGame.mController.getHUDObjects())
				collect(element, all);
			return all;
		});
	}

	private static void collect(Element element, List<Element> all) throws Exception {
		// An invisible element is skipped together with all its children, even visible ones.
		if (!element.visible)
			return;
		all.add(element);
		if (element instanceof Group) {
			// Group's children are read by reflection from its elements field; renaming that field
			// breaks this lookup with NoSuchFieldException.
			Field field = Group.class.getDeclaredField("elements");
			field.setAccessible(true);
			for (Object child : (List<?>) field.get(element))
				collect((Element) child, all);
		}
	}

	public static Button button(String label) throws Exception {
		for (Element element : hud())
			if (element instanceof Button && ((Button) element).text != null && label.equals(((Button) element).text.content))
				return (Button) element;
		throw new AssertionError("no visible button " + label + " in " + labels());
	}

	public static boolean shows(String content) throws Exception {
		return labels().contains(content);
	}

	/** The texts on screen, button labels included. */
	public static List<String> labels() throws Exception {
		List<String> labels = new ArrayList<String>();
		for (Element element : hud()) {
			if (element instanceof Text)
				labels.add(((Text) element).content);
			// A button's label comes from its text field, so it is listed even when that Text is
			// not a collected child; when it is also collected, the label appears twice.
			if (element instanceof Button && ((Button) element).text != null)
				labels.add(((Button) element).text.content);
		}
		return labels;
	}
}
