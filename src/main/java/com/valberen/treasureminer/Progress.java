/*
 * Holds coins and level and writes or reads them as two ints, coins first, so save and load must
 * keep the same order.
 */
package com.valberen.treasureminer;

/**
 * The player's wallet and level. details is saved by its own call, after this block.
 */
class Progress {
    int coins = 0;
    int level = 0;
    ProgressDetails details = new ProgressDetails();

    public final void save(DataStream stream) {
        stream.writeInt(coins);
        stream.writeInt(level);
    }

    public final void load(DataStream stream) {
        coins = stream.readInt();
        level = stream.readInt();
    }
}
