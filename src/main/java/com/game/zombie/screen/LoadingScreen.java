/*
 * Shows a localized loading label with a percentage while it queues the fonts, textures, sounds
 * and music the game uses, then switches to the main menu when everything is loaded. show()
 * finishes any pending loads synchronously before building the label, then queues the rest, and
 * render() advances the loading one step per frame and refreshes the percentage.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.manager.FontManager;
import com.welnetia.shell.manager.FontStruct;
import com.welnetia.shell.manager.LanguagesManager;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.ui.Text;
import com.welnetia.shell.screen.GameScreen;

public class LoadingScreen extends GameScreen{
	private FontStruct menuFont100=null;
	private Text loadingText=null;
	@Override
	public void show() {
		menuFont100=FontManager.instance.getLoadFont("data/fonts/mainFont.ttf",100);
		ResourceManager.instance.finishLoading();
		loadingText=new Text(LanguagesManager.instance.getString("Loading")+"...", menuFont100, new Color(1,1,1,1),0,0, Element.Align.CENTER, Element.Align.CENTER);
		ZombieGame.mController.addHUDObject(loadingText);
		// The 50-point size is the one the level timer uses.
		FontManager.instance.loadFont("data/fonts/mainFont.ttf",70);
		FontManager.instance.loadFont("data/fonts/mainFont.ttf",50);
		
		ResourceManager.instance.loadTexture("data/sprites/icon_zombie.png");
		ResourceManager.instance.loadTexture("data/sprites/button_big.png");
		ResourceManager.instance.loadTexture("data/sprites/blood.png");
		ResourceManager.instance.loadTexture("data/sprites/sprites.png");
		ResourceManager.instance.loadTexture("data/sprites/buttons.png");
		ResourceManager.instance.loadTexture("data/sprites/nextbutton.png");
		ResourceManager.instance.loadTexture("data/sprites/prevbutton.png");
		ResourceManager.instance.loadTexture("data/sprites/zoom.png");
		SoundManager.instance.loadSound("box", "data/sound/box.ogg");
		SoundManager.instance.loadSound("flashlight", "data/sound/flashlight.ogg");
		SoundManager.instance.loadSound("key", "data/sound/key.ogg");
		SoundManager.instance.loadSound("door", "data/sound/door.ogg");
		SoundManager.instance.loadSound("battery", "data/sound/battery.ogg");
		SoundManager.instance.loadSound("speed", "data/sound/speed.ogg");
		SoundManager.instance.loadSound("death", "data/sound/death.ogg");
		SoundManager.instance.loadSound("zombie1", "data/sound/zombie.ogg");
		SoundManager.instance.loadSound("zombie2", "data/sound/zombie2.ogg");
		SoundManager.instance.loadSound("zombie3", "data/sound/zombie3.ogg");
		SoundManager.instance.loadSound("victory", "data/sound/victory.ogg");
		SoundManager.instance.loadSound("fail", "data/sound/fail.ogg");
		SoundManager.instance.loadMusic("track1", "data/music/backmusic.ogg");
		// These textures belong to the touch controls that LevelScreen builds only on Android, so
		// other platforms skip them.
		if(Gdx.app.getType()==Application.ApplicationType.Android){
			ResourceManager.instance.loadTexture("data/sprites/arrows.png");
			ResourceManager.instance.loadTexture("data/sprites/arrows_down.png");
			ResourceManager.instance.loadTexture("data/sprites/game_buttons.png");
			ResourceManager.instance.loadTexture("data/sprites/light_contoller.png");
			ResourceManager.instance.loadTexture("data/sprites/joystick.png");
			ResourceManager.instance.loadTexture("data/sprites/dragger.png");
		}
	}
	@Override
	public void render(float deltaTime) {
		// The progress fraction is scaled and truncated; for example, 0.456 shows as 45%.
		loadingText.content = LanguagesManager.instance.getString("Loading")+"..."+String.valueOf((int)(ResourceManager.instance.getProgress()*100))+"%";
		super.render(deltaTime);
		// update() returns true once everything queued is loaded; the screen disposes itself
		// before the main menu replaces it.
		if(ResourceManager.instance.update()){
			dispose();
			ZombieGame.mGame.setScreen(new MainMenu());
		}
	}
}
