// Stand-in for the ad service: no ads are fetched; shown full-screen ads are only counted.
package com.valberen.treasureminer;

class AdManager {
    int shown;

    static void init() {
        Game.flashAd = new AdManager();
    }

    void show() {
        shown++;
    }
}
