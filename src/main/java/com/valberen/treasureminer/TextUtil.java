/*
 * String helper with a single method that shortens text.
 */
package com.valberen.treasureminer;

class TextUtil {

    /**
     * Text longer than max is cut so that, with suffix added, it is max characters long.
     * Example: ("Lantern upgrade", 12, "..") gives "Lantern up..".
     */
    public static String truncate(String text, int max, String suffix) {
        // Text of max characters or fewer comes back unchanged; max must be at least the suffix
        // length, or substring gets a negative end.
        if (text.length() > max) {
            return text.substring(0, max - suffix.length()) + suffix;
        }
        return text;
    }
}
