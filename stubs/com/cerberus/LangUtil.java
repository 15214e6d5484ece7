// Stand-in for the engine's language utility: lenient number parsing of text.
package com.cerberus;

public class LangUtil {

    /**
     * Trims, then reads an optional sign and the leading digits; "" or text without leading
     * digits gives 0, and anything after the digits is ignored ("12px" gives 12).
     */
    public static int parseInt(String text) {
        String number = leadingNumber(text, false);
        int result = 0;
        int index = 0;
        boolean negative = false;
        if (number.length() > 0 && (number.charAt(0) == '-' || number.charAt(0) == '+')) {
            negative = number.charAt(0) == '-';
            index = 1;
        }
        while (index < number.length()) {
            result = result * 10 + (number.charAt(index) - '0');
            ++index;
        }
        return negative ? -result : result;
    }

    /**
     * Like parseInt, with an optional decimal part ("1.5", "-.25", "3."); no digits gives 0.
     */
    public static float parseFloat(String text) {
        String number = leadingNumber(text, true);
        return number.length() == 0 ? 0.0f : Float.parseFloat(number);
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    // The leading sign, digits and (for floats) decimal part, or "" when it holds no digit.
    private static String leadingNumber(String text, boolean decimal) {
        text = text.trim();
        int index = 0;
        if (index < text.length() && (text.charAt(index) == '-' || text.charAt(index) == '+')) {
            ++index;
        }
        int digits = 0;
        while (index < text.length() && isDigit(text.charAt(index))) {
            ++index;
            ++digits;
        }
        if (decimal && index < text.length() && text.charAt(index) == '.') {
            ++index;
            while (index < text.length() && isDigit(text.charAt(index))) {
                ++index;
                ++digits;
            }
        }
        return digits == 0 ? "" : text.substring(0, index);
    }
}
