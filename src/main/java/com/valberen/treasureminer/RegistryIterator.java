/*
 * Holds the StringRedBlackRegistry given to init, which returns the iterator so the call can be
 * chained.
 */
package com.valberen.treasureminer;

/**
 * Iterator over a StringRedBlackRegistry; the code only creates it.
 */
class RegistryIterator {
    StringRedBlackRegistry tree;

    public final RegistryIterator init(StringRedBlackRegistry tree) {
        this.tree = tree;
        return this;
    }
}
