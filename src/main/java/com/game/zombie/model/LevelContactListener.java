/*
 * Handles Box2D contacts for the level screen: the two fixtures of each new contact are classified
 * by parseObject into the player, zombie, key, door, battery or speed field, and beginContact acts
 * only when both are recognised and one is the player. Touching a pickup hides it, applies it and
 * sends its id; touching the zombie loses and reaching the door with the key wins, which in a
 * network game sends a finish packet instead of showing results. The fields describe only the
 * current contact and are cleared after each one.
 */
package com.game.zombie.model;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.game.zombie.ZombieGame;
import com.game.zombie.network.PacketFinish;
import com.game.zombie.network.PacketUseObject;
import com.game.zombie.network.Utils;
import com.game.zombie.screen.LevelScreen;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.PhysicsElement;

public class LevelContactListener implements ContactListener {
    private Player player = null;
    private Zombie zombie = null;
    private UseObject key = null;
    private UseObject door = null;
    private UseObject battery = null;
    private UseObject speed = null;

    private LevelScreen screen = null;

    public LevelContactListener(LevelScreen screen) {
        this.screen = screen;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void beginContact(Contact contact) {
        // Once the screen reports endGame, contacts are ignored.
        if (!screen.endGame) {
            PhysicsElement pObjectA = (PhysicsElement) contact.getFixtureA().getUserData();
            PhysicsElement pObjectB = (PhysicsElement) contact.getFixtureB().getUserData();

            // Fixtures without user data, such as ones not tied to a game element, are skipped.
            if (pObjectA == null || pObjectB == null)
                return;

            // Both parses must succeed; a zombie touching a door, say, is recognised but ignored
            // because no player field is set.
            if (parseObject(pObjectA) && parseObject(pObjectB)) {
                if (player != null) {
                    if (battery != null) {
                        SoundManager.instance.playSound("battery");

                        battery.visible = false;
                        player.addBattery();
                        Utils.sendPacket(new PacketUseObject(battery.id));
                    } else
                    if (speed != null) {
                        SoundManager.instance.playSound("speed");

                        speed.visible = false;
                        player.setSuperSpeed();
                        Utils.sendPacket(new PacketUseObject(speed.id));
                    } else {
                        // The network branches clear the fields themselves because they return
                        // before the final clear.
                        if (zombie != null) {
                            if (ZombieGame.networkGame) {
                                Utils.sendPacket(new PacketFinish(true));
                                clear();
                                return;
                            }

                            SoundManager.instance.playSound("death");

                            screen.showResults(false);
                        } else if (key != null) {
                            SoundManager.instance.playSound("key");

                            player.key = true;
                            key.visible = false;
                        } else if (player.key && door != null) {
                            if (ZombieGame.networkGame) {
                                Utils.sendPacket(new PacketFinish(false));
                                clear();
                                return;
                            }

                            SoundManager.instance.playSound("door");

                            screen.showResults(true);
                        }
                    }
                }
            }

            clear();
        }
    }

    protected void clear() {
        player = null;
        zombie = null;
        key = null;
        door = null;
        battery = null;
        speed = null;
    }

    /**
     * Fills the field for the object's type and returns true; for any other element or type it
     * clears every field, also undoing the other fixture's result, and returns false.
     */
    protected boolean parseObject(PhysicsElement object) {
        if (object instanceof Player) {
            player = (Player) object;
        } else
        if (object instanceof Zombie) {
            zombie = (Zombie) object;
        } else
        if (object instanceof UseObject) {
            UseObject useObject = (UseObject) object;

            switch (useObject.getType()) {
                case KEY:
                    key = useObject;
                    break;
                case DOOR:
                    door = useObject;
                    break;
                case BATTERY:
                    battery = useObject;
                    break;
                case SPEED:
                    speed = useObject;
                    break;
                default:
                    clear();
                    return false;
            }
        } else {
            clear();
            return false;
        }

        return true;
    }
}
