package com.welnetia.shell.model.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A text field: a touch gives it the keys (and the on-screen keyboard), a typed character is
 * added when its EditAction allows it, backspace takes the last one off.
 */
public class Edit extends PressedButton {
	protected int maxLength = 0;
	protected EditAction editAction = null;

	public Edit(TextureRegion region, TextureRegion pressedRegion, float x, float y, Text text, int maxLength, EditAction editAction) {
		super(region, pressedRegion, x, y, text, null);
		this.maxLength = maxLength;
		this.editAction = editAction;
	}

	public String getText() {
		return text.content;
	}

	@Override
	public boolean touchDown(float x, float y) {
		keysObject = true;
		Gdx.input.setOnscreenKeyboardVisible(true);
		return super.touchDown(x, y);
	}

	@Override
	public boolean keyTyped(char character) {
		String content = text.content;
		if (character == '\b') {
			if (content.length() > 0)
				text.content = content.substring(0, content.length() - 1);
		} else if (content.length() < maxLength && editAction.change(character, this))
			text.content = content + character;
		return true;
	}
}
