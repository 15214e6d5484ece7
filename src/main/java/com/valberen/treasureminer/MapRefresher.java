/*
 * Refreshes the current level's minimap, and does nothing when no level is loaded.
 */
package com.valberen.treasureminer;

class MapRefresher {
    public static void refreshMap() {
        if (Globals.game.level != null) {
            Globals.game.level.minimap.refresh();
        }
    }
}
