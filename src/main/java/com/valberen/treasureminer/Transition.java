/*
 * Elapsed time is EventBus.millisecs minus the stamp taken in init, so the fade advances only as
 * that counter does.
 */
package com.valberen.treasureminer;

/**
 * A fade over a duration, timed by EventBus.millisecs from the moment init() is called.
 */
class Transition {
    int startTime = 0;
    int duration = 0;

    public final Transition init(int durationMs) {
        startTime = EventBus.millisecs;
        duration = durationMs;
        return this;
    }

    // 0 at the start, 1 once the duration has passed.
    public final float getProgress() {
        // Started at 1000 with 500 ms, the progress is 0.5 at 1250 and stays 1 from 1500 on, the
        // same moment isDone turns true.
        return Math.min(1.0f, (float) (EventBus.millisecs - startTime) / duration);
    }

    public final boolean isDone() {
        return EventBus.millisecs - startTime >= duration;
    }
}
