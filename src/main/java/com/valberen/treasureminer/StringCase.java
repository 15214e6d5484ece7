/*
 * Uppercases text with String.toUpperCase, which follows the default locale's rules.
 */
package com.valberen.treasureminer;

class StringCase {
    public static String toUpper(String text) {
        return text.toUpperCase();
    }
}
