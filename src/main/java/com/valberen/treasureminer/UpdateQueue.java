/*
 * Static registry of Updatable objects, updated in insertion order.
 */
package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * Objects updated once a frame. An object may add or remove itself during its update.
 */
class UpdateQueue {
    static ArrayList<Updatable> queue = new ArrayList<>();

    static void add(Updatable u) {
        queue.add(u);
    }

    static void remove(Updatable u) {
        queue.remove(u);
    }

    static void updateAll() {
        // Iterating a copy avoids ConcurrentModificationException; an object added now is first
        // updated in the next pass, and one removed now is still updated if it was in the copy.
        for (Updatable u : new ArrayList<>(queue)) {
            u.update();
        }
    }
}
