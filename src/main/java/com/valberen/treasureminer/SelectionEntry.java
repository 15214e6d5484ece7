/*
 * Plain data row with an empty label, zero symbol and value, and hidden until a caller fills it;
 * init returns itself.
 */
package com.valberen.treasureminer;

/**
 * One row of Item.buildSelection: the item's text, symbol and value, or hidden.
 */
class SelectionEntry {
    String label = "";
    int symbol = 0;
    int value = 0;
    boolean visible = false;

    public final SelectionEntry init() {
        return this;
    }
}
