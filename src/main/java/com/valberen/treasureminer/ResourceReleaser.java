/*
 * Releases the game's audio player and the current level's particles and entities;
 * Globals.game.level must be non-null.
 */
package com.valberen.treasureminer;

class ResourceReleaser {
    public static void releaseResources() {
        Globals.game.audio.player.release();
        Globals.game.level.particles.clear();
        Globals.game.level.entities.release();
    }
}
