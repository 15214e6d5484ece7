/*
 * Counts refresh requests in refreshes, which only grows.
 */
package com.valberen.treasureminer;

/**
 * The level's minimap. Without a screen a refresh only counts.
 */
class Minimap {
    int refreshes = 0;

    public final void refresh() {
        refreshes++;
    }
}
