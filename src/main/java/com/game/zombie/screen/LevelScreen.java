/*
 * Runs one playable level. show() loads the tiled map, builds a new physics world whose contact
 * listener reports back to this screen, parses the level, and adds the level and a light layer to
 * the controller before building the HUD. On Android the HUD gets two on-screen controls and
 * flashlight and box buttons, chosen by stored settings; elsewhere the screen registers itself as
 * an input processor and maps keys and the mouse to the player. Each frame render() formats the
 * elapsed time, clears the screen, calls update() and draws. update() freezes play while the menu
 * or results are showing, and after showResults() it waits a short delay before showing the
 * results panel.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.Level;
import com.game.zombie.model.LevelContactListener;
import com.game.zombie.model.LightLayer;
import com.welnetia.shell.GameInstance;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.controller.utils.JoystickAngle;
import com.welnetia.shell.controller.utils.JoystickArrows;
import com.welnetia.shell.controller.utils.JoystickMove;
import com.welnetia.shell.controller.utils.JoystickUpdate;
import com.welnetia.shell.manager.FontManager;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.ui.Button;
import com.welnetia.shell.model.ui.CheckButton;
import com.welnetia.shell.model.ui.PressedButton;
import com.welnetia.shell.model.ui.Text;
import com.welnetia.shell.model.ui.TouchAction;
import com.welnetia.shell.screen.GameScreen;

public class LevelScreen extends GameScreen implements InputProcessor{
	/**
	 * Set by update() once the results panel appears; together with the menu's visibility it makes
	 * getPause() true.
	 */
	public boolean resultsGame=false;
	/**
	 * Set by showResults(); it stops AI updates and starts the countdown to the results panel.
	 */
	public boolean endGame=false;
	/**
	 * Seconds of unpaused play, added up in update() and shown as hours-minutes-seconds by
	 * render().
	 */
	public float levelTime=0;
	
	protected boolean updateAI=true;
	protected int levelNum=-1;
	protected String levelFile=null;
	protected Level level=null;
	protected LightLayer lightLayer=null;
	protected Menu menu=null;
	protected Element joy1=null;
	protected Element joy2=null;
	protected CheckButton boxButton=null;
	protected CheckButton lightButton=null;
	protected PressedButton zoomPlus=null;
	protected PressedButton zoomMinus=null;
	
	protected Results result=null;
	protected Text time=null;
	/**
	 * Seconds to wait after showResults() before the panel appears; set to Float.MAX_VALUE once
	 * the panel is shown, so it is shown only once.
	 */
	private float delayEndTimer=0.15f;
	private float endTimer=0.0f;
	protected boolean victory=false;
	
	/**
	 * Keyboard movement direction: key presses add or subtract 1 per axis, releases reset that
	 * axis to 0, and the player is given the vector after each change.
	 */
	protected Vector2 moveVec=new Vector2(0,0);
	/**
	 * Reused buffer for the mouse position, converted to HUD camera coordinates.
	 */
	protected Vector2 mousePoint=new Vector2(0,0);
	
	/**
	 * levelFile is the map path loaded in show() and unloaded in dispose().
	 */
	public LevelScreen(String levelFile, int num) {
		super();
		this.levelFile=levelFile;
		levelNum=num;
	}
	@Override
	public void show() {
		// Loading is finished synchronously because Level reads the map right away.
		ResourceManager.instance.loadTiledMap(levelFile);
		ResourceManager.instance.finishLoading();
		SoundManager.instance.musicAlways=true;
		SoundManager.instance.playMusic();
		// Each level gets a new zero-gravity world, and the contact listener is set only after
		// init so that it attaches to that new world.
		PhysicsWorld.init(new Vector2(0,0), false);
		PhysicsWorld.world.setContactListener(new LevelContactListener(this));
		mController.enableInputController(true);
		// Restores the camera zoom saved by the zoom buttons.
		ZombieGame.mView.getCamera().zoom=ZombieGame.records.getFloat("zombie-lab.zoom");
		level=new Level(ResourceManager.instance.getTiledMap(levelFile));
		if(level==null){
			Gdx.app.log("Error:", "Not found file: "+levelFile);
			mGame.dispose();
		} else
		if(level.parseLevel(level)){
			lightLayer=new LightLayer(level.player);
			lightLayer.AddLight(level.player.flashlight);
			lightLayer.AddLight(level.player.diffuseLight);
			mController.addObject(level);
			mController.addObject(lightLayer);
			//Create UI
			result=new Results(this);
			result.setVisible(false);
			mController.addHUDObject(result);
			menu=new Menu();
			menu.setVisible(false);
			mController.addHUDObject(menu);
			// Back and menu keys are caught so that the menu processor receives them instead of
			// the platform.
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchMenuKey(true);
			mController.addProcessor(menu);
			if(Gdx.app.getType()==Application.ApplicationType.Android){
				float zoomJoy=ZombieGame.records.getFloat("zombie-lab.joy1zoom");
				// Setting 0 picks the arrow pad, centred half a texture in from the lower-left
				// corner, because the HUD origin is at the screen centre; any other value picks
				// the drag joystick, placed a full texture in.
				if(ZombieGame.records.getInteger("zombie-lab.joy1")==0){
					joy1=new JoystickArrows(-mView.getHUDCamera().getWidth()*0.5f+ResourceManager.instance.getTextureRegion("data/sprites/arrows.png").getRegionWidth()*0.5f,
							-mView.getHUDCamera().getHeight()*0.5f+ResourceManager.instance.getTextureRegion("data/sprites/arrows.png").getRegionHeight()*0.5f,
							ResourceManager.instance.getTextureRegion("data/sprites/arrows.png"),
							ResourceManager.instance.getTextureRegion("data/sprites/arrows_down.png"), new JoystickUpdate<Vector2>() {				
								@Override
								public void update(Vector2 localPoint) {
									level.player.setMoveVector(localPoint);						
								}
					});
					// The arrow pad uses half the stored scale; for example, a stored 1.0 gives
					// 0.5.
					zoomJoy*=0.5f;
				} else
					joy1=new JoystickMove(-mView.getHUDCamera().getWidth()*0.5f+ResourceManager.instance.getTextureRegion("data/sprites/joystick.png").getRegionWidth(),
							-mView.getHUDCamera().getHeight()*0.5f+ResourceManager.instance.getTextureRegion("data/sprites/joystick.png").getRegionHeight(),
							ResourceManager.instance.getTextureRegion("data/sprites/joystick.png"),
							ResourceManager.instance.getTextureRegion("data/sprites/dragger.png"), new JoystickUpdate<Vector2>() {				
								@Override
								public void update(Vector2 localPoint) {
									level.player.setMoveVector(localPoint);							
								}
					});
				
				joy1.scale.set(zoomJoy,zoomJoy);
				joy1.zIndex=260;
				mController.addHUDObject(joy1);
				// coef flips the vertical side of the right-hand controls. With a HUD height of
				// 480 and a region height of 128, coef 1 gives 64-240=-176, which is the bottom,
				// and coef -1 gives 176, which is the top.
				int coef=-1;
				if(ZombieGame.mGame.supportMultitouch>1) coef=1;
				zoomJoy=ZombieGame.records.getFloat("zombie-lab.joy2zoom");
				if(ZombieGame.records.getInteger("zombie-lab.joy2")==0){
					// The angle control starts at the player's current angle and writes its value
					// straight into it.
					joy2=new JoystickAngle(-(ResourceManager.instance.getTextureRegion("data/sprites/light_contoller.png").getRegionWidth()*0.5f-mView.getHUDCamera().getWidth()*0.5f),
							coef*(ResourceManager.instance.getTextureRegion("data/sprites/light_contoller.png").getRegionHeight()*0.5f-mView.getHUDCamera().getHeight()*0.5f),
							level.player.angle.value,
							ResourceManager.instance.getTextureRegion("data/sprites/light_contoller.png"), 
							new JoystickUpdate<Float>() {				
								@Override
								public void update(Float localPoint) {
									level.player.angle.value=localPoint;
								}
					});
					zoomJoy*=0.5f;
				} else{
					joy2=new JoystickMove(-(ResourceManager.instance.getTextureRegion("data/sprites/joystick.png").getRegionWidth()-mView.getHUDCamera().getWidth()*0.5f),
							coef*(ResourceManager.instance.getTextureRegion("data/sprites/joystick.png").getRegionHeight()-mView.getHUDCamera().getHeight()*0.5f),
							ResourceManager.instance.getTextureRegion("data/sprites/joystick.png"),
							ResourceManager.instance.getTextureRegion("data/sprites/dragger.png"), new JoystickUpdate<Vector2>() {				
								@Override
								public void update(Vector2 localPoint) {
									// A centred stick reports a zero vector and is skipped, so the
									// player keeps its last heading; otherwise the vector's angle
									// in degrees is used, for example (0,1) gives 90.
									if(localPoint.x!=0 || localPoint.y!=0){
										localPoint.nor();
										level.player.angle.value=MathUtils.atan2(localPoint.y, localPoint.x)*MathUtils.radiansToDegrees;
									}
								}
					});
				}
				joy2.scale.set(zoomJoy,zoomJoy);
				joy2.zIndex=261;
				mController.addHUDObject(joy2);
				// Two regions of the shared button sheet serve as the two looks of the flashlight
				// check button.
				TextureRegion reg=ResourceManager.instance.getTextureRegion("data/sprites/game_buttons.png",0.5f,0.0f,1.0f,0.5f);
				TextureRegion reg2=ResourceManager.instance.getTextureRegion("data/sprites/game_buttons.png",0.0f,0.0f,0.5f,0.5f);
				// Placed at the right edge, half a region in; its vertical sign follows coef like
				// the second control.
				lightButton=new CheckButton(reg, reg2, -(reg.getRegionWidth()-mView.getHUDCamera().getWidth())*0.5f, coef*(-reg.getRegionHeight()+mView.getHUDCamera().getHeight())*0.5f, new TouchAction() {					
					@Override
					public void execute(Button button, boolean enabled) {
						level.player.checkFlashlight();
						
					}
				});
				lightButton.scale.set(0.75f, 0.75f);
				lightButton.zIndex=262;
				mController.addHUDObject(lightButton);
				
				reg=ResourceManager.instance.getTextureRegion("data/sprites/game_buttons.png",0.5f,0.5f,1.0f,1.0f);
				reg2=ResourceManager.instance.getTextureRegion("data/sprites/game_buttons.png",0.0f,0.5f,0.5f,1.0f);
				// The box button sits exactly one region height nearer the middle than the light
				// button: coef*(H/2-1.5h) against coef*(H/2-h/2).
				boxButton=new CheckButton(reg, reg2, -(reg.getRegionWidth()-mView.getHUDCamera().getWidth())*0.5f, coef*(-reg.getRegionHeight()*1.5f+mView.getHUDCamera().getHeight()*0.5f), new TouchAction() {					
					@Override
					public void execute(Button button, boolean enabled) {
						level.player.getBox=!level.player.getBox;
						
					}
				});
				boxButton.scale.set(0.75f, 0.75f);
				// Hidden at first; update() shows it only while the player has a box.
				boxButton.visible=false;
				boxButton.zIndex=263;
				mController.addHUDObject(boxButton);
			} else{
				// Without touch controls, this screen turns keyboard and mouse events into player
				// input.
				mController.addProcessor(this);
			}
			
			time=new Text("0-00-00", FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 50), new Color(1,1,1,1), -mView.getHUDCamera().getWidth()*0.5f,
					mView.getHUDCamera().getHeight()*0.5f);
			// The text is shifted right and down by half its bounds so that it sits inside the
			// top-left corner.
			time.position.x+=time.getTextBound().width*0.5f;
			time.position.y-=time.getTextBound().height*0.5f;
			time.zIndex=250;
			mController.addHUDObject(time);
			TextureRegion reg=ResourceManager.instance.getTextureRegion("data/sprites/zoom.png", 0,0,0.5f,1.0f);
			zoomPlus=new PressedButton(reg, null,  (reg.getRegionWidth()*1.3f-mView.getHUDCamera().getWidth())*0.5f,
					(-reg.getRegionHeight()*1.5f+mView.getHUDCamera().getHeight())*0.5f-time.getTextBound().height, new TouchAction() {				
						@Override
						public void execute(Button button, boolean enabled) {
							// The stored value is the camera zoom, so its reciprocal is the
							// magnification, raised by 0.25 per press. For example, a stored 0.5
							// gives 2.0, then 2.25, and a camera zoom of about 0.444; a step that
							// reaches 3 returns unchanged, so 2.75 is the highest magnification
							// reached this way.
							float zoom=1.0f/ZombieGame.records.getFloat("zombie-lab.zoom");
							zoom+=0.25f;
							if(zoom>=3) return;
							ZombieGame.mView.getCamera().zoom=1.0f/zoom;
							// The light layer is reset after the camera zoom changes, and the new
							// value is flushed so it persists across sessions.
							lightLayer.reset();
							ZombieGame.records.putFloat("zombie-lab.zoom", 1.0f/zoom);
							ZombieGame.records.flush();
							
						}
			});
			zoomPlus.zIndex=264;
			zoomPlus.scale.set(1.25f, 1.25f);
			mController.addHUDObject(zoomPlus);
			// Placed directly below the plus button, lower by its height, and uses the plus
			// region's width for its x position.
			zoomMinus=new PressedButton(ResourceManager.instance.getTextureRegion("data/sprites/zoom.png", 0.5f,0,1.0f,1.0f), null,  (reg.getRegionWidth()*1.3f-mView.getHUDCamera().getWidth())*0.5f,
					(-reg.getRegionHeight()*1.5f+mView.getHUDCamera().getHeight())*0.5f-zoomPlus.getHeight()-time.getTextBound().height, new TouchAction() {				
						@Override
						public void execute(Button button, boolean enabled) {
							// Magnification drops by 0.25 per press, and a result at or below 0.9
							// is refused; for example, 1.25 becomes 1.0, but 1.0 would give 0.75
							// and stays.
							float zoom=1.0f/ZombieGame.records.getFloat("zombie-lab.zoom");
							zoom-=0.25f;
							if(zoom<=0.9f) return;
							ZombieGame.mView.getCamera().zoom=1.0f/zoom;
							lightLayer.reset();
							ZombieGame.records.putFloat("zombie-lab.zoom", 1.0f/zoom);
							ZombieGame.records.flush();
							
						}
			});
			zoomMinus.zIndex=265;
			zoomMinus.scale.set(1.25f, 1.25f);
			mController.addHUDObject(zoomMinus);
		}
	}
	/**
	 * Marks the level as ended and removes the menu processor so the menu cannot open over the
	 * results; update() shows the panel after the delay.
	 */
	public void showResults(boolean victory){
		endGame=true;
		mController.removeProcessor(menu);
		this.victory=victory;
	}
	@Override
	public void pause() {
		super.pause();
		// An application pause opens the menu, which also pauses play through getPause(), unless
		// the level has already ended.
		if(!endGame)
			menu.setVisible(true);
	}
	@Override
	public void dispose() {
		super.dispose();
		// Releases the map loaded in show().
		ResourceManager.instance.unload(levelFile);
	}
	public boolean getPause(){
		return menu.getVisible() || resultsGame;
	}
	@Override
	public void update(float deltaTime) {
		boolean pause=getPause();
		if(Gdx.app.getType()==Application.ApplicationType.Android){
			// Touch controls are hidden while paused; the box button's visibility is then set
			// again by the unpaused branch below.
			joy1.visible=!pause;
			joy2.visible=!pause;
			zoomPlus.visible=!pause;
			zoomMinus.visible=!pause;
			lightButton.visible=!pause;
			boxButton.visible=!pause;
		}
		if(endGame){
			// endTimer keeps counting even while paused, so the panel can appear after the delay
			// whatever the pause state.
			endTimer+=deltaTime;
			if(endTimer>delayEndTimer){
				result.showResults(victory);
				delayEndTimer=Float.MAX_VALUE;
				resultsGame=true;
			}
		}
		if(!pause){
			levelTime+=deltaTime;
			// Level objects are updated before the base update, and the camera is then centred on
			// the player's new position.
			level.updateObjects();
			super.update(deltaTime);
			if(level.player!=null)
				mView.getCamera().position.set(level.player.position.x, level.player.position.y, 0);
			// AI stops once the level has ended, while physics and the player keep running until
			// the results pause play.
			if(!endGame && updateAI)
				level.updateAI(deltaTime);
			if(boxButton!=null)
				if(level.player.getPlayerBox()==null){
					boxButton.setCheck(false);
					boxButton.visible=false;
				} else
					boxButton.visible=true;
		}
	}
	@Override
	public void render(float deltaTime) {	
		if(time!=null){
			// The cast applies to levelTime before the division. For example, 3725.4 s gives
			// 3725/3600=1, then 125/60=2 shown as "02" and 125%60=5 shown as "05", so "1-02-05";
			// hours are not padded.
			time.content=String.valueOf((int)levelTime/3600);
			int bufTimeGame=(int)levelTime%3600;
			String buffer=String.valueOf(bufTimeGame/60);
			if(buffer.length()<=1)
				buffer="0"+buffer;
			time.content+="-"+buffer;
			buffer=String.valueOf(bufTimeGame%60);
			if(buffer.length()<=1)
				buffer="0"+buffer;
			time.content+="-"+buffer;
		}
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Game logic runs inside render(), once per frame and before drawing.
		update(deltaTime);
		mView.draw();
	}
	@Override
	public boolean keyDown(int keycode) {
		// Handled keys return true. Opposite keys held together cancel to 0 on that axis.
		boolean ret=true;
		switch(keycode){
			case Keys.RIGHT:
			case Keys.D:
				moveVec.x+=1;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.LEFT:
			case Keys.A:
				moveVec.x-=1;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.UP:
			case Keys.W:
				moveVec.y+=1;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.DOWN:
			case Keys.S:
				moveVec.y-=1;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.CONTROL_LEFT:
			case Keys.CONTROL_RIGHT:
			case Keys.Q:
				// The box is held only while Q or Ctrl is down; keyUp clears it.
				level.player.getBox=true;
				break;
			case Keys.NUM_0:
			case Keys.E:
				// The flashlight toggles on press only, so keyUp has no case for it.
				level.player.checkFlashlight();
				break;
			default:
				ret=false;
		}
		return ret;
	}
	@Override
	public boolean keyUp(int keycode) {
		boolean ret=true;
		switch(keycode){
			case Keys.RIGHT:
			case Keys.D:
				// Releasing a key resets its whole axis, even if the opposite key is still held.
				moveVec.x=0;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.LEFT:
			case Keys.A:
				moveVec.x=0;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.UP:
			case Keys.W:
				moveVec.y=0;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.DOWN:
			case Keys.S:
				moveVec.y=0;
				level.player.setMoveVector(moveVec);
				break;
			case Keys.CONTROL_LEFT:
			case Keys.CONTROL_RIGHT:
			case Keys.Q:
				level.player.getBox=false;
				break;
			default:
				ret=false;
		}
		return ret;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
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
		boolean ret=false;
		// Mouse aiming works only while neither the menu nor the results are showing.
		if(!menu.getVisible() && !resultsGame){
			ret=true;
			// Screen y grows downward, so it is flipped before conversion.
			screenY = Gdx.graphics.getHeight() - screenY;
			mousePoint.set(screenX, screenY);
			GameInstance.mView.getHUDCamera().toCameraCoord(mousePoint);
			// The HUD origin is the screen centre and the camera follows the player, so the angle
			// points from the player toward the cursor.
			level.player.angle.value=MathUtils.atan2(mousePoint.y, mousePoint.x)*MathUtils.radiansToDegrees;
		}
		return ret;
	}
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
