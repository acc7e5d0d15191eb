package com.welnetia.shell.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** A shader program read from two internal files. */
public class Shader extends ShaderProgram {
	public Shader(String vertexPath, String fragmentPath) {
		super(Gdx.files.internal(vertexPath), Gdx.files.internal(fragmentPath));
		if (!isCompiled())
			Gdx.app.error("Shader", fragmentPath + ": " + getLog());
	}
}
