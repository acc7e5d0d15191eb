/*
 * A first-in, first-out queue of packets passed between the game thread and a network thread.
 * getPacket returns null when the queue is empty instead of waiting.
 */
package com.game.zombie.network;

import java.util.Vector;

public class PacketBuffer {	
	
	protected Vector<Packet> packets = new Vector<Packet>();
	
	public synchronized Packet getPacket(){
		if(packets.size() <= 0){
			return null;
		}else{
			Packet packet = packets.get(0);
			packets.remove(0);
			return packet;			
		}
	}
	
	public synchronized void clear(){
		packets.clear();
	}
	
	public synchronized void addPacket(Packet packet){
		packets.add(packet);
	}
}
