// Stand-in for the ad banner control: it only keeps whether the banner is shown and enabled.
package com.valberen.treasureminer;

class Ads {
    static int counter;
    static boolean visible = true;
    static boolean enabled = true;

    static void show() {
        visible = true;
    }

    static void hide() {
        visible = false;
    }

    static void setEnabled(boolean on) {
        enabled = on;
    }
}
