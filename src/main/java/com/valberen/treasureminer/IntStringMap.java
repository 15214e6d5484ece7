/*
 * Integer-keyed text lookup whose getText never returns null, so callers can show the result
 * directly.
 */
package com.valberen.treasureminer;

import java.util.HashMap;

/**
 * int id to text; getText gives "" for an id that has no text.
 */
class IntStringMap extends HashMap<Integer, String> {
    boolean contains(int id) {
        return containsKey(id);
    }

    String getText(int id) {
        String text = get(id);
        return text != null ? text : "";
    }
}
