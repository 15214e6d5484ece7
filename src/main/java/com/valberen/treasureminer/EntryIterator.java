package com.valberen.treasureminer;

class EntryIterator extends ValueIterator<AssetEntry> {
}
