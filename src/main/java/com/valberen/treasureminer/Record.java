/*
 * Plain holder pairing a name and text with a count.
 */
package com.valberen.treasureminer;

class Record {
    String name = "";
    String text = "";
    int count = 0;

    public final Record init() {
        return this;
    }
}
