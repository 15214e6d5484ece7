/*
 * Static helpers for arrays, strings and logging. The array helpers handle any array type through
 * java.lang.reflect.Array. The substring helpers accept negative indices counted from the end and
 * clamp out-of-range ones instead of throwing. split and replaceAll scan with indexOf, and split
 * cuts each piece with substringBetween. The static initializer sets the angle conversion factors,
 * a default-locale NumberFormat and shared zero-length arrays.
 */
package com.valberen.treasureminer;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

class Utils {
    static String emptyString;
    static Vector logLines;
    static float degToRad;
    static float radToDeg;
    static NumberFormat numberFormat;
    static boolean[] boolArray;
    static int[] intArray;
    static float[] floatArray;
    static String[] stringArray;

    /**
     * Copies the first min(length, size) strings and fills only the slots past the old length with
     * "". ["a","b"] resized to 4 gives ["a","b","",""], resized to 1 gives ["a"], and a null
     * source gives size empty strings.
     */
    static String[] resizeStrings(String[] source, int size) {
        String[] result;
        if (source == null) {
            result = newStringArray(size);
        } else {
            int length = source.length;
            result = new String[size];
            int count = Math.min(length, size);
            if (count > 0) {
                System.arraycopy(source, 0, result, 0, count);
            }
            int index = length;
            while (index < size) {
                result[index] = "";
                ++index;
            }
        }
        return result;
    }

    /**
     * Always throws a RuntimeException carrying message, so the int result is never produced.
     */
    static int fail(String message) {
        throw new RuntimeException(message);
    }

    /**
     * Stores UTF-16 code units, so a character outside the Basic Multilingual Plane yields two
     * entries.
     */
    static int[] toCodes(String text) {
        int[] codes = new int[text.length()];
        int index = 0;
        while (index < text.length()) {
            codes[index] = text.charAt(index);
            ++index;
        }
        return codes;
    }

    /**
     * Null counts as length 0. Any array type works, and Array.getLength throws
     * IllegalArgumentException for an object that is not an array.
     */
    static int length(Object array) {
        int length;
        if (array != null) {
            length = Array.getLength(array);
        } else {
            length = 0;
        }
        return length;
    }

    static int print(String message) {
        System.out.println(message);
        return 0;
    }

    /**
     * Negative bounds count from the end, and an inverted range becomes empty. With length 5,
     * start -2 and end -1 become 3 and 4, so one element is copied. A null array returns null.
     */
    static Object copyOfRange(Object array, int start, int end) {
        Object result;
        if (array == null) {
            result = null;
        } else {
            int length = Array.getLength(array);
            if (start < 0) {
                start += length;
                if (start < 0) {
                    start = 0;
                }
            } else if (start > length) {
                start = length;
            }
            if (end < 0) {
                end += length;
            } else if (end > length) {
                end = length;
            }
            if (end < start) {
                end = start;
            }
            int count = end - start;
            result = Array.newInstance(array.getClass().getComponentType(), count);
            if (count > 0) {
                System.arraycopy(array, start, result, 0, count);
            }
        }
        return result;
    }

    /**
     * A smaller size truncates. Slots beyond the old length keep the Array.newInstance defaults of
     * 0, false or null.
     */
    static Object resizeArray(Object array, int size, Class componentType) {
        Object result;
        if (array == null) {
            result = Array.newInstance(componentType, size);
        } else {
            int length = Array.getLength(array);
            result = Array.newInstance(componentType, size);
            int count = Math.min(length, size);
            if (count > 0) {
                System.arraycopy(array, 0, result, 0, count);
            }
        }
        return result;
    }

    static String getLog() {
        String log;
        // Returns "" unless emptyString has content; otherwise the log starts with emptyString,
        // followed by logLines entries in descending index order.
        if (emptyString.length() == 0) {
            log = "";
        } else {
            log = emptyString + "\n";
            int index = logLines.size() - 1;
            while (index > 0) {
                log += (String) logLines.elementAt(index) + "\n";
                --index;
            }
        }
        return log;
    }

    static String substringFrom(String text, int start) {
        return substringBetween(text, start, text.length());
    }

    /**
     * Same clamping as copyOfRange: "hello" with start -3 and end 10 becomes start 2, end 5 and
     * returns "llo". An end at or before start returns "" instead of throwing.
     */
    static String substringBetween(String text, int start, int end) {
        int length = text.length();
        if (start < 0) {
            start += length;
            if (start < 0) {
                start = 0;
            }
        } else if (start > length) {
            start = length;
        }
        if (end < 0) {
            end += length;
        } else if (end > length) {
            end = length;
        }
        if (end <= start) {
            return "";
        }
        return text.substring(start, end);
    }

    public static String replaceAll(String text, String oldValue, String newValue) {
        String result = text;
        int position = 0;
        while (true) {
            position = result.indexOf(oldValue, position);
            if (position == -1) break;
            // Replaces left to right without overlap, and the search resumes after the inserted
            // text, so replaceAll("aaa", "a", "aa") gives "aaaaaa" and stops.
            result = result.substring(0, position) + newValue + result.substring(position + oldValue.length());
            position += newValue.length();
        }
        return result;
    }

    public static String join(String separator, String[] parts) {
        // Zero parts give "", and a single part is returned as is, with no separator.
        if (parts.length < 2) {
            return parts.length == 1 ? parts[0] : "";
        }
        StringBuilder builder = new StringBuilder(parts[0]);
        int hasSeparator = separator.length() > 0 ? 1 : 0;
        int index = 1;
        while (index < parts.length) {
            if (hasSeparator != 0) {
                builder.append(separator);
            }
            builder.append(parts[index]);
            ++index;
        }
        return builder.toString();
    }

    public static String fromCodes(int[] codes) {
        int length = codes.length;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            // The cast keeps the low 16 bits of each code.
            chars[index] = (char) codes[index];
            ++index;
        }
        return new String(chars, 0, length);
    }

    /**
     * Unlike new String[size], every slot starts as "" rather than null.
     */
    public static String[] newStringArray(int size) {
        String[] result = new String[size];
        int index = 0;
        while (index < size) {
            result[index] = "";
            ++index;
        }
        return result;
    }

    public static String[] split(String text, String separator) {
        String[] parts;
        // The first pass counts separators to size the array at occurrences plus one. Split on
        // ",", "a,,b" gives ["a","","b"], "a," gives ["a",""] and "" gives [""].
        if (separator.length() != 0) {
            int count = 1;
            int position = 0;
            while (true) {
                position = text.indexOf(separator, position);
                if (position == -1) {
                    break;
                }
                ++count;
                position += separator.length();
            }
            parts = new String[count];
            int start = 0;
            int part = 0;
            while (part < count) {
                int end = text.indexOf(separator, start);
                if (end == -1) {
                    end = text.length();
                }
                parts[part] = substringBetween(text, start, end);
                start = end + separator.length();
                ++part;
            }
        } else {
            // An empty separator splits the text into one-character strings, so empty text gives a
            // zero-length array.
            parts = new String[text.length()];
            int index = 0;
            while (index < text.length()) {
                parts[index] = String.valueOf(text.charAt(index));
                ++index;
            }
        }
        return parts;
    }

    static {
        emptyString = "";
        logLines = new Vector();
        // Factors for converting degrees to radians and back; GeometryUtil's angle helpers use
        // radToDeg.
        degToRad = 0.017453292F;
        radToDeg = 57.29578F;
        numberFormat = NumberFormat.getInstance();
        boolArray = new boolean[0];
        intArray = new int[0];
        floatArray = new float[0];
        stringArray = new String[0];
    }
}
