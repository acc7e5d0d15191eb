package com.welnetia.shell;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.welnetia.shell.controller.MainController;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.view.MainView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Game Instance
 */
@SuppressWarnings("deprecation")
public class GameInstance extends Game {
	public int supportMultitouch = 0;
	// set this in case you need it
	public static Preferences config = null;
	// set the game instance
	public static GameInstance mGame = null;
	// set the Viewer
	public static MainView mView = null;
	// the controller
	public static MainController mController = null;

	// the width of the camera
	private float widthCamera = 0;
	/**
	 * Zero or less makes create() derive the height from the screen ratio: width 10 on a 1920x1080
	 * screen gives 5.625.
	 */
	private float heightCamera = 0;

	/**
	 * The constructor
	 *
	 * @param widthCamera  The width of the Camera
	 */
	public GameInstance(float widthCamera) {
		super();
		this.widthCamera = widthCamera;
	}

	/**
	 * The constructor
	 *
	 * @param widthCamera  The width of the Camera
	 * @param heightCamera The height of the Camera
	 */
	public GameInstance(float widthCamera, float heightCamera) {
		super();
		this.widthCamera = widthCamera;
		this.heightCamera = heightCamera;
	}

	/**
	 * Third contructor
	 *
	 * @param widthCamera
	 * @param supportMultitouch
	 */
	public GameInstance(float widthCamera, int supportMultitouch) {
		this(widthCamera);
		this.supportMultitouch = supportMultitouch;
	}

	public GameInstance(float widthCamera, float heightCamera, int supportMultitouch) {
		this(widthCamera, heightCamera);
		this.supportMultitouch = supportMultitouch;
	}

	/**
	 * This is executed at the beggining of the game
	 */
	@Override
	public void create() {
		// set the name to the config ... this is optional
		config = Gdx.app.getPreferences("libgdx-shell.cfg");
		// Defaults are written only when the store has no keys at all, so a key added here never
		// reaches an existing store.
		if (config.get().isEmpty()) {
			config.putBoolean("logInFile", false);
			config.putString("errorLogFile", "errors.log");
			config.putString("logFile", "game.log");
			config.putBoolean("soundOn", true);
			config.putBoolean("musicOn", true);
			config.flush();
		}

		// Init logs
		if (config.getBoolean("logInFile")) {
			try {
				// Paths are relative to the working directory and each file is truncated on start;
				// if the second open fails, only stderr stays redirected.
				System.setErr ( new PrintStream ( new FileOutputStream( config.getString("errorLogFile") ) ) );
				System.setOut( new PrintStream ( new FileOutputStream( config.getString("logFile") ) ) );
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			}
		}
		
		// Setting a uniform or attribute that the compiled shader lacks then no longer throws.
		ShaderProgram.pedantic = false;
		// Set the game instance
		mGame = this;


		/**
		 * Set the Camera to the size of the height
		 */
		if ( heightCamera <= 0 )
			mView = new MainView(widthCamera,
				widthCamera * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
		else mView = new MainView(widthCamera, heightCamera);

		mController = new MainController();

		// Choose who is handling the input
		Gdx.input.setInputProcessor( mController );

		// set sound and music on ?
		SoundManager.instance.setSoundOn ( config.getBoolean("soundOn") );
		SoundManager.instance.setMusicOn ( config.getBoolean("musicOn") );

	}


	@Override
	public void dispose() {
		// dispose the screen and the view
        getScreen().dispose();
		mView.dispose();
		Gdx.app.exit();
	}

}
