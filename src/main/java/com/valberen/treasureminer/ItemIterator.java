package com.valberen.treasureminer;

/**
 * Walks the values of a DefinitionMap.
 */
class ItemIterator extends ValueIterator<ItemDefinition> {
}
