/*
 * Abstract base for items with an index, text, size and enabled state; subclasses supply every
 * accessor, and self returns the instance itself.
 */
package com.valberen.treasureminer;

abstract class Attribute {

    int index = 0;
    String text = "";

    public abstract void setSize(int size);
    public abstract int getIndex();
    public abstract void setIndex(int index);
    public abstract void setEnabled(boolean enabled);
    public abstract boolean isEnabled();
    public abstract String getText();

    public final Attribute self() {
        return this;
    }

}
