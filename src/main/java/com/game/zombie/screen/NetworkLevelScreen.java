/*
 * Runs a two-player level where the other character's movement and game events arrive as packets
 * instead of coming from local AI. Each frame, while the game is not over, it sends the local
 * player's position and angle and then drains the incoming queue, through Server if that side is
 * running and then through Client. Received packets move the remote character or boxes, hide
 * picked-up objects, damage boxes, toggle the flashlight or end the match, with sounds scaled by
 * distance. In zombie mode the local player takes the zombie's place: positions, sprites and
 * walking animations are swapped when the screen is shown, and the victory and failure sounds are
 * inverted.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.zombie.ZombieGame;
import com.game.zombie.model.UseObject;
import com.game.zombie.network.Client;
import com.game.zombie.network.Packet;
import com.game.zombie.network.PacketBoxDamage;
import com.game.zombie.network.PacketFinish;
import com.game.zombie.network.PacketObjectState;
import com.game.zombie.network.PacketUseObject;
import com.game.zombie.network.Server;
import com.welnetia.shell.controller.PhysicsWorld;
import com.welnetia.shell.manager.SoundManager;

public class NetworkLevelScreen extends LevelScreen {

	/**
	 * True when the local player plays the zombie; read in show, showResults and update.
	 */
	protected boolean zombieMode = false;
	
	/**
	 * Scratch vector reused for every distance calculation so that no new vector is allocated per
	 * packet.
	 */
	protected Vector2 buffer = new Vector2();
	/**
	 * Seconds until the next ambient zombie growl; it starts at zero, so the first active update
	 * plays one.
	 */
	protected float deltaSound = 0.f;
	
	public NetworkLevelScreen(String mapName, int level, boolean zombieMode) {
		super(mapName, level);
		
		// Local AI is off because the zombie's transform is set from received ObjectState packets.
		updateAI = false;
		this.zombieMode = zombieMode;
	}
	
	@Override
	public void show() {
		super.show();
		
		// Everything below needs a loaded level, so a null level skips the setup.
		if (level != null) {
			level.zombie.stopAnimation();
				
			if (zombieMode) {
				// On Android the light button is hidden in zombie mode and the box button takes
				// its place.
				if (Gdx.app.getType() == Application.ApplicationType.Android) {
					lightButton.visible = false;
					boxButton.position.set(lightButton.position);
				}
				
				// Clears the world's contact listener before the two bodies are swapped.
				PhysicsWorld.world.setContactListener(null);
				
				// Both characters are removed before their state is swapped and added again at the
				// end.
				mController.removeObject(level.player);
				mController.removeObject(level.zombie);
				
				level.door.visible = false;
				level.key.visible = false;
				
				// A copy is needed because set overwrites the player's position before the zombie
				// takes the old value.
				Vector2 positionPlayer = new Vector2(level.player.position);
				level.player.position.set(level.zombie.position);
				
				level.zombie.position.set(positionPlayer);
				
				TextureRegion regionPlayer = level.player.region;
				level.player.region = level.zombie.region;
				level.zombie.region = regionPlayer;
				
				// Swaps the "go" animations along with the sprites, so each body walks with the
				// other's look.
				Animation animationPlayer = level.player.getAnimation("go");
				level.player.addAnimation("go", level.zombie.getAnimation("go"));
				level.zombie.addAnimation("go", animationPlayer);
				
				// Gives the player zombie behaviour, slower speed and red-tinted lights.
				level.player.enableZombieMode();				
				level.player.setSlowSpeed();
				
				level.player.diffuseLight.radius = 100.f;
				level.player.diffuseLight.color = new Vector3(1.f, 0.25f, 0.25f);
				
				level.player.flashlight.radius = 500.f;
				level.player.flashlight.color = new Vector3(1.f, 0.25f, 0.25f);
				
				mController.addObject(level.player);
				mController.addObject(level.zombie);
			}
		}
	}
	
	@Override
	public void showResults(boolean victory) {
		// In zombie mode a "victory" for the flag means the other side won, so the sounds are
		// swapped.
		if (zombieMode) {
			if (victory)
				SoundManager.instance.playSound("fail");
			else
				SoundManager.instance.playSound("victory");
		} else {
			if (victory)
				SoundManager.instance.playSound("victory");
			else
				SoundManager.instance.playSound("fail");
		}
		
		level.zombie.stopAnimation();
		level.player.stopAnimation();

		// Once endGame is set, update only runs the base update and stops network polling.
		endGame = true;
		
		menu.setVisible(false);
		// The menu is hidden and removed as an input processor, so the back key can no longer
		// reopen it.
		mController.removeProcessor(menu);
		
		this.victory = victory;
	}
	
	@Override
	public void pause() {
		SoundManager.instance.pauseAllSounds();
	}
	
	@Override
	public boolean getPause() {
		return false;
	}
	
	@Override
	public void update(float deltaTime) {
		if (endGame) { // game end
			// internal update
			super.update(deltaTime);
		} else {
			// A lost server connection returns to the main menu without running the base update
			// this frame.
			if (Server.instance.isDisconnect()) {
				ZombieGame.mGame.getScreen().dispose();
				ZombieGame.mGame.setScreen(new MainMenu());
			} else {
				// Sends the local state as object 0 and then handles every queued packet in
				// arrival order.
				if (Server.instance.isRun()) {
					// update position for send
					Server.instance.writeBuffer.addPacket(new PacketObjectState(0, level.player.position.x, level.player.position.y, level.player.angle.value));
					
					Packet packet = Server.instance.readBuffer.getPacket();
					
					while(packet != null) {
						switch (packet.id) {
						case Packet.idObjectState:
							PacketObjectState packetOS = (PacketObjectState)packet;
							
							// Ids of zero or less belong to the remote character; it plays the
							// walking animation only if it moved more than 0.1 units since its
							// last transform.
							if (packetOS.idObject <= 0) {
								buffer.set(level.zombie.position);
								buffer.sub(packetOS.x, packetOS.y);
								if (buffer.len() > 0.1f)
									level.zombie.playAnimation("go", true);
								else
									level.zombie.stopAnimation();
								level.zombie.setTransform(packetOS.x, packetOS.y, packetOS.angle);
							} else {
								// Box ids are 1-based, so id 3 updates boxes[2]; ids past the
								// array length are ignored.
								int num = packetOS.idObject - 1;
								if (num < level.boxes.length)
									level.boxes[num].setTransform(packetOS.x, packetOS.y, packetOS.angle);
							}
							break;
						case Packet.idUseObject:
							PacketUseObject packetUO = (PacketUseObject)packet;
							
							// Out-of-range object ids are skipped without any effect.
							if (packetUO.idObject < 0 || packetUO.idObject >= level.useObjects.length)
								break;
							
							UseObject useObject = level.useObjects[packetUO.idObject];
							useObject.visible = false;
							
							buffer.set(level.player.position);
							buffer.sub(useObject.position);
							float distance = buffer.len();
							
							// Volume falls off linearly to zero at 1000 units; at a distance of
							// 250 it is (1000-250)/1000 = 0.75.
							if (distance <= 1000.f) {
								if (useObject.getType() == UseObject.TypeObject.BATTERY)
									SoundManager.instance.playSound("battery", (1000.f-distance)/1000.f);
								else if (useObject.getType() == UseObject.TypeObject.SPEED)
									SoundManager.instance.playSound("speed", (1000.f-distance)/1000.f);
							}
							break;
						case Packet.idBoxDamage:
							PacketBoxDamage packetBD = (PacketBoxDamage)packet;
							
							// Valid box ids run from 1 to the array length and map to index id-1.
							if (packetBD.idBox < 1 || packetBD.idBox > level.boxes.length)
								break;
							
							level.boxes[packetBD.idBox-1].applyDamage(packetBD.damage);
							
							buffer.set(level.player.position);
							buffer.sub(level.boxes[packetBD.idBox-1].position);
							distance = buffer.len();
							
							if (distance <= 1000.f) {
								SoundManager.instance.playSound("box", (1000.f-distance)/1000.f);
							}
							break;
						// Plays the click by distance between the two characters and toggles the
						// local player's flashlight.
						case Packet.idLightCheck: // switch flashlight
							buffer.set(level.zombie.position);
							buffer.sub(level.player.position);
							distance = buffer.len();
							
							if (distance <= 1000.f) {
								SoundManager.instance.playSound("flashlight", (1000.f-distance)/1000.f);
							}
							 
							level.player.flashlight.on = !level.player.flashlight.on;
							break;
						// Shows the door, ends the match with victory equal to 1, and stops the
						// server.
						case Packet.idFinish:
							level.door.visible = true;
							
							PacketFinish packetF = (PacketFinish)packet;
							showResults(packetF.victory == 1);
							
							Server.instance.stop();
							break;
						}
						
						// next packet
						packet = Server.instance.readBuffer.getPacket();
					}
				}
				
				// The client side follows the same order and packet handling as the server side
				// above.
				if (Client.instance.isDisconnect()) {
					ZombieGame.mGame.getScreen().dispose();
					ZombieGame.mGame.setScreen(new MainMenu());
				} else {
					if (Client.instance.isRun()) {
						// update position for send
						Client.instance.writeBuffer.addPacket(new PacketObjectState(0, level.player.position.x, level.player.position.y, level.player.angle.value));
						
						Packet packet = Client.instance.readBuffer.getPacket();
						
						while(packet != null) {
							switch (packet.id) {
							case Packet.idObjectState:
								PacketObjectState packetOS = (PacketObjectState)packet;
								
								if (packetOS.idObject <= 0) {
									buffer.set(level.zombie.position);
									buffer.sub(packetOS.x, packetOS.y);
									if (buffer.len() > 0.1f)
										level.zombie.playAnimation("go", true);
									else
										level.zombie.stopAnimation();
									level.zombie.setTransform(packetOS.x, packetOS.y, packetOS.angle);
								} else {
									int num = packetOS.idObject - 1;
									if (num < level.boxes.length)
										level.boxes[num].setTransform(packetOS.x, packetOS.y, packetOS.angle);
								}
								break;
							case Packet.idUseObject:
								PacketUseObject packetUO = (PacketUseObject)packet;
								
								if (packetUO.idObject < 0 || packetUO.idObject >= level.useObjects.length)
									break;
								
								UseObject useObject = level.useObjects[packetUO.idObject];
								useObject.visible = false;
								
								buffer.set(level.player.position);
								buffer.sub(useObject.position);
								float distance = buffer.len();
								
								if (distance <= 1000.f) {
									if (useObject.getType() == UseObject.TypeObject.BATTERY)
										SoundManager.instance.playSound("battery", (1000.f-distance)/1000.f);
									else if (useObject.getType() == UseObject.TypeObject.SPEED)
										SoundManager.instance.playSound("speed", (1000.f-distance)/1000.f);
								}
								break;
							case Packet.idBoxDamage:
								PacketBoxDamage packetBD = (PacketBoxDamage)packet;
								
								if (packetBD.idBox < 1 || packetBD.idBox > level.boxes.length)
									break;
								
								level.boxes[packetBD.idBox-1].applyDamage(packetBD.damage);
								
								buffer.set(level.player.position);
								buffer.sub(level.boxes[packetBD.idBox-1].position);
								distance = buffer.len();
								
								if (distance <= 1000.f) {
									SoundManager.instance.playSound("box", (1000.f-distance)/1000.f);
								}
								break;
							case Packet.idLightCheck: // switch flashlight
								buffer.set(level.zombie.position);
								buffer.sub(level.player.position);
								distance = buffer.len();
								
								if (distance <= 1000.f) {
									SoundManager.instance.playSound("flashlight", (1000.f-distance)/1000.f);
								}
								 
								level.player.flashlight.on = !level.player.flashlight.on;
								break;
							// Shows the door, ends the match with victory equal to 1, and stops
							// the client.
							case Packet.idFinish:
								level.door.visible = true;
								
								PacketFinish packetF = (PacketFinish)packet;
								showResults(packetF.victory == 1);
								
								Client.instance.stop();
								break;
							}
							
							// next packet
							packet = Client.instance.readBuffer.getPacket();
						}
					}
					
					// When the countdown runs out it plays zombie1 to zombie3 (random int range,
					// both ends inclusive), then picks a new delay of 7 to 14 seconds.
					if (deltaSound <= 0.f) {
						// In zombie mode the growl plays at full volume; otherwise it plays only
						// within 300 units of the zombie.
						if (zombieMode)
							SoundManager.instance.playSound("zombie" + String.valueOf(MathUtils.random(1, 3)));
						else {
							buffer.set(level.player.position);
							buffer.sub(level.zombie.position);
							level.zombie.distance = buffer.len();
							
							// At a distance of 150 the volume is (300-150)/300 = 0.5; the computed
							// distance is also stored on the zombie.
							if (level.zombie.distance < 300.f) {
								SoundManager.instance.playSound("zombie" + String.valueOf(MathUtils.random(1, 3)), (300.f-level.zombie.distance)/300.f);
							}
						}
						deltaSound = MathUtils.random(7.f, 14.f);
					}
					else deltaSound -= deltaTime;
					
					// internal update
					super.update(deltaTime);
					
					// On Android the on-screen controls hide while the menu is open; in zombie
					// mode the light button stays hidden, matching show.
					if (Gdx.app.getType() == Application.ApplicationType.Android) {
						joy1.visible = !menu.getVisible();
						joy2.visible = !menu.getVisible();
						
						zoomPlus.visible = !menu.getVisible();
						zoomMinus.visible = !menu.getVisible();
						
						if (!zombieMode)
							lightButton.visible = !menu.getVisible();
						else lightButton.visible = false;
						
						boxButton.visible = !menu.getVisible();
					}
				}
			}
		}
	}
}
