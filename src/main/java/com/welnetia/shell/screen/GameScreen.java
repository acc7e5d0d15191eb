package com.welnetia.shell.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.welnetia.shell.GameInstance;
import com.welnetia.shell.controller.MainController;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.view.MainView;

/** A screen drawn by the game's view from the elements it gives the controller. */
public abstract class GameScreen implements Screen {
	protected GameInstance mGame = GameInstance.mGame;
	protected MainView mView = GameInstance.mView;
	protected MainController mController = GameInstance.mController;
	protected Color clearColor = new Color(0, 0, 0, 1);

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		update(delta);
		mView.draw();
	}

	public void update(float delta) {
		mController.update(delta);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	/** Removes the screen's elements and processors and the physics world; may run twice. */
	@Override
	public void dispose() {
		mController.stopController();
		if (PhysicsWorld.world != null) {
			PhysicsWorld.world.dispose();
			PhysicsWorld.world = null;
		}
	}
}
