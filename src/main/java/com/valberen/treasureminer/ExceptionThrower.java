/*
 * Throws the GameException built by its create method; fail never returns normally.
 */
package com.valberen.treasureminer;

class ExceptionThrower {
    public static void fail() {
        throw (new GameException()).create();
    }
}
