package com.valberen.treasureminer;

/**
 * Walks the values of an ItemMap.
 */
class ItemEnumerator extends ValueIterator<Item> {
}
