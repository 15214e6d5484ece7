/*
 * Iterator over AssetGroup values, used by GroupMap.iterator to walk stored groups.
 */
package com.valberen.treasureminer;

class GroupIterator extends ValueIterator<AssetGroup> {
}
