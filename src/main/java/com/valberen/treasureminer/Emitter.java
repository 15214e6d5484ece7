package com.valberen.treasureminer;

/**
 * Particle emitter of a sprite; counts the particles it was asked to emit.
 */
class Emitter {
    int emitted = 0;

    public final void emit(int count) {
        emitted += count;
    }
}
