/*
 * A position and angle update for one object, sent as an id byte followed by three floats.
 */
package com.game.zombie.network;

public class PacketObjectState extends Packet {

	public int idObject;
	public float x;
	public float y;
	public float angle;
		
	public PacketObjectState(int idObject, float x, float y, float angle) {
		super(Packet.idObjectState);
		this.idObject = idObject;
		this.x = x;
		this.y = y;
		this.angle = angle;
	}

}
