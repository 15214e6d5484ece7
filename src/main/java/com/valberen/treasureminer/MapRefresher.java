package com.valberen.treasureminer;

class MapRefresher {
    /**
     * Does nothing while no level is loaded.
     */
    public static void refreshMap() {
        if (Session.world.level != null) {
            Session.world.level.minimap.refresh();
        }
    }
}
