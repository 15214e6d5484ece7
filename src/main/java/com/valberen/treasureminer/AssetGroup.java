/*
 * Groups asset entries with loaded and retained flags; reset clears only loaded and returns the
 * group for chaining.
 */
package com.valberen.treasureminer;

class AssetGroup {

    boolean loaded = false;
    EntryList entries = new EntryList().init();
    boolean retained = false;
    public final AssetGroup reset() {
        this.loaded = false;
        return this;
    }

    public final void add(final AssetEntry entry) {
        this.entries.add(entry);
    }
}
