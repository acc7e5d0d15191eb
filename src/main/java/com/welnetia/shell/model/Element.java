package com.welnetia.shell.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.welnetia.shell.view.Camera;

import java.util.HashMap;

/**
 * Something drawn by a camera: a region (or the playing animation's frame) centred on position,
 * with scale, angle in degrees and color. Touch coordinates are relative to the centre.
 */
public class Element {
	public enum Align { CENTER }

	/** An angle in degrees, an object so that it can be shared. */
	public static class Angle {
		public float value = 0;
	}

	public Vector2 position = new Vector2();
	public Vector2 scale = new Vector2(1, 1);
	public Color color = new Color(1, 1, 1, 1);
	public Angle angle = new Angle();
	public int zIndex = 0;
	public boolean visible = true;
	public boolean touchObject = false;
	public boolean keysObject = false;
	public TextureRegion region = null;
	public TextureRegion currentRegion = null;
	/** Shader the batch draws this element with; null is the batch's own. */
	public ShaderProgram shader = null;

	private HashMap<String, Animation<TextureRegion>> animations = new HashMap<String, Animation<TextureRegion>>();
	private Animation<TextureRegion> animation = null;
	private boolean loop = false;
	private float stateTime = 0;

	public Element() {
	}

	public Element(TextureRegion region, float x, float y) {
		this.region = region;
		this.currentRegion = region;
		position.set(x, y);
	}

	public Element(TextureRegion region, float x, float y, float angle) {
		this(region, x, y);
		this.angle.value = angle;
	}

	public boolean update(float deltaTime) {
		if (animation != null) {
			stateTime += deltaTime;
			currentRegion = animation.getKeyFrame(stateTime, loop);
		} else
			currentRegion = region;
		return true;
	}

	public boolean draw(Camera camera) {
		if (!visible)
			return false;
		TextureRegion frame = currentRegion != null ? currentRegion : region;
		if (frame != null)
			drawRegion(camera, frame, position.x, position.y, angle.value, scale.x, scale.y);
		return true;
	}

	public void drawRegion(Camera camera, TextureRegion region, float x, float y, float angle, float scaleX, float scaleY) {
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		camera.sprite.setColor(color);
		camera.sprite.draw(region, x - w * 0.5f, y - h * 0.5f, w * 0.5f, h * 0.5f, w, h, scaleX, scaleY, angle);
	}

	public void setShader(SpriteBatch batch) {
		batch.setShader(shader);
	}

	public float getWidth() {
		return region == null ? 0 : region.getRegionWidth() * scale.x;
	}

	public float getHeight() {
		return region == null ? 0 : region.getRegionHeight() * scale.y;
	}

	/** Whether a point in the same coordinates as position lies on the element. */
	public boolean contains(float x, float y) {
		return Math.abs(x - position.x) <= getWidth() * 0.5f && Math.abs(y - position.y) <= getHeight() * 0.5f;
	}

	public void addAnimation(String name, Animation<TextureRegion> animation) {
		animations.put(name, animation);
	}

	public Animation<TextureRegion> getAnimation(String name) {
		return animations.get(name);
	}

	/** Starts the animation from its first frame unless it is already playing. */
	public void playAnimation(String name, boolean loop) {
		Animation<TextureRegion> next = animations.get(name);
		if (next != animation)
			stateTime = 0;
		animation = next;
		this.loop = loop;
	}

	public void stopAnimation() {
		animation = null;
		currentRegion = region;
	}

	public boolean touchDown(float x, float y) {
		return false;
	}

	public boolean touchDragged(float x, float y) {
		return false;
	}

	public boolean touchUp(float x, float y) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}
}
