package com.welnetia.shell.manager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * 
 * FontStruct - Simple struct to save font information.
 *
 */
public class FontStruct
{
	/**
	 * The size of the font when displaying.
	 */
	public int size = 0;
	
	/**
	 * The path to the font file.
	 */
	public String fontFile = "";
	
	/**
	 * The display font to use.
	 */
	public BitmapFont bitmapFont = null;
	
	/**
	 * FontStruct Constructor.
	 * 
	 * @param fontFile The font path.
	 * @param size The font size.
	 * @param bitmapFont The display font to use.
	 */
	public FontStruct(String fontFile, int size, BitmapFont bitmapFont)
	{
		this.fontFile = fontFile;
		this.size = size;
		
		this.bitmapFont = bitmapFont;
		
		// Linear filtering smooths glyphs when the font is scaled. bitmapFont must not be null
		// here.
		this.bitmapFont.getRegion().getTexture().setFilter(
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	/**
	 * FontStruct Constructor.
	 * Nb: the bitmapFont will be null.
	 * 
	 * @param fontFile The font path.
	 * @param size The font size.
	 */
	public FontStruct(String fontFile, int size)
	{
		// bitmapFont stays null with this constructor, so users must check it before drawing.
		this.fontFile = fontFile;
		this.size = size;
	}
}
