package com.welnetia.shell.manager;

import com.welnetia.shell.model.Shader;

import java.util.HashMap;

/**
 * The single enum constant makes this a process-wide singleton.
 */
public enum ShaderManager
{
    // Enum value, unique instance.
	instance;
    
    /**
     * List of shaders.
     * The key is a shader name.
     */
	protected HashMap<String, Shader> shaders = new HashMap<String, Shader>();
	
	
    // ==============================================
    // PUBLIC
    // ==============================================
	/**
	 * Clear all shaders inside the manager.
	 */
	public void clear()
	{
		// Free shader memory.
		for (Shader shader : this.shaders.values())
			shader.dispose();
		
		// Shaders handed out earlier are disposed at this point and must not be used afterwards.
		this.shaders.clear();
	}
	
	/**
	 * Create a shader.
	 * Nb: a shader is created only once.
	 * 
	 * @param shaderName The name of the shader.
	 * @param vertexShader The vertex shader.
	 * @param fragmentShader The fragment shader.
	 * 
	 * @return The shader, or null if it doesn't compile.
	 */
	public Shader createShader(String shaderName, String vertexShader, String fragmentShader)
	{
		Shader ret = null;
		
		// An existing name returns the cached shader, and the new source strings are ignored.
		if (this.shaders.containsKey(shaderName) == true)
			ret = this.shaders.get(shaderName);
		else
		{
			ret = new Shader(vertexShader, fragmentShader);
			
			// Failed compiles are not cached, so the same name is compiled again on the next call.
			if (ret.isCompiled() == false)
			{
				ret.dispose();
				ret = null;
			}
			else
				this.shaders.put(shaderName, ret);
		}
		
		return ret;
	}
	
	/**
	 * Retrieve a shader from the manager.
	 * 
	 * @param shaderName The shader name.
	 * 
	 * @return The shader. If not contains, return null.
	 */
	public Shader getShader(String shaderName)
	{
		// Returns null for unknown names and for shaders that failed to compile.
		return this.shaders.get(shaderName);
	}
}
