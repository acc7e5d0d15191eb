/*
 * Runs the hosting side of the same two-player TCP link as Client. run opens the listening socket
 * and returns at once. The writer thread waits in accept, sets up the streams, queues the opening
 * connect packet and then sends everything in writeBuffer. Meanwhile the reader thread waits for
 * those streams and parses incoming bytes into readBuffer. A finish packet in either direction
 * sets isFinish, so a later drop is not flagged as a disconnect. stop tears down the threads, both
 * sockets and the queues.
 */
package com.game.zombie.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public enum Server {	
	instance;
	
	/**
	 * Client connects to this same port.
	 */
	public static final int port = 9021;	
	
	public PacketBuffer readBuffer = new PacketBuffer();
	public PacketBuffer writeBuffer = new PacketBuffer();
	
	
	protected boolean isRun = false;
	protected boolean isDisconnect = false;
	protected boolean isFinish = false;
	
	protected ServerSocket serverSocket = null;
	protected Socket socket = null;
	protected Thread runWriteThread = null;
	protected Thread runReadThread = null;
	
	protected DataInputStream readStream = null;
	protected DataOutputStream writeStream = null;
	
	/**
	 * It returns nothing, so the only sign that the port could not be opened is isRun() turning
	 * false.
	 */
	public void run(final int numLevel, final boolean zombieMode){
		isRun = true;
		isFinish = false;
		
		Client.instance.isDisconnect = false;
		this.isDisconnect = false;
		
		
		ServerSocketHints serverSocketHint = new ServerSocketHints();
		// A timeout of 0 lets accept wait with no time limit.
		serverSocketHint.acceptTimeout = 0;			
					
		try {
			serverSocket = Gdx.net.newServerSocket(Net.Protocol.TCP, port, serverSocketHint);
		} catch (GdxRuntimeException e) {
			stop();		
			return;
		}
				
		runWriteThread = new Thread(new Runnable(){				
			
			@Override
			public void run() {				
				try{
					// accept blocks this writer thread. If stop disposes the server socket during
					// the wait, accept fails and the thread takes the catch below.
					socket = serverSocket.accept(null);
					if(socket != null){			
						writeStream = new DataOutputStream(socket.getOutputStream());
						readStream = new DataInputStream(socket.getInputStream());		
					}
				}catch (GdxRuntimeException e) {
					stop();	
					return;
				}
				
				
				// Queued first, so the client gets level and mode before any game packet.
				// zombieMode true is sent as 0.
				writeBuffer.addPacket(new PacketConnect(numLevel, (zombieMode ? 0 : 1)));
				
				try {
					while(!Thread.interrupted()){	
						Packet packet = writeBuffer.getPacket();						
						if(packet != null){							
							writeStream.write(packet.id);
							
							switch (packet.id) {
							case Packet.idConnect:
								PacketConnect packetC = (PacketConnect) packet;
								// For example, level 3 with zombieMode true goes out as the bytes
								// 1, 3, 0. write(int) keeps only the low 8 bits, so each field
								// must lie in 0..255.
								writeStream.write(packetC.numLevel);
								writeStream.write(packetC.zombieMode);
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
								// Returning ends the writer, so packets queued after the finish
								// are never sent.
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
						Gdx.app.log("Disconnect", "Disconnect");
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
						// readStream is set by the write thread after accept. Until then this loop
						// checks every 10 ms. At end of stream readUnsignedByte() throws EOFException,
						// handled as a drop.
						if(readStream != null){	
							int idPacket = readStream.readUnsignedByte();							
							
							switch (idPacket) {
							case Packet.idConnect:
								// The client's connect packet is only its id byte, so no body is
								// read.
								readBuffer.addPacket(new Packet(Packet.idConnect));							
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
								// It is set as soon as the finish is read, so the drop that
								// follows is not flagged as a disconnect.
								isFinish = true;
								break;
								
							default:
								// Ids with no case here, such as idLightCheck, are treated as
								// having no body and are queued as a plain Packet.
								readBuffer.addPacket(new Packet(idPacket));	
								break;
							}
							
							// There is at least 1 ms between packets, so the reader handles at
							// most about a thousand packets a second.
							Thread.sleep(1);
						}else{
							Thread.sleep(10);
						}
					}
				}catch (IOException e) {			
					if(isFinish == false){
						stop();
						isDisconnect = true;
					}
				}catch (InterruptedException e) {					
				}
			}		
		});
		
		runWriteThread.start();
		runReadThread.start();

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
	 * including calls from the network threads after a failure. Interrupting does not unblock
	 * java.io socket reads; disposing the socket makes a blocked read fail.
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
	
			// Disposing the listening socket also ends an accept that is still waiting in the
			// writer thread.
			if(serverSocket != null){
				serverSocket.dispose();
				serverSocket = null;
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
