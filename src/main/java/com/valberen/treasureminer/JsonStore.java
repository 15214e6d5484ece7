/*
 * Keeps a JSON object of boolean flags that is parsed from text and written back to it. A failed
 * parse resets the store rather than throwing, so later reads fall back to their defaults.
 */
package com.valberen.treasureminer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON object of flags, as kept in .intersetting and .purchases, e.g. {"en":true}.
 */
class JsonStore {
    JSONObject data = new JSONObject();

    JsonStore init() {
        data = new JSONObject();
        return this;
    }

    /**
     * Text that is not a JSON object leaves the store empty.
     */
    JsonStore parse(String text) {
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        return this;
    }

    boolean contains(String key) {
        return data.has(key);
    }

    /**
     * def when the key is absent or its value is not a boolean.
     */
    boolean getBool(String key, boolean def) {
        Object value = data.opt(key);
        // A string "true" is not a Boolean, so it also yields def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    void setBool(String key, boolean value) {
        // Replaces any earlier value under key.
        data.put(key, value);
    }

    String toJson() {
        return data.toString();
    }
}
