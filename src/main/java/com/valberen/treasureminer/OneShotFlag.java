/*
 * Latches a single request: consume returns true once after any number of request calls, then
 * false until request is called again.
 */
package com.valberen.treasureminer;

class OneShotFlag {
    static boolean pending = false;

    public static void request() {
        pending = true;
    }

    public static boolean consume() {
        boolean resultVal;
        if (pending) {
            pending = false;
            resultVal = true;
        } else {
            resultVal = false;
        }
        return resultVal;
    }
}
