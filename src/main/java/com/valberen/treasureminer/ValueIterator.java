package com.valberen.treasureminer;

import java.util.Iterator;

/**
 * Iterator over another iterator; the named iterators of the lists extend it.
 */
class ValueIterator<T> implements Iterator<T> {
    Iterator<T> source;

    ValueIterator<T> init(Iterator<T> source) {
        this.source = source;
        return this;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public T next() {
        return source.next();
    }

    @Override
    public void remove() {
        source.remove();
    }
}
