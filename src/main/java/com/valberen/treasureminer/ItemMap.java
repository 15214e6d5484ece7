/*
 * Wraps an insertion-ordered map of items by key. Putting an existing key replaces the item but
 * keeps its position, and each enumerate call walks the current values.
 */
package com.valberen.treasureminer;

import java.util.LinkedHashMap;

/**
 * Item registry keyed by item key, in insertion order. values() is the map itself, walked with
 * enumerate().
 */
class ItemMap {
    LinkedHashMap<String, Item> map = new LinkedHashMap<>();

    public final boolean contains(String key) {
        return map.containsKey(key);
    }

    public final Item get(String key) {
        return map.get(key);
    }

    public final void put(String key, Item value) {
        map.put(key, value);
    }

    public final ItemMap values() {
        return this;
    }

    public final ItemEnumerator enumerate() {
        return (ItemEnumerator) new ItemEnumerator().init(map.values().iterator());
    }
}
