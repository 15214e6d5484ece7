/*
 * List of UpdateTask whose iterator comes back as an UpdateIterator.
 */
package com.valberen.treasureminer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered update tasks. A walk runs over a snapshot, so a task may be removed during it.
 */
class UpdateList extends CopyOnWriteArrayList<UpdateTask> {

    @Override
    public UpdateIterator iterator() {
        // The wrapped snapshot iterator does not support remove, so remove() through it throws
        // UnsupportedOperationException.
        return (UpdateIterator) new UpdateIterator().init(super.iterator());
    }
}
