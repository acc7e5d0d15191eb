package com.welnetia.shell.model.ui;

import com.badlogic.gdx.graphics.Color;
import com.welnetia.shell.manager.FontStruct;

/** Text whose content has line breaks; each line is centred. */
public class MultilineText extends Text {
	public MultilineText(String content, FontStruct font, Color color, float x, float y) {
		super(content, font, color, x, y);
	}

	public MultilineText(String content, FontStruct font, Color color, float x, float y, Align horizontal, Align vertical) {
		super(content, font, color, x, y, horizontal, vertical);
	}
}
