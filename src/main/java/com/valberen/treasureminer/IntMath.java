/*
 * Negates negative values; Integer.MIN_VALUE stays negative because its negation overflows.
 */
package com.valberen.treasureminer;

class IntMath {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
