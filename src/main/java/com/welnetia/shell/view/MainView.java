/*
 * Draws each frame through two cameras that share one SpriteBatch and ShapeRenderer. World objects
 * from the controller are drawn with the main camera, then HUD objects with the HUD camera, so the
 * HUD is painted over the world. Each element sets its shader on the batch just before it draws.
 * An optional Box2D debug overlay is rendered last, over both passes. Disposing clears the
 * resource and shader manager singletons.
 */
package com.welnetia.shell.view;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.welnetia.shell.GameInstance;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.manager.ShaderManager;
import com.welnetia.shell.model.Element;

public class MainView implements Disposable {
	private Camera camera = null;
	private Camera cameraHUD = null;
	private SpriteBatch spriteBatch = null;
	private ShapeRenderer shapeRenderer = null;
	
	/**
	 * Only used when debug is true and a physics world exists.
	 */
	Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();
	public boolean debug = false;
	
	public MainView(float widthCamera, float heightCamera) {
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		
		camera = new Camera(spriteBatch, shapeRenderer, widthCamera, heightCamera);
		cameraHUD = new Camera(spriteBatch, shapeRenderer, widthCamera, heightCamera);
	}
	
	@Override
	public void dispose() {
		// Clears the shared resource and shader manager singletons.
		ResourceManager.instance.clear();
		ShaderManager.instance.clear();
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	public void setCamera(Camera cam) {
		camera = cam;
	}
	
	public Camera getHUDCamera() {
		return cameraHUD;
	}
	
	public void setHUDCamera(Camera cam) {
		cameraHUD = cam;
	}
	
	public SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}
	
	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}
	
	public void draw() {
		// The whole frame is skipped while the world camera is null.
		if (camera != null) {
			camera.update();
			cameraHUD.update(); 
			
			// The world projection is set before the first batch pass, and the HUD pass below
			// replaces it.
			shapeRenderer.setProjectionMatrix(camera.combined);
			spriteBatch.setProjectionMatrix(camera.combined);
			
			spriteBatch.begin();
			for (Element object : GameInstance.mController.getObjects()) {
				object.setShader(spriteBatch);
				object.draw(camera);
			}
			spriteBatch.end();
			
			// The projection is swapped only after end() has flushed the world pass.
			shapeRenderer.setProjectionMatrix(cameraHUD.combined);
			spriteBatch.setProjectionMatrix(cameraHUD.combined);
			
			spriteBatch.begin();
			for (Element object : GameInstance.mController.getHUDObjects()) {
				object.setShader(spriteBatch);
				object.draw(cameraHUD);
			}
			spriteBatch.end();
			
			if (debug && PhysicsWorld.world != null) {
				// Box2D bodies live in box units; scale the debug view up to world units
				Matrix4 debugMatrix = new Matrix4(camera.combined);
				debugMatrix.scale(PhysicsWorld.BOX_TO_WORLD, PhysicsWorld.BOX_TO_WORLD, PhysicsWorld.BOX_TO_WORLD);
				debugRenderer.render(PhysicsWorld.world, debugMatrix);
			}
		}
	}
}
