/*
 * Holds two static ints shared by every caller, with no instance state.
 */
package com.valberen.treasureminer;

class IntPair {
    static int first;
    static int second;
}
