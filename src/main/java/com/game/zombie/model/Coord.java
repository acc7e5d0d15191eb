package com.game.zombie.model;

/** A map cell: column x, row y. */
public class Coord {
    public int x;
    public int y;

    public Coord(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
