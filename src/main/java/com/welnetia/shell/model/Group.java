/*
 * Hit-tests its children from the last added to the first and forwards a touch to the child under
 * it. It remembers that child, so the drag and release reach it even when they leave its bounds.
 * The group counts as touched only where a visible, touchable child lies. Coordinates come in
 * relative to the group's position and are turned back into group coordinates before each child
 * gets its own relative ones.
 */
package com.welnetia.shell.model;

import com.welnetia.shell.view.Camera;

import java.util.ArrayList;

/**
 * Elements shown, hidden, drawn, updated and touched together. The children keep their own
 * positions, in the same coordinates as the group.
 */
public class Group extends Element {
	protected ArrayList<Element> elements = new ArrayList<Element>();
	private Element touched = null;

	public Group() {
		// Lets MainController hit-test the group; whether the group takes a touch still depends on
		// its children.
		touchObject = true;
	}

	public void addElement(Element element) {
		elements.add(element);
	}

	/** Sets the group and every child. */
	public void setVisible(boolean visible) {
		this.visible = visible;
		for (Element element : elements)
			element.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	@Override
	public boolean update(float deltaTime) {
		for (Element element : elements)
			element.update(deltaTime);
		return true;
	}

	@Override
	public boolean draw(Camera camera) {
		if (!visible)
			return false;
		for (Element element : elements)
			element.draw(camera);
		return true;
	}

	private Element childAt(float x, float y) {
		for (int i = elements.size() - 1; i >= 0; i--) {
			Element element = elements.get(i);
			if (element.visible && element.touchObject && element.contains(x, y))
				return element;
		}
		return null;
	}

	@Override
	public boolean contains(float x, float y) {
		return childAt(x, y) != null;
	}

	@Override
	public boolean touchDown(float x, float y) {
		// For example, a group at (100, 50) touched at relative (10, 5) gives (110, 55), and a
		// child at (120, 60) then receives (-10, -5).
		x += position.x;
		y += position.y;
		touched = childAt(x, y);
		return touched != null && touched.touchDown(x - touched.position.x, y - touched.position.y);
	}

	@Override
	public boolean touchDragged(float x, float y) {
		return touched != null && touched.touchDragged(x + position.x - touched.position.x, y + position.y - touched.position.y);
	}

	@Override
	public boolean touchUp(float x, float y) {
		Element element = touched;
		touched = null;
		return element != null && element.touchUp(x + position.x - element.position.x, y + position.y - element.position.y);
	}
}
