/*
 * Chooses the interface language, stores the choice in an internal settings file and loads the
 * numbered text strings for it. loadLanguage reads the settings file and sets currentLanguage,
 * falling back to defaultLanguage for codes that languageSelector does not hold. It rewrites the
 * file when none could be opened or when the file named neither code. loadStrings must run after
 * loadLanguage, because it picks the string file through currentLanguage.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class Language {
    static String currentLanguage;
    static LanguageMap languageSelector;
    static JsonStore languageConfig;
    static String defaultLanguage;
    static String selectedLanguage;

    public static void loadLanguage() {
        defaultLanguage = "en";
        String language = java.util.Locale.getDefault().getLanguage();
        boolean needsSave = true;
        FileHandle file = FileHandle.open("cerberus://internal/" + ".intersetting", "r");
        if (file != null) {
            needsSave = false;
            String content = file.readString("utf8");
            languageConfig = (new JsonStore()).parse(content);
            file.close();
            // A stored "en" wins over a stored "de". Without the file, the device locale's
            // language code is tried instead.
            if (languageConfig.contains("en")) {
                language = "en";
            } else if (languageConfig.contains("de")) {
                language = "de";
            } else {
                needsSave = true;
            }
        }
        if (languageSelector.contains(language)) {
            currentLanguage = language;
        } else {
            currentLanguage = defaultLanguage;
        }
        if (needsSave) {
            setLanguage("");
        }
    }

    public static void setLanguage(String language) {
        // The config is rebuilt from scratch, so only one language key is ever written. An empty
        // or unsupported code records currentLanguage instead, and only "en" or "de" update
        // selectedLanguage.
        languageConfig = (new JsonStore()).init();
        if (language.compareTo("") != 0) {
            if (language.compareTo("en") == 0 || language.compareTo("de") == 0) {
                selectedLanguage = language;
                languageConfig.setBool(language, true);
            } else {
                languageConfig.setBool(currentLanguage, true);
            }
        } else {
            languageConfig.setBool(currentLanguage, true);
        }
        FileHandle file = FileHandle.open("cerberus://internal/" + ".intersetting", "w");
        if (file != null) {
            file.writeString(languageConfig.toJson(), "utf8");
            file.close();
        }
    }

    public static void loadStrings() {
        // With currentLanguage "de", this reads assets/language/german.txt.
        String content = FileUtil.loadString("assets/language/" + languageSelector.get(currentLanguage) + ".txt");
        if (content.length() == 0) {
            return;
        }
        String[] lines = Utils.split(content, "\n");
        int index = 0;
        while (index < Utils.length(lines)) {
            String line = lines[index];
            String[] parts = Utils.split(line, "=>");
            // Each line has the form number=>text: "12=>Start" stores "Start" under key 12, and
            // lines whose number is not above 0 are ignored.
            if (LangUtil.parseInt(parts[0].trim()) > 0) {
                EventBus.texts.put(LangUtil.parseInt(parts[0].trim()), parts[1]);
            }
            ++index;
        }
    }

    public static int getLanguageId() {
        // Any language other than "de", including "en", gives 2.
        return currentLanguage.compareTo("de") == 0 ? 1 : 2;
    }

    public static String getLanguage() {
        return selectedLanguage;
    }

    static {
        languageSelector = new LanguageMap();
        languageSelector.put("en", "english");
        languageSelector.put("de", "german");
    }
}
