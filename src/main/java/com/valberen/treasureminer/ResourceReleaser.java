package com.valberen.treasureminer;

class ResourceReleaser {
    /**
     * Needs a loaded level; unlike refreshMap, there is no null check.
     */
    public static void releaseResources() {
        Session.world.audio.player.release();
        Session.world.level.particles.clear();
        Session.world.level.entities.release();
    }
}
