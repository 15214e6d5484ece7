package com.valberen.treasureminer;

class StringCase {
    /**
     * Uses the default locale, so results can differ between devices.
     */
    public static String toUpper(String text) {
        String upper = text.toUpperCase();
        return upper;
    }
}
