/*
 * A Light that returns itself from asSpotLight, so callers can tell spot lights apart.
 */
package com.game.zombie.model;

public class SpotLight extends Light {
	public SpotLight(){
		super();
	}
	
	@Override
	public SpotLight asSpotLight(){
		return this;
	}
}
