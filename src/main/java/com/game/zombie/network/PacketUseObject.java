/*
 * Says an object was used and carries only that object's id byte.
 */
package com.game.zombie.network;

public class PacketUseObject extends Packet {
				
	public int idObject;
	
	public PacketUseObject(int idObject) {
		super(Packet.idUseObject);	
		
		this.idObject = idObject;
	}
}
