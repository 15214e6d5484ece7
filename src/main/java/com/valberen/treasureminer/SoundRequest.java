/*
 * Holds a sound with its priority and volume; set clamps a negative priority to 0, so -3 becomes
 * 0, and returns itself.
 */
package com.valberen.treasureminer;

class SoundRequest {
    Sound sound = null;
    int priority = 0;
    float volume = 0;

    public final SoundRequest set(Sound sound, int priority, float volume) {
        this.sound = sound;
        this.priority = priority;
        if (this.priority < 0) {
            this.priority = 0;
        }
        this.volume = volume;
        return this;
    }
}
