/*
 * Builds an options panel of toggle buttons placed around the centre of the HUD camera. Each
 * button takes its starting label from the stored records or from SoundManager. When touched, it
 * steps the setting, rewrites its own label and, for record-backed settings, writes the new value
 * and flushes. The handlers work out the current state by comparing the button's label with
 * localized strings, so a label and its stored value must stay in step. The joystick type and size
 * buttons exist only when the app is not running on desktop.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.manager.FontManager;
import com.welnetia.shell.manager.FontStruct;
import com.welnetia.shell.manager.LanguagesManager;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.Group;
import com.welnetia.shell.model.ui.Button;
import com.welnetia.shell.model.ui.PressedButton;
import com.welnetia.shell.model.ui.Text;
import com.welnetia.shell.model.ui.TouchAction;

public class Options extends Group{

	/**
	 * Loaded once at size 50 and shared by every button label.
	 */
	private FontStruct menuFont50 = null;
	
	private PressedButton buttonSound = null;
	private PressedButton buttonMusic = null;
	
	private PressedButton buttonZoom = null;
	private PressedButton buttonDifficulty = null;
	
	/**
	 * The four joystick fields stay null on desktop, because they are only assigned inside the
	 * non-desktop branch of the constructor.
	 */
	private PressedButton buttonJoy1 = null;
	private PressedButton buttonJoy2 = null;
	
	private PressedButton buttonZoomJoy1 = null;
	private PressedButton buttonZoomJoy2 = null;
	
	public Options()
	{
		menuFont50 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 50);
		TextureRegion buttonRegion = ResourceManager.instance.getTextureRegion("data/sprites/button_big.png");
		Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);
		
		if(Gdx.app.getType()!=Application.ApplicationType.Desktop){
			// Left column at -20% of HUD width and +20% of height. A stored value of 0 shows
			// "joy1type1"; any other value shows "joy1type2".
			buttonJoy1 = new PressedButton(buttonRegion, null, -ZombieGame.mView.getHUDCamera().getWidth()*0.2f, ZombieGame.mView.getHUDCamera().getHeight()*0.2f, 
					new Text((ZombieGame.records.getInteger("zombie-lab.joy1")==0)?LanguagesManager.instance.getString("joy1type1"):LanguagesManager.instance.getString("joy1type2"), 
							menuFont50, color, 0, 10), new TouchAction(){
						@Override
						public void execute(Button button, boolean inside) {
							// The current type is read from the label text, not from the record;
							// the flip writes 1 for type2 and 0 for type1.
							if(buttonJoy1.text.content.compareTo(LanguagesManager.instance.getString("joy1type1"))==0){
								buttonJoy1.text.content = LanguagesManager.instance.getString("joy1type2");
								ZombieGame.records.putInteger("zombie-lab.joy1", 1);
							}else{
								buttonJoy1.text.content = LanguagesManager.instance.getString("joy1type1");
								ZombieGame.records.putInteger("zombie-lab.joy1", 0);
							}
							// Each change is flushed at once, so it persists even if the screen is
							// left without further action.
							ZombieGame.records.flush();
						}});
			buttonJoy2 = new PressedButton(buttonRegion, null, ZombieGame.mView.getHUDCamera().getWidth()*0.2f, ZombieGame.mView.getHUDCamera().getHeight()*0.2f, 
					new Text((ZombieGame.records.getInteger("zombie-lab.joy2")==0)?LanguagesManager.instance.getString("joy2type1"):LanguagesManager.instance.getString("joy2type2"), 
							menuFont50, color, 0, 10), new TouchAction(){
						@Override
						public void execute(Button button, boolean inside) {
							if(buttonJoy2.text.content.compareTo(LanguagesManager.instance.getString("joy2type1"))==0){
								buttonJoy2.text.content = LanguagesManager.instance.getString("joy2type2");
								ZombieGame.records.putInteger("zombie-lab.joy2", 1);
							}else{
								buttonJoy2.text.content = LanguagesManager.instance.getString("joy2type1");
								ZombieGame.records.putInteger("zombie-lab.joy2", 0);
							}
							ZombieGame.records.flush();					
						}});
			
			// The label is the localized "size" text followed by "1 " and the stored size with one
			// decimal, for example "1 1.5".
			buttonZoomJoy1 = new PressedButton(buttonRegion, null, -ZombieGame.mView.getHUDCamera().getWidth()*0.2f, ZombieGame.mView.getHUDCamera().getHeight()*0.05f, 
					new Text(LanguagesManager.instance.getString("size")+"1 "+String.format("%.1f", ZombieGame.records.getFloat("zombie-lab.joy1zoom")), menuFont50, color, 0, 10), 
					new TouchAction(){
						@Override
						public void execute(Button button, boolean inside) {
							
							// The size climbs by 0.1 and wraps back to 1.0 once it reaches 2.1;
							// for example, a stored 2.0 becomes 2.1 and is reset to 1.0.
							float f = ZombieGame.records.getFloat("zombie-lab.joy1zoom")+0.1f;
							if(f>=2.1f){
								f = 1.0f;
							}
							buttonZoomJoy1.text.content = LanguagesManager.instance.getString("size")+"1 "+String.format("%.1f", f);
							ZombieGame.records.putFloat("zombie-lab.joy1zoom", f);
							ZombieGame.records.flush();
						}
					});
			// Mirrors the first size button in the right column, under the second joystick's key
			// and label suffix "2 ".
			buttonZoomJoy2 = new PressedButton(buttonRegion, null, ZombieGame.mView.getHUDCamera().getWidth()*0.2f, ZombieGame.mView.getHUDCamera().getHeight()*0.05f, 
					new Text(LanguagesManager.instance.getString("size")+"2 "+String.format("%.1f", ZombieGame.records.getFloat("zombie-lab.joy2zoom")), menuFont50, color, 0, 10), 
					new TouchAction(){
						@Override
						public void execute(Button button, boolean inside) {
							
							float f = ZombieGame.records.getFloat("zombie-lab.joy2zoom")+0.1f;
							if(f>=2.1f){
								f = 1.0f;
							}
							buttonZoomJoy2.text.content = LanguagesManager.instance.getString("size")+"2 "+String.format("%.1f", f);
							ZombieGame.records.putFloat("zombie-lab.joy2zoom", f);
							ZombieGame.records.flush();
						}
					});
			addElement(buttonJoy1);
			addElement(buttonJoy2);
			addElement(buttonZoomJoy1);
			addElement(buttonZoomJoy2);
		}
		
		// The record holds the reciprocal of the shown zoom, and the label shows 1/stored with two
		// decimals; for example, a stored 0.5 shows "2.00".
		buttonZoom = new PressedButton(buttonRegion, null, -ZombieGame.mView.getHUDCamera().getWidth()*0.2f, -ZombieGame.mView.getHUDCamera().getHeight()*0.1f, 
				new Text(LanguagesManager.instance.getString("zoom")+
						" "+String.format("%.2f", 1.0f/ZombieGame.records.getFloat("zombie-lab.zoom")), menuFont50, color, 0, 10), 
				new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						
						// The shown factor rises by 0.25 and wraps to 1.0 from 3.25, so it cycles
						// 1.0, 1.25 … 3.0. It is stored inverted, so choosing 2.0 writes 0.5.
						float f = 1.0f/ZombieGame.records.getFloat("zombie-lab.zoom")+0.25f;
						if(f>=3.1f){
							f = 1.0f;
						}
						buttonZoom.text.content = LanguagesManager.instance.getString("zoom")+" "+String.format("%.2f", f);
						ZombieGame.records.putFloat("zombie-lab.zoom", 1.0f/f);
						ZombieGame.records.flush();
					}
				});
		
		// The stored difficulty is a language key ("easy", "normal" or "hard"), translated here
		// for display.
		buttonDifficulty = new PressedButton(buttonRegion, null, ZombieGame.mView.getHUDCamera().getWidth()*0.2f, -ZombieGame.mView.getHUDCamera().getHeight()*0.1f, 
				new Text(LanguagesManager.instance.getString(ZombieGame.records.getString("zombie-lab.difficulty")), menuFont50, color, 0, 10),
				new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						// Cycles easy → normal → hard → easy. Any label matching neither "easy"
						// nor "normal", "hard" included, falls back to "easy". The untranslated
						// key is what gets stored.
						String s = "easy";
						if(buttonDifficulty.text.content.compareTo(LanguagesManager.instance.getString("easy"))==0){
							s = "normal";
						}else if(buttonDifficulty.text.content.compareTo(LanguagesManager.instance.getString("normal"))==0){
							s = "hard";
						}
						buttonDifficulty.text.content = LanguagesManager.instance.getString(s);
						ZombieGame.records.putString("zombie-lab.difficulty", s);
						ZombieGame.records.flush();
					}
				});
		
		// Bottom row at -25% of HUD height, sound on the left and music on the right.
		buttonSound = new PressedButton(buttonRegion, null, -ZombieGame.mView.getHUDCamera().getWidth()*0.2f, -ZombieGame.mView.getHUDCamera().getHeight()*0.25f, 
				new Text(SoundManager.instance.getSoundOn()?LanguagesManager.instance.getString("soundOn"):LanguagesManager.instance.getString("soundOff"), 
						menuFont50, color, 0, 10), new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						// Sound and music toggles go only through SoundManager; nothing is written
						// to the records here.
						if(buttonSound.text.content.compareTo(LanguagesManager.instance.getString("soundOn"))==0){
							buttonSound.text.content = LanguagesManager.instance.getString("soundOff");
							SoundManager.instance.setSoundOn(false);
						}else{
							buttonSound.text.content = LanguagesManager.instance.getString("soundOn");
							SoundManager.instance.setSoundOn(true);
						}
					}
				});
		
		buttonMusic = new PressedButton(buttonRegion, null, ZombieGame.mView.getHUDCamera().getWidth()*0.2f, -ZombieGame.mView.getHUDCamera().getHeight()*0.25f, 
				new Text(SoundManager.instance.getMusicOn()?LanguagesManager.instance.getString("musicOn"):LanguagesManager.instance.getString("musicOff"), 
						menuFont50, color, 0, 10), new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						if(buttonMusic.text.content.compareTo(LanguagesManager.instance.getString("musicOn"))==0){
							buttonMusic.text.content = LanguagesManager.instance.getString("musicOff");
							SoundManager.instance.setMusicOn(false);
						}else{
							buttonMusic.text.content = LanguagesManager.instance.getString("musicOn");
							SoundManager.instance.setMusicOn(true);
						}
					}
				});
		
		// These four are added on every platform, after the joystick buttons when those exist.
		addElement(buttonZoom);
		addElement(buttonDifficulty);
		addElement(buttonSound);
		addElement(buttonMusic);
	}
}
