/*
 * Network helpers: listing this device's IPv4 addresses, fetching its public address over HTTP,
 * and sending packets to, or stopping, whichever of Server and Client is running.
 */
package com.game.zombie.network;

import com.badlogic.gdx.Gdx;
import com.game.zombie.ZombieGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Utils {
	
	/**
	 * Collects the IPv4 addresses of interfaces that are up and not loopback. It returns an empty
	 * list when there are none and null when the interfaces cannot be listed.
	 */
	public static List<String> getIpAddresses(){
		try {
			List<String> addresses = new ArrayList<String>();
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface ni : Collections.list(interfaces)) {
				if (!ni.isLoopback() && ni.isUp()) {
					for (InetAddress address : Collections.list(
							ni.getInetAddresses())) {

						if (address instanceof Inet4Address) {
							if(address.getHostAddress().compareToIgnoreCase("127.0.0.1") != 0){
								addresses.add(address.getHostAddress());
							}
						}
					}
				}
			}			
			return addresses;
		} catch (SocketException e) {
			Gdx.app.log("Error", "Error read ip - adresses");
			return null;
		}		
	}
	
	/**
	 * Blocks until the HTTP request completes. Returns the first response line, or "" on failure.
	 * The service's address is the system property zombie.ipService.
	 */
	public static String getExternalAddress(){
		URL whatismyip;
		String ip;
		try {
			whatismyip = new URL(System.getProperty("zombie.ipService", "http://icanhazip.com"));
			try (BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()))) {
				// Only the first line is read. On an empty response readLine returns null, and
				// that null is returned as it is.
				ip = in.readLine();
			}
		} catch (IOException e) {	
			ip = "";
			Gdx.app.log("Error", "Error read ip - adresses");
		}
		
		return ip; 
	}
	
	public static void sendPacket(Packet packet){
		if(ZombieGame.networkGame){
			// Server is checked first, so if both are running the packet goes to the server.
			// Outside a network game, or with neither side running, the packet is dropped.
			if(Server.instance.isRun()){
				Server.instance.writeBuffer.addPacket(packet);
			}else if(Client.instance.isRun()){
				Client.instance.writeBuffer.addPacket(packet);
			}
		}
	}
	
	public static void stopNetwork(){
		if(ZombieGame.networkGame){
			// stop does nothing on a side that is not running, so both can be called whichever
			// side was used.
			Server.instance.stop();
			Client.instance.stop();
		}
	}
}
