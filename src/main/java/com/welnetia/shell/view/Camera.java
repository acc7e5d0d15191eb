package com.welnetia.shell.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/** An orthographic camera centred on (0, 0) that carries the batch its elements draw through. */
public class Camera extends OrthographicCamera {
	public SpriteBatch sprite = null;
	public ShapeRenderer shape = null;

	public Camera(SpriteBatch sprite, ShapeRenderer shape, float width, float height) {
		super(width, height);
		this.sprite = sprite;
		this.shape = shape;
		position.set(0, 0, 0);
		update();
	}

	/** The visible width: the viewport times the zoom. */
	public float getWidth() {
		return viewportWidth * zoom;
	}

	public float getHeight() {
		return viewportHeight * zoom;
	}

	/** Turns a screen point in pixels, y up, into camera coordinates in place. */
	public void toCameraCoord(Vector2 point) {
		point.set(position.x + (point.x / Gdx.graphics.getWidth() - 0.5f) * getWidth(),
				position.y + (point.y / Gdx.graphics.getHeight() - 0.5f) * getHeight());
	}
}
