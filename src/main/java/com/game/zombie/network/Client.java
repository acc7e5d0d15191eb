/*
 * Runs the joining side of a two-player TCP link. run connects to a host on Server.port and starts
 * one writer thread and one reader thread. Game code queues outgoing packets on writeBuffer, and
 * the writer sends each one as an id byte plus a body that depends on its type. The reader parses
 * incoming bytes back into packet objects on readBuffer, which the game polls. A finish packet in
 * either direction sets isFinish, so a socket drop after it is not reported as a disconnect.
 */
package com.game.zombie.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public enum Client {	
	instance;
	
	public PacketBuffer readBuffer = new PacketBuffer();
	public PacketBuffer writeBuffer = new PacketBuffer();


	protected boolean isRun = false;
	protected boolean isDisconnect = false;
	protected boolean isFinish = false;
	
	protected Socket socket = null;
	protected Thread runWriteThread = null;
	protected Thread runReadThread = null;
	
	protected DataInputStream readStream = null;
	protected DataOutputStream writeStream = null;
	
	public boolean run(final String ipAddress){		
		isRun = true;
		isFinish = false;
		// Both singletons' disconnect flags are cleared, so a flag left from an earlier game on
		// either side does not show through.
		isDisconnect = false;
		Server.instance.isDisconnect = false;
				
		final SocketHints socketHints = new SocketHints();
		// After 5000 ms the connect attempt fails with GdxRuntimeException, and run returns false.
		socketHints.connectTimeout = 5000;
		try {
			socket = Gdx.net.newClientSocket(Net.Protocol.TCP, ipAddress, Server.port, socketHints);
			if(socket != null){			
				writeStream = new DataOutputStream(socket.getOutputStream());
				readStream = new DataInputStream(socket.getInputStream());	
			}			
		} catch (GdxRuntimeException e) {
			stop();
			return false;
		}		
		
		runWriteThread = new Thread(new Runnable(){				

			@Override
			public void run() {
				// This is queued when the thread starts, so the host's reader sees idConnect ahead
				// of packets queued after it. It goes out as the id byte alone.
				writeBuffer.addPacket(new Packet(Packet.idConnect));
				try {	
					while(!Thread.interrupted()){	
						Packet packet = writeBuffer.getPacket();						
						if(packet != null){	
							// write(int) sends only the low 8 bits, so ids, victory, box ids and
							// damage must lie in 0..255 to arrive intact. Ids with no case below,
							// such as idLightCheck, go out as the id byte alone.
							writeStream.write(packet.id);	
							
							switch (packet.id) {
							case Packet.idConnect:								
								break;
								
							case Packet.idObjectState:
								PacketObjectState packetOS = (PacketObjectState) packet;
								writeStream.write(packetOS.idObject);
								writeStream.writeFloat(packetOS.x);
								writeStream.writeFloat(packetOS.y);
								writeStream.writeFloat(packetOS.angle);								
								break;
							
							case Packet.idUseObject:
								PacketUseObject packetUO = (PacketUseObject) packet;
								writeStream.write(packetUO.idObject);
								break;
							
							case Packet.idBoxDamage:
								PacketBoxDamage packetBD = (PacketBoxDamage) packet;
								writeStream.write(packetBD.idBox);
								writeStream.write(packetBD.damage);
								break;
								
							case Packet.idFinish:
								PacketFinish packetF = (PacketFinish) packet;
								writeStream.write(packetF.victory);
								// the local side gets the opposite result of the one sent
								packetF.victory = (packetF.victory == 1 ? 0 : 1);
								readBuffer.addPacket(packetF);
								isFinish = true;
								// Returning ends the writer, so nothing queued after a finish is
								// sent.
								return;
							}								
						}else{
							// An empty queue is polled every 10 ms. An interrupt during the sleep
							// ends the thread through InterruptedException.
							Thread.sleep(10);
						}
					}
				}catch (IOException e) {
					// A drop after finish is expected: it isn't flagged as a disconnect, and the screen
					// stops the connection once it has taken the finish.
					if(isFinish == false){
						stop();
						isDisconnect = true;					
					}
				}catch (InterruptedException e) {					
				}
			}		
		});
		
		runReadThread = new Thread(new Runnable(){				

			@Override
			public void run() {				
				try {
					while(!Thread.interrupted()){	
						// At end of stream readUnsignedByte() throws EOFException, handled as a drop.
						int idPacket = readStream.readUnsignedByte();
						
						switch (idPacket) {
						case Packet.idConnect:
							// The host sends level and mode as one byte each, right after the id;
							// see Server for how the mode is encoded.
							int numLevel = readStream.read();
							int zombieMode = readStream.read();
							readBuffer.addPacket(new PacketConnect(numLevel, zombieMode));
							break;
							
						case Packet.idObjectState:
							int idObject = readStream.read();		
							float x = readStream.readFloat();
							float y = readStream.readFloat();		
							float angle = readStream.readFloat();		
							readBuffer.addPacket(new PacketObjectState(idObject, x, y, angle));	
							break;
		
						case Packet.idUseObject:
							idObject = readStream.read();		
							readBuffer.addPacket(new PacketUseObject(idObject));	
							break;
							
						case Packet.idBoxDamage:
							int idBox = readStream.read();		
							int damage = readStream.read();		
							readBuffer.addPacket(new PacketBoxDamage(idBox, damage));	
							break;								
							
						case Packet.idFinish:
							int victory = readStream.read();		
							readBuffer.addPacket(new PacketFinish(victory));	
							// It is set as soon as the finish is read, so the drop that follows is
							// not flagged as a disconnect.
							isFinish = true;
							break;
							
						default:
							readBuffer.addPacket(new Packet(idPacket));	
							break;
						}
						
						// There is at least 1 ms between packets, so the reader handles at most
						// about a thousand packets a second.
						Thread.sleep(1);
					}
				}catch (IOException e) {					
					if(isFinish == false){
						stop();
						isDisconnect = true;	
						Gdx.app.log("Disconnect", "Disconnect");
					}
				}catch (InterruptedException e) {					
				}
			}		
		});		
		
		runWriteThread.start();
		runReadThread.start();
		return true;
	}
	
	public boolean isRun(){
		return isRun;
	}
	
	public boolean isDisconnect(){
		return isDisconnect;
	}
	
	public void clearDisconnect(){
		isDisconnect = false;
	}
	
	/**
	 * synchronized together with the isRun check makes every call after the first do nothing,
	 * including calls from the network threads after a failure. Interrupting a thread does not
	 * unblock a java.io socket read. Disposing the socket is what makes a blocked readUnsignedByte
	 * fail and end the reader.
	 */
	public synchronized void stop(){
		if(isRun){
			isRun = false;
			
			if(runReadThread != null){
				runReadThread.interrupt();
				runReadThread = null;
			}
			
			if(runWriteThread != null){
				runWriteThread.interrupt();
				runWriteThread = null;
			}		
			
			if(socket != null){
				socket.dispose();
				socket = null;
			}
			
			// Packets still waiting in either queue are dropped, so the next run starts with empty
			// queues.
			writeBuffer.clear();
			readBuffer.clear();
			
			try{
				if(readStream != null){
					readStream.close();
					readStream = null;
				}
				if(writeStream != null){
					writeStream.close();
					writeStream = null;
				}
			}catch(IOException e){				
			}
		}
	}
}
