/*
 * Lays out its content with the font scaled to its own scale and measures it the same way, so
 * width and height follow both scale and content. It draws shifted up by half the layout height,
 * since the font draws downward from that point. A nonzero angle draws through a batch transform
 * rotated about the position, then the old transform is put back.
 */
package com.welnetia.shell.model.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.welnetia.shell.manager.FontStruct;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.view.Camera;

/** Text drawn centred on its position, each line centred, with its scale, colour and angle. */
public class Text extends Element {
	public String content = "";
	protected FontStruct font = null;
	private GlyphLayout layout = new GlyphLayout();
	private Matrix4 transform = new Matrix4();
	private Matrix4 oldTransform = new Matrix4();

	public Text(String content, FontStruct font, Color color, float x, float y) {
		super(null, x, y);
		this.content = content;
		this.font = font;
		this.color = color;
	}

	/** CENTER is the only alignment, the one the two-argument constructor gives too. */
	public Text(String content, FontStruct font, Color color, float x, float y, Align horizontal, Align vertical) {
		this(content, font, color, x, y);
	}

	/** The size of the text as it is drawn now. */
	public GlyphLayout getTextBound() {
		BitmapFont bitmapFont = font.bitmapFont;
		// The scale is set on the font data, which every Text using the same font shares, so each
		// measure or draw sets it again first.
		bitmapFont.getData().setScale(scale.x, scale.y);
		// A target width of 0 with centre alignment centres each line on the drawing x.
		layout.setText(bitmapFont, content, color, 0, com.badlogic.gdx.utils.Align.center, false);
		return layout;
	}

	@Override
	public float getWidth() {
		return getTextBound().width;
	}

	@Override
	public float getHeight() {
		return getTextBound().height;
	}

	public float getRight() {
		return position.x + getWidth() * 0.5f;
	}

	public float getBottom() {
		return position.y - getHeight() * 0.5f;
	}

	@Override
	public boolean draw(Camera camera) {
		if (!visible)
			return false;
		GlyphLayout bound = getTextBound();
		if (angle.value == 0) {
			// For example, with a height of 20 at y = 100 the text is drawn from y = 110 downward,
			// so it spans 90 to 110.
			font.bitmapFont.draw(camera.sprite, bound, position.x, position.y + bound.height * 0.5f);
		} else {
			oldTransform.set(camera.sprite.getTransformMatrix());
			// Translating before rotating turns the text about its own position rather than the
			// camera origin.
			transform.set(oldTransform).translate(position.x, position.y, 0).rotate(0, 0, 1, angle.value);
			camera.sprite.setTransformMatrix(transform);
			font.bitmapFont.draw(camera.sprite, bound, 0, bound.height * 0.5f);
			camera.sprite.setTransformMatrix(oldTransform);
		}
		return true;
	}
}
