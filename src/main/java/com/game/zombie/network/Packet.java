/*
 * Carries a message's one-byte type id, the constants both ends switch on, and is the base of the
 * typed packets that add body fields.
 */
package com.game.zombie.network;

public class Packet {
		
	public static final int idConnect = 1;
	public static final int idObjectState = 2;
	public static final int idUseObject = 3;
	public static final int idBoxDamage = 4;
	public static final int idLightCheck = 5;
	public static final int idFinish = 9;
	
	public int id;
	
	public Packet(int idPacket){
		id = idPacket;
	}
}
