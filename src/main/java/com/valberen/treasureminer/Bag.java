package com.valberen.treasureminer;

/**
 * Backpack limits read by Inventory: how many slots may hold items, the weight a slot may carry
 * (a slot holds weight / item size units) and the slot count that even a forced add respects.
 */
class Bag {
    public final Bag init() {
        return this;
    }

    public final int getSlotLimit() {
        return 3;
    }

    public final int getWeightLimit() {
        return 10;
    }

    public final int getMaxCapacity() {
        return 6;
    }
}
