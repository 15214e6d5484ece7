package com.valberen.treasureminer;

import java.util.LinkedHashMap;

/**
 * ItemDefinition registry keyed by definition id, in insertion order. values() is the map itself,
 * walked with iterator().
 */
class DefinitionMap {
    LinkedHashMap<String, ItemDefinition> map = new LinkedHashMap<>();

    public final boolean contains(String key) {
        return map.containsKey(key);
    }

    public final ItemDefinition get(String key) {
        return map.get(key);
    }

    public final void put(String key, ItemDefinition value) {
        map.put(key, value);
    }

    public final DefinitionMap values() {
        return this;
    }

    public final ItemIterator iterator() {
        return (ItemIterator) new ItemIterator().init(map.values().iterator());
    }
}
