package com.valberen.treasureminer;

class Stopwatch extends UpdateTask {

    // Creates and activates a stopwatch.
    // PAUSABLE: Determines if the stop watch will "pause" when the match pauses
    public final Stopwatch init(final boolean pausable) {
        // Registers with the update list on every call, so calling init twice makes the stopwatch
        // tick twice per update.
        super.register();

        this.running = false;
        this.elapsedMs = 0;
        this.pausable = pausable;
        return this;
    }

    // Starts the stop watch running.
    public final void start() {
        this.running = true;
    }

    @Override
    public final void tick() {
        if (this.running) {
            if (this.pausable) {
                if (!EventBus.paused) {
                    this.elapsedMs = this.elapsedMs + EventBus.deltaMs;
                }
            } else {
                this.elapsedMs = this.elapsedMs + EventBus.deltaMs;
            }
        }
    }

    @Override
    public final int getSeconds() {
        // Truncates, so 2999 ms reads as 2 seconds.
        return this.elapsedMs / 1000;
    }
}
