/*
 * Builds the end-of-level panel: menu, repeat and next-level buttons, a result caption, a time
 * readout, a rotated new-record tag and a blood sprite. All are created in the constructor with
 * placeholder content. showResults makes the panel visible and fills in or hides parts according
 * to network mode and outcome. Each button disposes the current screen before switching to a new
 * one. Offline victories also save the best time and unlock the following level.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.graphics.Color;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.manager.FontManager;
import com.welnetia.shell.manager.FontStruct;
import com.welnetia.shell.manager.LanguagesManager;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.Group;
import com.welnetia.shell.model.ui.Button;
import com.welnetia.shell.model.ui.PressedButton;
import com.welnetia.shell.model.ui.Text;
import com.welnetia.shell.model.ui.TouchAction;

public class Results extends Group{
	
	private Element blood = null; 
	
	private PressedButton buttonMenu = null;
	private PressedButton repeatLevel = null;
	private PressedButton nextLevel = null;
	
	private Text resultText = null;
	private Text newRecord = null;
	private Text timeText = null;
	
	/**
	 * The level screen that owns this panel; supplies levelFile, levelNum and levelTime.
	 */
	private LevelScreen screen = null;
	
	public Results(LevelScreen screenLevel)
	{
		screen = screenLevel;
		
		FontStruct menuFont70 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 70);
		
		// Each button uses its own region of the shared buttons sheet, and the three sit in a row
		// at -25% of HUD height.
		buttonMenu = new PressedButton(ResourceManager.instance.getTextureRegion("data/sprites/buttons.png", 0, 0, 0.5f, 0.5f), null,
				-ZombieGame.mView.getHUDCamera().getWidth()*0.25f, -ZombieGame.mView.getHUDCamera().getHeight()*0.25f, new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						// The current screen is disposed before it is replaced, so it is not used
						// after this point.
						ZombieGame.mGame.getScreen().dispose();
						ZombieGame.mGame.setScreen(new MainMenu());
					}
				});
		buttonMenu.scale.set(1.5F, 1.5F);
		
		repeatLevel = new PressedButton(ResourceManager.instance.getTextureRegion("data/sprites/buttons.png", 0.5f, 0, 1.0f, 0.5f), null,
				0, -ZombieGame.mView.getHUDCamera().getHeight()*0.25f, new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						ZombieGame.mGame.getScreen().dispose();						
						// Rebuilds the same level from the owning screen's file and number.
						ZombieGame.mGame.setScreen(new LevelScreen(screen.levelFile, screen.levelNum));
					}
				});
		repeatLevel.scale.set(1.5F, 1.5F);
		
		nextLevel = new PressedButton(ResourceManager.instance.getTextureRegion("data/sprites/buttons.png", 0.0f, 0.5f, 0.5f, 1.0f), null,
				ZombieGame.mView.getHUDCamera().getWidth()*0.25f, -ZombieGame.mView.getHUDCamera().getHeight()*0.25f, new TouchAction(){
					@Override
					public void execute(Button button, boolean inside) {
						ZombieGame.mGame.getScreen().dispose();
						// Moves on only for levelNum in [0, levelCount); otherwise it returns to
						// the main menu. The new path replaces each occurrence of the number's
						// text, so "level3" with levelNum 3 becomes "level4".
						if(screen.levelNum>=0 && screen.levelNum<ZombieGame.levelCount){
							String newLevel = screen.levelFile.replaceAll(String.valueOf(screen.levelNum), String.valueOf(screen.levelNum+1));
							ZombieGame.mGame.setScreen(new LevelScreen(newLevel, screen.levelNum+1));
						}else{
							ZombieGame.mGame.setScreen(new MainMenu());
						}
					}
				});
		nextLevel.scale.set(1.5F, 1.5F);
		
		resultText = new Text("", menuFont70, new Color(1.0f, 1.0f, 1.0f, 1.0f), 0, 
				ZombieGame.mView.getHUDCamera().getHeight()*0.15f);
		
		// The placeholder gives the text a size, so getRight and getBottom below have something to
		// measure.
		timeText = new Text("0-00-00",
				FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 100), 
				new Color(1.0f, 1, 1, 1), 0, 0);
		
		// The record tag is pinned at the time text's right edge and 0.75 of its bottom, then
		// tilted 45° and drawn at half size.
		newRecord = new Text(LanguagesManager.instance.getString("record"),
		FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 50), 
		new Color(1.0f, 0, 0, 1), timeText.getRight(), timeText.getBottom()*0.75f);
		newRecord.angle.value = 45.0f;
		newRecord.scale.set(0.5f, 0.5f);
		
		blood = new Element(ResourceManager.instance.getTextureRegion("data/sprites/blood.png"), 
			ZombieGame.mView.getHUDCamera().getWidth()*0.1f, 
				ZombieGame.mView.getHUDCamera().getHeight()*0.1f);
		
		addElement(blood);
		addElement(buttonMenu);
		addElement(repeatLevel);
		addElement(nextLevel);
		addElement(resultText);
		addElement(timeText);
		addElement(newRecord);
	}
	
	public void showResults(boolean victory)
	{
		// Music stops and the panel is shown before any content is set.
		SoundManager.instance.stopMusics();
		setVisible(true);
		
		// Network games show only a win or lose caption and a centred menu button; no time, record
		// or unlock is involved.
		if(ZombieGame.networkGame){
			buttonMenu.position.x = 0;
			repeatLevel.visible = false;
			newRecord.visible = false;
			nextLevel.visible = false;
			if(victory){
				resultText.content = LanguagesManager.instance.getString("win");
				resultText.scale.set(1.5F, 1.5F);
				timeText.visible = false;
			}else{
				resultText.content = LanguagesManager.instance.getString("lose");	
				resultText.scale.set(1.5F, 1.5F);
				timeText.visible = false;
			}
		}else{
			// Hidden until a best time is beaten below.
			newRecord.visible = false;
			
			if(victory){
				SoundManager.instance.playSound("victory");
				blood.visible = false;
				// levelTime is truncated to whole seconds and shown as h-mm-ss with unpadded
				// hours; 3725 s gives "1-02-05".
				int timeGame = (int) screen.levelTime;
				
				this.timeText.content = String.valueOf(timeGame/3600);
				
				int bufTimeGame = timeGame%3600;
				
				String buffer = String.valueOf(bufTimeGame/60);
				if(buffer.length()<=1){buffer = "0"+buffer;}
				
				timeText.content+="-"+buffer;
				buffer = String.valueOf(bufTimeGame%60);
				if(buffer.length()<=1){buffer = "0"+buffer;}
				
				timeText.content+="-"+buffer;
				
				// Only positive level numbers get records and unlocks; otherwise only a generic
				// "completed" caption is shown.
				if(screen.levelNum>0){
					resultText.content = LanguagesManager.instance.getString("level")+" "+String.valueOf(screen.levelNum)+" "+LanguagesManager.instance.getString("completed");
					int record = ZombieGame.records.getInteger("level"+String.valueOf(screen.levelNum)+"Time");
					
					String key = "level"+String.valueOf(screen.levelNum)+"Time";
					// A stored time of 0 or less counts as no record. An equal time does not
					// replace the record, because the comparison is strict.
					if(record<=0 || record>timeGame){
						newRecord.visible = true;
						ZombieGame.records.putInteger(key, timeGame);
					}
					
					// The unlock key for the next level is written even when this is the last
					// level.
					ZombieGame.records.putBoolean("level"+String.valueOf(screen.levelNum+1)+"Lock", false);
					ZombieGame.records.flush();
				}else{
					resultText.content = LanguagesManager.instance.getString("level")+" "+LanguagesManager.instance.getString("completed");
				}
				
				// The next-level button is dimmed to half alpha and disabled unless levelNum is
				// between 1 and levelCount-1.
				if(screen.levelNum<=0 || screen.levelNum>=ZombieGame.levelCount){
					nextLevel.color.a = 0.5f;
					nextLevel.setActive(false);
				}
			}else{
				// On a defeat the next level is always blocked.
				nextLevel.color.a = 0.5f;
				nextLevel.setActive(false);
				
				SoundManager.instance.playSound("fail");
				resultText.content = LanguagesManager.instance.getString("infected");	
				resultText.scale.set(1.5F, 1.5F);
				timeText.visible = false;
			}
		}
	}
}
