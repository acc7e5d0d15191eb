/*
 * End-of-game message. The boolean constructor maps true to 1 and false to 0; the int one keeps
 * the value read from the wire.
 */
package com.game.zombie.network;

public class PacketFinish extends Packet {

	public int victory;
	
	public PacketFinish(boolean victory) {
		super(Packet.idFinish);
		this.victory = (victory ? 1 : 0);
	}
	
	public PacketFinish(int victory) {
		super(Packet.idFinish);
		this.victory = victory;
	}	
}
