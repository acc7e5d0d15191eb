/*
 * Tells the other side that a box took damage; it is sent as two body bytes.
 */
package com.game.zombie.network;

public class PacketBoxDamage extends Packet {

	public int idBox;
	public int damage;
		
	public PacketBoxDamage(int idBox, int damage) {
		super(Packet.idBoxDamage);
		this.idBox = idBox;
		this.damage = damage;
	}

}
