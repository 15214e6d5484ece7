// Stand-in for the engine's input device: key and touch state that the game loop or a test sets.
// Indexes 384 and up are touch slots (see InputBridge).
package com.valberen.treasureminer;

class InputDevice {
    int[] hits = new int[512];
    boolean[] down = new boolean[512];
    float[] pointerXs = new float[32];
    float[] pointerYs = new float[32];

    int hitCount(int index) {
        return hits[index];
    }

    boolean isDown(int index) {
        return down[index];
    }

    float pointerX(int index) {
        return pointerXs[index];
    }

    float pointerY(int index) {
        return pointerYs[index];
    }

    // A code the device has no slot for presses nothing.
    void press(int key) {
        if (key >= 0 && key < hits.length) {
            hits[key] = 1;
            down[key] = true;
        }
    }

    void touch(float x, float y) {
        pointerXs[0] = x;
        pointerYs[0] = y;
        press(384);
    }

    /** Ends the frame: no key or touch is hit or held any more. */
    void clear() {
        java.util.Arrays.fill(hits, 0);
        java.util.Arrays.fill(down, false);
    }
}
