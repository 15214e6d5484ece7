// Stand-in for the analytics service: nothing is sent; flushes are only counted.
package com.valberen.treasureminer;

class Analytics {
    static int flushes;

    static void flush() {
        flushes++;
    }
}
