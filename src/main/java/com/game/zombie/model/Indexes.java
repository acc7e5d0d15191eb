/*
 * Fixed zIndex values for each kind of element; Box uses obstacle, which is 100.
 */
package com.game.zombie.model;

public class Indexes {
    public static final int level = 5;
    public static final int obstacle = 100;
    public static final int player = 150;
    public static final int useObject = 90;
    public static final int zombie = 140;
    public static final int light = 200;
}
