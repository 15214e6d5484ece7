/*
 * Writes and reads depth then seconds as two ints; load must read them in the order save writes
 * them.
 */
package com.valberen.treasureminer;

/**
 * Deepest depth reached and seconds played.
 */
class ProgressDetails {
    int depth = 0;
    int seconds = 0;

    public final void save(DataStream stream) {
        stream.writeInt(depth);
        stream.writeInt(seconds);
    }

    public final void load(DataStream stream) {
        depth = stream.readInt();
        seconds = stream.readInt();
    }
}
