/*
 * Int-keyed counts with primitive accessors.
 */
package com.valberen.treasureminer;

import java.util.HashMap;

/**
 * int to int; get gives 0 for an absent key.
 */
class IntIntMap extends HashMap<Integer, Integer> {
    IntIntMap init() {
        return this;
    }

    boolean contains(int key) {
        return containsKey(key);
    }

    int get(int key) {
        // The Object cast selects HashMap.get; without it the call would recurse into get(int).
        Integer value = get((Object) key);
        return value != null ? value : 0;
    }

    void put(int key, int value) {
        // Boxing selects HashMap.put.
        put((Integer) key, (Integer) value);
    }
}
