/*
 * The opening message from host to client, carrying the level number and mode byte.
 */
package com.game.zombie.network;

public class PacketConnect extends Packet {
	
	public int numLevel;
	public int zombieMode;
	
	public PacketConnect(int numLevel, int zombieMode) {
		super(Packet.idConnect);
		
		this.numLevel = numLevel;
		this.zombieMode = zombieMode;
	}
}
