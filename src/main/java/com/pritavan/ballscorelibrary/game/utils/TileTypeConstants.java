package com.pritavan.ballscorelibrary.game.utils;

/**
 * These are the tile types used by the map to visualize a map.
 *
 */
public class TileTypeConstants {

    /**
     * Zero is also Java's default int value, so a tile slot that was never assigned reads as
     * EMPTY.
     */
    public static final int EMPTY = 0;

    /**
     * Start tiles
     */
    public static final int START_UP = 2000;
    /**
     * The four start directions and FINISH occupy 2000 to 2004; keep any new value in this block
     * distinct from them.
     */
    public static final int START_DOWN = 2001;
    public static final int START_LEFT = 2002;
    public static final int START_RIGHT = 2003;

    /**
     * Miscellaneous
     */
    public static final int FINISH = 2004;
    public static final int COLLECTIBLE_DIAMOND = 6000;

    /**
     * Slash tiles
     */
    public static final int BACKSLASH_FIXED = 1000;
    /**
     * Each _NOT_FIXED slash is its _FIXED value plus one: 1000/1001 for backslash, 1002/1003 for
     * front slash.
     */
    public static final int BACKSLASH_NOT_FIXED = 1001;
    public static final int FRONTSLASH_FIXED = 1002;
    public static final int FRONTSLASH_NOT_FIXED = 1003;

    /**
     * Force direction (e.g. arrows)
     */
    public static final int FORCE_DIRECTION_UP = 3001;
    /**
     * DOWN is 3000 and UP is 3001, so these values do not follow the UP, DOWN, LEFT, RIGHT order
     * of the start tiles.
     */
    public static final int FORCE_DIRECTION_DOWN = 3000;
    public static final int FORCE_DIRECTION_LEFT = 3002;
    public static final int FORCE_DIRECTION_RIGHT = 3003;
    public static final int FORCE_DIRECTION_RANDOM = 3004;

    /**
     * Speed
     */
    public static final int INCREASE_SPEED = 4000;
    public static final int DECREASE_SPEED = 4001;

    /**
     * Teleport
     */
    public static final int TELEPORT = 5000;

    /**
     * Walls and enemy
     */
    public static final int WALL_FILLED = 8000;
    public static final int WALL_DIAGONAL_UP_LEFT_FILLED = 8001;
    public static final int WALL_DIAGONAL_UP_RIGHT_FILLED = 8002;
    public static final int WALL_DIAGONAL_DOWN_LEFT_FILLED = 8003;
    public static final int WALL_DIAGONAL_DOWN_RIGHT_FILLED = 8004;
    public static final int ENEMY_PIT = 7000;

    //==============================================
    //  Special tile types
    //==============================================
    public static final int BREAKABLE_WALL = 9000;

    // KEYS & LOCKS
    // NOTE: Keep them in order: KEY, LOCK_LOCKED, LOCK_UNLOCKED
    public static final int KEY_RED = 9100;
    /**
     * Each colour owns a block of 100: key at the base, locked lock at base + 1, unlocked lock at
     * base + 2, e.g. blue is 9200, 9201, 9202.
     */
    public static final int LOCK_RED_LOCKED = 9101;
    public static final int LOCK_RED_UNLOCKED = 9102;
    public static final int KEY_BLUE = 9200;
    public static final int LOCK_BLUE_LOCKED = 9201;
    public static final int LOCK_BLUE_UNLOCKED = 9202;
    public static final int KEY_YELLOW = 9300;
    public static final int LOCK_YELLOW_LOCKED = 9301;
    public static final int LOCK_YELLOW_UNLOCKED = 9302;
    public static final int KEY_GREEN = 9400;
    public static final int LOCK_GREEN_LOCKED = 9401;
    public static final int LOCK_GREEN_UNLOCKED = 9402;

    // Ghost tile
    public static final int GHOST_TILE = 9500;

    // Not available empty tile
    public static final int EMPTY_NOT_AVAILABLE = 9999;

    // Temporary empty tile that lets a ball drop
    public static final int EMPTY_DROPPING_TILE = 9001;

    // Light-switch
    public static final int LIGHT_SWITCH = 9002;

    // Pac-man tile
    public static final int PAC_MAN_TILE = 9501;

}
