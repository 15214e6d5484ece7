/*
 * Typed ValueIterator returned by UpdateList, passing every call on to the wrapped iterator.
 */
package com.valberen.treasureminer;

class UpdateIterator extends ValueIterator<UpdateTask> {
}
