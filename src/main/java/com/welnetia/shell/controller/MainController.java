/*
 * Keeps two lists of elements, world and HUD, each sorted by zIndex. Each frame it steps the
 * physics world, then updates the world elements and then the HUD ones. Touches are hit-tested
 * only against HUD elements, topmost first, and the element that takes a touch down keeps that
 * pointer's drags and release. Keys and mouse moves go first to the registered processors in the
 * order they were added, and a typed character that none of them takes goes to HUD elements and
 * then world elements. enableInputController turns input off without dropping any list, and
 * stopController empties everything.
 */
package com.welnetia.shell.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.welnetia.shell.GameInstance;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.PhysicsElement;

import java.util.ArrayList;

/**
 * Holds the world and HUD elements in zIndex order, updates them with the physics world and
 * hands them the input. Lists are copied before they are walked, since a handler may change
 * screen.
 */
public class MainController extends UpdateController {
	private ArrayList<Element> objects = new ArrayList<Element>();
	private ArrayList<Element> hudObjects = new ArrayList<Element>();
	private ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();
	/** The element each pointer went down on. */
	private IntMap<Element> touched = new IntMap<Element>();
	private boolean enabled = true;
	private Vector2 point = new Vector2();

	/**
	 * Walks back from the end past every element with a higher zIndex, so elements with equal
	 * zIndex keep their insertion order. For example, with zIndexes 0, 2, 2 a new 2 goes in at
	 * index 3 and a new 1 at index 1.
	 */
	private static void insert(ArrayList<Element> list, Element element) {
		int i = list.size();
		while (i > 0 && list.get(i - 1).zIndex > element.zIndex)
			i--;
		list.add(i, element);
	}

	/** Adds a world element; a PhysicsElement gets its body. */
	public void addObject(Element element) {
		insert(objects, element);
		// The body is created in PhysicsWorld.world, so that world has to exist before a physics
		// element is added.
		if (element instanceof PhysicsElement)
			((PhysicsElement) element).initPhysicsObject(PhysicsWorld.world);
	}

	/** Removes a world element; a PhysicsElement loses its body. */
	public void removeObject(Element element) {
		objects.remove(element);
		if (element instanceof PhysicsElement) {
			PhysicsElement physicsElement = (PhysicsElement) element;
			if (physicsElement.body != null && PhysicsWorld.world != null)
				PhysicsWorld.world.destroyBody(physicsElement.body);
			physicsElement.body = null;
			physicsElement.fixture = null;
			// a body made again starts active
			physicsElement.oldVisible = true;
		}
	}

	public void addHUDObject(Element element) {
		insert(hudObjects, element);
	}

	public ArrayList<Element> getObjects() {
		return objects;
	}

	public ArrayList<Element> getHUDObjects() {
		return hudObjects;
	}

	public void addProcessor(InputProcessor processor) {
		processors.add(processor);
	}

	public void removeProcessor(InputProcessor processor) {
		processors.remove(processor);
	}

	public void enableInputController(boolean enable) {
		enabled = enable;
	}

	@Override
	public void update(float delta) {
		// Physics steps before the elements update, so each PhysicsElement copies the body
		// position from this step.
		PhysicsWorld.update(delta);
		for (Element element : objects.toArray(new Element[0]))
			element.update(delta);
		for (Element element : hudObjects.toArray(new Element[0]))
			element.update(delta);
	}

	@Override
	public void stopController() {
		objects.clear();
		hudObjects.clear();
		processors.clear();
		touched.clear();
	}

	/** Screen pixels, y down, to HUD coordinates. */
	private Vector2 toHUD(int screenX, int screenY) {
		// Flips y to point up, which Camera.toCameraCoord expects. The result is the shared field
		// point, which the next call overwrites.
		point.set(screenX, Gdx.graphics.getHeight() - screenY);
		GameInstance.mView.getHUDCamera().toCameraCoord(point);
		return point;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (!enabled)
			return false;
		Vector2 p = toHUD(screenX, screenY);
		Element[] elements = hudObjects.toArray(new Element[0]);
		// Walks from the highest zIndex down, so the element drawn on top gets the touch first. An
		// element that is hit but declines lets the ones beneath it try.
		for (int i = elements.length - 1; i >= 0; i--) {
			Element element = elements[i];
			if (element.visible && element.touchObject && element.contains(p.x, p.y)
					&& element.touchDown(p.x - element.position.x, p.y - element.position.y)) {
				touched.put(pointer, element);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Element element = touched.get(pointer);
		if (!enabled || element == null)
			return false;
		Vector2 p = toHUD(screenX, screenY);
		return element.touchDragged(p.x - element.position.x, p.y - element.position.y);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The pointer's element is removed before the enabled check, so a release while input is
		// disabled still ends that touch.
		Element element = touched.remove(pointer);
		if (!enabled || element == null)
			return false;
		Vector2 p = toHUD(screenX, screenY);
		return element.touchUp(p.x - element.position.x, p.y - element.position.y);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Only processors receive key presses and releases; elements get only typed characters.
		if (enabled)
			for (InputProcessor processor : processors.toArray(new InputProcessor[0]))
				if (processor.keyDown(keycode))
					return true;
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (enabled)
			for (InputProcessor processor : processors.toArray(new InputProcessor[0]))
				if (processor.keyUp(keycode))
					return true;
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		if (!enabled)
			return false;
		for (InputProcessor processor : processors.toArray(new InputProcessor[0]))
			if (processor.keyTyped(character))
				return true;
		// Processors come first, then HUD elements, then world elements.
		return typed(hudObjects, character) || typed(objects, character);
	}

	/** Gives a typed character to the visible elements that take keys until one uses it. */
	private static boolean typed(ArrayList<Element> list, char character) {
		for (Element element : list.toArray(new Element[0]))
			if (element.visible && element.keysObject && element.keyTyped(character))
				return true;
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		if (enabled)
			for (InputProcessor processor : processors.toArray(new InputProcessor[0]))
				if (processor.mouseMoved(screenX, screenY))
					return true;
		return false;
	}
}
