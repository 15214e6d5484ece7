package com.valberen.treasureminer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * List of asset entries. Its iterator walks a snapshot, so the entry being visited may be removed
 * from the list during the walk.
 */
class EntryList extends CopyOnWriteArrayList<AssetEntry> {

    public final EntryList init() {
        return this;
    }

    @Override
    public EntryIterator iterator() {
        return (EntryIterator) new EntryIterator().init(super.iterator());
    }
}
