package com.valberen.treasureminer;

/**
 * Particle emitter of a sprite; counts the particles it was asked to emit at its position.
 */
class Emitter {
    int emitted = 0;
    int posX = 0;
    int posY = 0;

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void emit(int count) {
        emitted += count;
    }
}
