/*
 * Single-method contract; UpdateQueue calls update() on each registered object.
 */
package com.valberen.treasureminer;

/**
 * An object updated once a frame through UpdateQueue.
 */
interface Updatable {
    void update();
}
