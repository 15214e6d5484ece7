/*
 * Maps language codes to file names, with contains as a short form of containsKey.
 */
package com.valberen.treasureminer;

import java.util.HashMap;

/**
 * Language code ("en", "de") to the name of its file under assets/language/.
 */
class LanguageMap extends HashMap<String, String> {
    boolean contains(String code) {
        return containsKey(code);
    }
}
