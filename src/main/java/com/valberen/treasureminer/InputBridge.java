/*
 * Forwards input queries to the InputDevice given to setSource, which must be called before any
 * query.
 */
package com.valberen.treasureminer;

class InputBridge {
    static InputDevice source;

    public static int setSource(InputDevice device) {
        source = device;
        return 0;
    }

    /**
     * isPressed and getOffsetValue add 384 to the index, so getOffsetValue(2) reads the same count
     * as getValue(386).
     */
    public static int isPressed(int index) {
        if (source.isDown(index + 384)) return 1;
        return 0;
    }

    public static float getX(int index) {
        return source.pointerX(index);
    }

    public static float getY(int index) {
        return source.pointerY(index);
    }

    public static int getOffsetValue(int index) {
        return source.hitCount(index + 384);
    }

    public static int getValue(int key) {
        return source.hitCount(key);
    }
}
