package com.welnetia.shell.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.welnetia.shell.GameInstance;

import java.util.HashMap;

/** Named sounds and music loaded through ResourceManager, played while switched on. */
public enum SoundManager
{
	instance;

	/** Music keeps looping while this is true. */
	public boolean musicAlways = false;

	private HashMap<String, String> sounds = new HashMap<String, String>();
	private HashMap<String, String> musics = new HashMap<String, String>();
	private boolean soundOn = true;
	private boolean musicOn = true;
	/** Set by playMusic, cleared by stopMusics: the music that music on plays again. */
	private boolean musicStarted = false;

	public void loadSound(String name, String path)
	{
		sounds.put(name, path);
		ResourceManager.instance.assets.load(path, Sound.class);
	}

	public void loadMusic(String name, String path)
	{
		musics.put(name, path);
		ResourceManager.instance.assets.load(path, Music.class);
	}

	public void playSound(String name)
	{
		playSound(name, 1.0f);
	}

	public void playSound(String name, float volume)
	{
		AssetManager assets = ResourceManager.instance.assets;
		String path = sounds.get(name);
		if (soundOn && path != null && assets.isLoaded(path))
			assets.get(path, Sound.class).play(volume);
	}

	public void playMusic()
	{
		AssetManager assets = ResourceManager.instance.assets;
		musicStarted = true;
		if (musicOn)
			for (String path : musics.values())
				if (assets.isLoaded(path))
				{
					Music music = assets.get(path, Music.class);
					music.setLooping(musicAlways);
					music.play();
				}
	}

	public void stopMusics()
	{
		AssetManager assets = ResourceManager.instance.assets;
		musicStarted = false;
		for (String path : musics.values())
			if (assets.isLoaded(path))
				assets.get(path, Music.class).stop();
	}

	public void pauseAllSounds()
	{
		AssetManager assets = ResourceManager.instance.assets;
		for (String path : sounds.values())
			if (assets.isLoaded(path))
				assets.get(path, Sound.class).pause();
	}

	public boolean getSoundOn()
	{
		return soundOn;
	}

	/** Kept in GameInstance.config as "soundOn". */
	public void setSoundOn(boolean on)
	{
		soundOn = on;
		GameInstance.config.putBoolean("soundOn", on);
		GameInstance.config.flush();
	}

	public boolean getMusicOn()
	{
		return musicOn;
	}

	/** Kept in GameInstance.config as "musicOn"; music turned off stops, turned on plays again if it was started. */
	public void setMusicOn(boolean on)
	{
		musicOn = on;
		GameInstance.config.putBoolean("musicOn", on);
		GameInstance.config.flush();
		boolean started = musicStarted;
		if (!on)
			stopMusics();
		else if (started)
			playMusic();
		musicStarted = started;
	}
}
