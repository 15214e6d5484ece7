package com.valberen.treasureminer;

import java.util.HashMap;

/**
 * Clock, screen, asset caches, texts and the one pending UI event.
 */
class EventBus {
    static int tick = 0;
    static int millisecs = 0;
    static int deltaMs = 0;
    static boolean paused = false;
    static int screenWidth = 800;
    static int screenHeight = 480;
    static int resolution = 1;
    static ImageCache images = new ImageCache();
    static ImageCache atlases = new ImageCache();
    static StringRedBlackTable fonts = new StringRedBlackTable() {
        @Override
        public int compare(String first, String second) {
            return first.compareTo(second);
        }
    };
    static HashMap<String, SoundRequest> sounds = new HashMap<>();
    static IntStringMap texts = new IntStringMap();

    // Event types: 1 button, 3 switch, 4 animation.
    static boolean hasEvent = false;
    static int eventType = 0;
    static String eventName = "";
    static int eventValue = 0;

    static float hitX;
    static float hitY;
    static float hitWidth;
    static float hitHeight;

    static boolean transitionActive = false;
    static boolean enteringScene = false;
    static float enterTimer = 0.0f;

    static void consumeEvent() {
        hasEvent = false;
    }

    // A button sends type 1, anything else a switch of type 3; the value is 1 for on, 0 for off.
    static void sendEvent(String name, boolean on, boolean button) {
        postEvent(button ? 1 : 3, name, on ? 1 : 0);
    }

    static void postEvent(int type, String name, int value) {
        hasEvent = true;
        eventType = type;
        eventName = name;
        eventValue = value;
    }

    static void setHitArea(float x, float y, float w, float h) {
        hitX = x;
        hitY = y;
        hitWidth = w;
        hitHeight = h;
    }
}
