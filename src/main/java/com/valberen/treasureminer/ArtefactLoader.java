/*
 * Parses artefact elements from a world section into the static records array, then registers one
 * prefs variable per stored record. Call load(section) before load(prefs), because records starts
 * out empty.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

/**
 * Keeps the world resource's artefacts `<a id var language/>` as records (name = id, text = var,
 * count = language text id) and registers each var in the prefs.
 */
class ArtefactLoader {
    /**
     * Shared by both load methods and it only grows. Each load(section) call appends, so loading
     * the same section twice gives duplicate records.
     */
    static Record[] records = new Record[0];

    /**
     * An element is kept only with a non-empty id and var. Returns false only for a null section.
     */
    public static boolean load(XmlElementList section) {
        if (section == null)
            return false;
        XmlIterator iter = section.iterator();
        while (iter.hasNext()) {
            XmlElement element = iter.next();
            Record record = new Record().init();
            record.name = element.getAttribute("id", "");
            record.text = element.getAttribute("var", "");
            record.count = LangUtil.parseInt(element.getAttribute("language", "0").trim());
            if (record.name.compareTo("") != 0 && record.text.compareTo("") != 0) {
                // Grows the array by one for each element that is kept.
                records = (Record[]) Utils.resizeArray(records, records.length + 1, Record.class);
                records[records.length - 1] = record;
            }
        }
        return true;
    }

    public static void load(Prefs prefs) {
        for (Record record : records) {
            // Every artefact variable is registered with the starting value 0.
            prefs.add(record.text, 0);
        }
    }
}
