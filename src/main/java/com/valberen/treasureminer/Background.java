package com.valberen.treasureminer;

/**
 * The background image, loaded by AppBootstrap.loadSprites.
 */
class Background {
    static CacheValue texture;
}
