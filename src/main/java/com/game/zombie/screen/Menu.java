/*
 * Builds the in-game pause menu as a group of six buttons that switch between a main page (Resume,
 * Options, Exit) and an options page (zoom, sound, music, and Exit relabelled "Back"). The current
 * page is never stored in a field: handlers compare the exit button's label with the localized
 * "Back" string to tell which page is showing. Zoom and audio changes take effect at once. The
 * zoom is kept in the records as a reciprocal, and sound and music go through SoundManager. Key
 * presses for back, escape and menu either return to the main page or toggle the whole menu.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.zombie.ZombieGame;
import com.game.zombie.network.Utils;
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

public class Menu extends Group implements InputProcessor {
	
	/**
	 * Both pages share these buttons and the handlers refer to one another's buttons, so every
	 * field is assigned in the constructor before any handler can run; Options and Music share the
	 * same vertical position and are swapped by visibility.
	 */
	private PressedButton buttonResume = null, buttonOptions = null, buttonZoom = null, buttonSound = null, buttonMusic = null, buttonExit = null;

	public Menu() {
		FontStruct menuFont50 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf",50);
		TextureRegion buttonRegion = (ResourceManager.instance.getTextureRegion("data/sprites/button_big.png"));
		Color color = new Color(1.f,1.f,1.f,1.f);
		// Resume only hides the group, through the overridden setVisible, so the options-page
		// buttons are hidden too.
		buttonResume = new PressedButton(buttonRegion, null, 0, ZombieGame.mView.getHUDCamera().getHeight()*0.25f, new Text(LanguagesManager.instance.getString("Resume"), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				Menu.this.setVisible(false);
			}
		});
		buttonOptions = new PressedButton(buttonRegion, null, 0, 0, new Text(LanguagesManager.instance.getString("Options"), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				// The "Back" label written here marks the options page for the Exit handler and
				// keyUp.
				buttonResume.visible = false;
				buttonOptions.visible = false;
				buttonExit.text.content = LanguagesManager.instance.getString("Back");
				buttonZoom.visible = true;
				buttonMusic.visible = true;
				buttonSound.visible = true;
			}
		});
		
		buttonZoom = new PressedButton(buttonRegion, null, 0, ZombieGame.mView.getHUDCamera().getHeight()*0.3f, new Text(LanguagesManager.instance.getString("zoom") + " " + String.format("%.2f",1.f / ZombieGame.records.getFloat("zombie-lab.zoom")), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				// The stored value is the reciprocal of the shown zoom; each press adds 0.25 and
				// wraps to 1 once it reaches 3.1. Stored 0.5 shows 2.00 and becomes 2.25; shown
				// 3.00 becomes 3.25, which wraps to 1.00.
				float zoom = 1.f / ZombieGame.records.getFloat("zombie-lab.zoom") + 0.25f;
				if (zoom >= 3.1f) zoom = 1.f;
				buttonZoom.text.content = LanguagesManager.instance.getString("zoom") + " " + String.format("%.2f",zoom);
				// Saved as 1/zoom, so 2.25 is stored as about 0.444, and flushed at once so the
				// setting persists.
				ZombieGame.records.putFloat("zombie-lab.zoom", 1.f/zoom);
				ZombieGame.records.flush();
			}
		});
		
		buttonSound = new PressedButton(buttonRegion, null, 0, ZombieGame.mView.getHUDCamera().getHeight()*0.15f, new Text(SoundManager.instance.getSoundOn() ? LanguagesManager.instance.getString("soundOn") : LanguagesManager.instance.getString("soundOff"), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				// The current state is read from the button label rather than from SoundManager,
				// so the label and the manager flag must stay in step.
				if (buttonSound.text.content.compareTo(LanguagesManager.instance.getString("soundOn")) == 0) {
					buttonSound.text.content = LanguagesManager.instance.getString("soundOff");
					SoundManager.instance.setSoundOn(false);
				} else {
					buttonSound.text.content = LanguagesManager.instance.getString("soundOn");
					SoundManager.instance.setSoundOn(true);
				}
			}
		});
		
		buttonMusic = new PressedButton(buttonRegion, null, 0, 0, new Text(SoundManager.instance.getMusicOn() ? LanguagesManager.instance.getString("musicOn") : LanguagesManager.instance.getString("musicOff"), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				if (buttonMusic.text.content.compareTo(LanguagesManager.instance.getString("musicOn")) == 0) {
					buttonMusic.text.content = LanguagesManager.instance.getString("musicOff");
					SoundManager.instance.setMusicOn(false);
				} else {
					buttonMusic.text.content = LanguagesManager.instance.getString("musicOn");
					SoundManager.instance.setMusicOn(true);
				}
			}
		});
		
		buttonExit = new PressedButton(buttonRegion, null, 0, ZombieGame.mView.getHUDCamera().getHeight()*-0.25f, new Text(LanguagesManager.instance.getString("Exit"), menuFont50, color, 0, 10), new TouchAction() {
			@Override
			public void execute(Button button, boolean value) {
				// On the options page this restores the main page; on the main page it leaves the
				// match.
				if (buttonExit.text.content.compareTo(LanguagesManager.instance.getString("Back")) == 0) {
					buttonMusic.visible = false;
					buttonSound.visible = false;
					buttonZoom.visible = false;
					buttonResume.visible = true;
					buttonOptions.visible = true;
					buttonExit.text.content = LanguagesManager.instance.getString("Exit");
				} else {
					// Networking stops before the current screen is disposed and replaced by
					// MainMenu.
					Utils.stopNetwork();
					ZombieGame.mGame.getScreen().dispose();
					ZombieGame.mGame.setScreen(new MainMenu());
				}
			}
		});
		
		addElement(buttonResume);
		addElement(buttonOptions);
		addElement(buttonZoom);
		addElement(buttonSound);
		addElement(buttonMusic);
		addElement(buttonExit);
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		buttonZoom.visible = false;
		buttonSound.visible = false;
		buttonMusic.visible = false;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Only back, escape and menu keys are reported as handled; any other key returns false so
		// it stays unhandled.
		boolean handle = true;
		
		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
		case Keys.MENU:
			// Uses the same label test as the Exit button, so the back key on the options page
			// returns to the main page instead of closing the menu.
			if (buttonExit.text.content.compareTo(LanguagesManager.instance.getString("Back")) == 0) {
				buttonMusic.visible = false;
				buttonSound.visible = false;
				buttonZoom.visible = false;
				buttonResume.visible = true;
				buttonOptions.visible = true;
				buttonExit.text.content = LanguagesManager.instance.getString("Exit");
			} else
				setVisible(!getVisible());
			break;
		default:
			handle = false;
			break;
		}
		
		return handle;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Touch, mouse and scroll events are not consumed here and always return false.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
