/*
 * Boots the game under different system locales and checks three things: which language is chosen,
 * what the .intersetting file holds afterwards, and which strings load. Each boot also requires
 * the core texts and every registry text to be non-empty. The second test loads a custom table to
 * check which line ids are kept.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {
    @TempDir
    Path folder;

    // Boots with the given system language; returns the language choice file afterwards.
    String boot(Locale locale) throws Exception {
        // The default locale is process-wide, so it is restored in finally even if the boot
        // throws.
        Locale saved = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            SettingsTest.boot(folder);
        } finally {
            Locale.setDefault(saved);
        }
        for (int id : new int[] {106, 118, 119}) {
            assertNotEquals("", EventBus.texts.getText(id));
        }
        Item.registry.map.values().forEach(i -> assertNotEquals("", EventBus.texts.getText(i.language)));
        ItemDefinition.registry.map.values().forEach(d -> assertNotEquals("", EventBus.texts.getText(d.language)));
        return Files.readString(folder.resolve(".intersetting"));
    }

    @Test
    void languageChoiceAndStrings() throws Exception {
        // A German locale picks de and stores it. A later English boot keeps the stored de instead
        // of following the locale.
        assertEquals("{\"de\":true}", boot(Locale.GERMAN));
        assertEquals("Antike Vase", EventBus.texts.getText(13));
        assertEquals(1, Language.getLanguageId());
        assertEquals("{\"de\":true}", boot(Locale.ENGLISH));
        assertEquals("Antike Vase", EventBus.texts.getText(13));
        // A stored fr choice is not kept: the boot falls back to en and rewrites the file.
        Files.writeString(folder.resolve(".intersetting"), "{\"fr\":true}");
        assertEquals("{\"en\":true}", boot(Locale.FRENCH));
        assertEquals("Ancient vase", EventBus.texts.getText(13));
        assertEquals(2, Language.getLanguageId());
        // setLanguage changes the stored choice, so the next boot reads de despite the English
        // locale.
        Language.setLanguage("de");
        assertEquals("de", Language.getLanguage());
        assertEquals("{\"de\":true}", boot(Locale.ENGLISH));
    }

    @Test
    void languageLinesNeedAnIdAboveZero() {
        // zz maps to the idrules table only for this load; the finally block removes it so other
        // tests never see it.
        Language.languageSelector.put("zz", "idrules");
        Language.currentLanguage = "zz";
        try {
            Language.loadStrings();
        } finally {
            Language.languageSelector.remove("zz");
        }
        assertEquals("Seven", EventBus.texts.getText(1007));
        assertEquals("Plus", EventBus.texts.getText(1008));
        assertEquals("Nine", EventBus.texts.getText(1009));
        // Lines with id -1003 or 0 are dropped, so only ids above zero enter the table.
        assertFalse(EventBus.texts.contains(-1003));
        assertFalse(EventBus.texts.contains(0));
    }
}
