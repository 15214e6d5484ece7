/*
 * Wraps an insertion-ordered map of asset groups; storing a name again replaces its group but
 * keeps the name's first position.
 */
package com.valberen.treasureminer;

import java.util.LinkedHashMap;

/**
 * Asset groups by name, kept in the order they were first stored.
 */
class GroupMap {
    LinkedHashMap<String, AssetGroup> groups = new LinkedHashMap<>();

    public final GroupMap init() {
        return this;
    }

    public final void set(String name, AssetGroup group) {
        groups.put(name, group);
    }

    public final GroupMap values() {
        return this;
    }

    public final GroupIterator iterator() {
        // Each call starts a fresh walk over the live values in insertion order.
        return (GroupIterator) new GroupIterator().init(groups.values().iterator());
    }
}
