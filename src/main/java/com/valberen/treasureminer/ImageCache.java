/*
 * Orders image keys by plain String.compareTo, so lookups and walks are case-sensitive and
 * lexicographic.
 */
package com.valberen.treasureminer;

/**
 * String-keyed image map (EventBus.images, EventBus.atlases), ordered by String.compareTo.
 */
class ImageCache extends StringRedBlackMap {
    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
