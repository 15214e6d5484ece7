package com.valberen.treasureminer;

/**
 * Unchecked exception thrown by ExceptionThrower.
 */
class GameException extends RuntimeException {

    public final GameException create() {
        return this;
    }
}
