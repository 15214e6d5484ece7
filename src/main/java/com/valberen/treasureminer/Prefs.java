/*
 * Keeps named ints and bools in insertion-ordered maps, turns them into settings text with
 * serialize and reads them back with load. setDefault never overwrites, while putInt, setInt,
 * putBoolean and add always do. The slot methods build names with slotName and keep them among the
 * ints.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app settings: named int and bool values, saved in the app-state text as
 * <settings><int name=".." value=".."/>...<bool name=".." value=".."/></settings>.
 * The save-slot table (Globals.app.prefs) is kept here too, as int values named
 * "w<world>slot<slot>", so it is saved with the settings.
 */
class Prefs implements VariableSink {
    LinkedHashMap<String, Integer> ints = new LinkedHashMap<>();
    LinkedHashMap<String, Boolean> bools = new LinkedHashMap<>();

    Prefs init() {
        return this;
    }

    // Writes only when the name is absent, so stored values win.
    void setDefault(String name, int value) {
        ints.putIfAbsent(name, value);
    }

    void setDefault(String name, boolean value) {
        bools.putIfAbsent(name, value);
    }

    int getInt(String name, int def) {
        Integer value = ints.get(name);
        return value != null ? value : def;
    }

    void putInt(String name, int value) {
        ints.put(name, value);
    }

    // Overwrites, same as putInt.
    void setInt(String name, int value) {
        ints.put(name, value);
    }

    // Adds to the current value; an absent name counts as 0, so add(name, 0) registers it.
    @Override
    public void add(String name, int value) {
        // With x at 2, add("x", 3) stores 5.
        ints.put(name, getInt(name, 0) + value);
    }

    boolean getBoolean(String name, boolean def) {
        Boolean value = bools.get(name);
        return value != null ? value : def;
    }

    void putBoolean(String name, boolean value) {
        bools.put(name, value);
    }

    String serialize() {
        StringBuilder text = new StringBuilder("<settings>");
        for (Map.Entry<String, Integer> entry : ints.entrySet()) {
            // Ints are written first, in insertion order, then bools, so every save lists names in
            // a stable order.
            text.append("<int name=\"").append(escape(entry.getKey())).append("\" value=\"").append(entry.getValue()).append("\"/>");
        }
        for (Map.Entry<String, Boolean> entry : bools.entrySet()) {
            text.append("<bool name=\"").append(escape(entry.getKey())).append("\" value=\"").append(entry.getValue()).append("\"/>");
        }
        return text.append("</settings>").toString();
    }

    /**
     * Reads the int and bool children of a serialized root over the current values; a null root
     * (nothing saved, or text that did not parse) keeps the values as they are.
     */
    void load(XmlElement root) {
        // load merges: names that are absent from root keep their current values.
        if (root == null) {
            return;
        }
        XmlElementList list = root.getChildren("int");
        if (list != null) {
            for (XmlElement entry : list) {
                // A missing name is stored under ""; a missing value reads as "0".
                ints.put(entry.getAttribute("name", ""), LangUtil.parseInt(entry.getAttribute("value", "0")));
            }
        }
        list = root.getChildren("bool");
        if (list != null) {
            for (XmlElement entry : list) {
                // Only the exact text "true" gives true; "TRUE" or "1" read as false.
                bools.put(entry.getAttribute("name", ""), entry.getAttribute("value", "false").compareTo("true") == 0);
            }
        }
    }

    void set(int world, int slot, int value) {
        // slotName(2, 1) gives "w2slot1", so set(2, 1, v) stores v under that int name.
        putInt(slotName(world, slot), value);
    }

    // 0 when the slot has no entry.
    int get(int world, int slot) {
        return getInt(slotName(world, slot), 0);
    }

    // SaveSlot asks by slot, then world.
    boolean contains(int slot, int world) {
        return ints.containsKey(slotName(world, slot));
    }

    /**
     * Uses the same slot-then-world order as contains; swapping the arguments would remove a
     * different entry.
     */
    void remove(int slot, int world) {
        ints.remove(slotName(world, slot));
    }

    // -1 when the slot has no entry.
    int lastIndex(int world, int slot) {
        // get returns 0 for an absent slot, but this returns -1, so callers can tell an unset slot
        // from a stored 0.
        return getInt(slotName(world, slot), -1);
    }

    static String slotName(int world, int slot) {
        return "w" + String.valueOf(world) + "slot" + String.valueOf(slot);
    }

    static String escape(String value) {
        // & is replaced first, so the & inside entities added by the later steps is not escaped
        // again; a"b becomes a&quot;b.
        String text = Utils.replaceAll(value, "&", "&amp;");
        text = Utils.replaceAll(text, "<", "&lt;");
        text = Utils.replaceAll(text, ">", "&gt;");
        text = Utils.replaceAll(text, "\"", "&quot;");
        text = Utils.replaceAll(text, "'", "&apos;");
        // Kept as references, since a parser turns a raw tab or line break in a value into a space.
        text = Utils.replaceAll(text, "\t", "&#9;");
        text = Utils.replaceAll(text, "\n", "&#10;");
        return Utils.replaceAll(text, "\r", "&#13;");
    }
}
