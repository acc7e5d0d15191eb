package com.welnetia.shell.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;

/** FreeType fonts of given sizes, loaded through ResourceManager. */
public enum FontManager
{
	instance;

	/** The asset name of a font file at one size. */
	private String name(String ttf, int size)
	{
		return size + "/" + ttf;
	}

	/** Queues the font at that size in ResourceManager's loading. */
	public void loadFont(String ttf, int size)
	{
		FreeTypeFontLoaderParameter parameter = new FreeTypeFontLoaderParameter();
		parameter.fontFileName = ttf;
		parameter.fontParameters.size = size;
		ResourceManager.instance.assets.load(name(ttf, size), BitmapFont.class, parameter);
	}

	/** The font at that size ready to draw, loaded at once when it isn't yet. */
	public FontStruct getLoadFont(String ttf, int size)
	{
		AssetManager assets = ResourceManager.instance.assets;
		String name = name(ttf, size);
		if (!assets.isLoaded(name, BitmapFont.class))
		{
			if (!assets.contains(name))
				loadFont(ttf, size);
			assets.finishLoadingAsset(name);
		}
		return new FontStruct(ttf, size, assets.get(name, BitmapFont.class));
	}
}
