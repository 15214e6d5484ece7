// Stand-in for the social network: never connected, its own prefs empty.
package com.valberen.treasureminer;

class SocialNetwork {
    Prefs prefs = new Prefs().init();

    boolean isConnected() {
        return false;
    }
}
