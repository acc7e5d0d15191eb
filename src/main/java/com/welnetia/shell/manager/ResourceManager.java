package com.welnetia.shell.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

/**
 * The game's one asset manager: textures, tiled maps, fonts (FontManager) and sounds
 * (SoundManager) are queued and loaded here.
 */
public enum ResourceManager
{
	instance;

	public final AssetManager assets = new AssetManager();

	ResourceManager()
	{
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		assets.setLoader(TiledMap.class, new TmxMapLoader(resolver));
		assets.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		assets.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}

	public void loadTexture(String path)
	{
		assets.load(path, Texture.class);
	}

	public void loadTiledMap(String path)
	{
		assets.load(path, TiledMap.class);
	}

	public void finishLoading()
	{
		assets.finishLoading();
	}

	/** Loads a step of the queue; true once everything queued is loaded. */
	public boolean update()
	{
		return assets.update();
	}

	public float getProgress()
	{
		return assets.getProgress();
	}

	/** A new region of the whole texture at each call. */
	public TextureRegion getTextureRegion(String path)
	{
		return new TextureRegion(assets.get(path, Texture.class));
	}

	/** A new region of part of the texture, in texture coordinates, at each call. */
	public TextureRegion getTextureRegion(String path, float u, float v, float u2, float v2)
	{
		return new TextureRegion(assets.get(path, Texture.class), u, v, u2, v2);
	}

	public TiledMap getTiledMap(String path)
	{
		return assets.get(path, TiledMap.class);
	}

	public void unload(String path)
	{
		if (assets.isLoaded(path))
			assets.unload(path);
	}

	/** Unloads everything. */
	public void clear()
	{
		assets.clear();
	}
}
