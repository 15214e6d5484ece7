/*
 * Holds the item catalogue loaded from XML in two static maps: registry from string key to Item,
 * and nameIndex from numeric uid back to key. Uids come from a shared counter, so they start at 1
 * and follow load order. select stores a value on an item and appends its uid, and buildSelection
 * turns those uids into display entries checked against the inventory. The sum methods total the
 * values of a bag's ids, and one of them raises the total by the money boost.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class Item {
    int language = 0;
    int symbol = 0;
    String key = "";
    String varName = "";
    int page = 0;
    int value = 0;
    int maxValue = 0;
    int uid = 0;
    boolean selected = false;
    /**
     * Incremented before each assignment, so the first loaded item gets uid 1 and 0 is never a
     * uid.
     */
    static int idCounter = 0;
    /**
     * Neither map is created in this class, so both must be assigned before the static methods
     * here run.
     */
    static ItemMap registry;
    static IntStringMap nameIndex;
    static int[] selectedIds;
    static int selectedCount = 0;

    public final Item init() {
        return this;
    }

    public static void clearSelection() {
        // Only the uid list and the selected flags are cleared; values written by select stay on
        // the items.
        selectedIds = Utils.intArray;
        selectedCount = 0;
        ItemEnumerator iter = registry.values().enumerate();
        while (iter.hasNext()) {
            Item entry = iter.next();
            entry.selected = false;
        }
    }

    public static Item findById(int id) {
        ItemEnumerator iter = registry.values().enumerate();
        while (iter.hasNext()) {
            Item entry = iter.next();
            if (entry.uid == id)
                return entry;
        }
        return null;
    }

    public static SelectionEntry[] buildSelection() {
        SelectionEntry[] entries = new SelectionEntry[0];
        // The array has exactly selectedCount slots. A slot whose uid finds no item stays null,
        // and an item with no copies in the inventory gets an entry marked invisible with its
        // other fields left at their defaults.
        entries = (SelectionEntry[]) Utils.resizeArray(entries, selectedCount, SelectionEntry.class);
        for (int idx = 0; idx <= selectedCount - 1; idx++) {
            Item item = findById(selectedIds[idx]);
            if (item != null) {
                entries[idx] = new SelectionEntry().init();
                if (Globals.game.inventory.getCount(item.uid) == 0) {
                    entries[idx].visible = false;
                } else {
                    entries[idx].value = item.value;
                    entries[idx].label = EventBus.texts.getText(item.language);
                    entries[idx].symbol = item.symbol;
                    entries[idx].visible = true;
                }
            }
        }
        return entries;
    }

    public static int valueOf(int id) {
        ItemEnumerator iter = registry.values().enumerate();
        while (iter.hasNext()) {
            Item entry = iter.next();
            if (entry.uid == id)
                return entry.value;
        }
        // An unknown uid gives 0, so it adds nothing to a sum.
        return 0;
    }

    public static boolean select(String key, int value) {
        if (!registry.contains(key))
            return false;

        Item item = registry.get(key);
        item.selected = true;
        item.value = value;
        // Each call appends, so selecting the same key twice lists its uid twice; the new value
        // overwrites the item's current value.
        selectedCount++;
        selectedIds = (int[]) Utils.resizeArray(selectedIds, selectedCount, int.class);
        selectedIds[selectedCount - 1] = item.uid;
        return true;
    }

    public static void useItem(int uid) {
        if (nameIndex.contains(uid)) {
            Item item = registry.get(nameIndex.get(uid));
            // Marks the item's preference variable by setting it to 1; unknown uids are ignored.
            Globals.app.prefs.setInt(item.varName, 1);
        }
    }

    public static int sumValues(ItemBag bag) {
        int total = 0;
        int[] ids = bag.getIds(1);
        if (Utils.length(ids) > 0) {
            for (int n : ids) {
                // 0 and -1 are skipped; neither is ever assigned as a uid.
                if (n != 0 && n != -1)
                    total += valueOf(n);
            }
        }
        return total;
    }

    public static int sumValuesBoosted(ItemBag bag) {
        int total = 0;
        int[] ids = bag.getIds(1);
        if (Utils.length(ids) > 0) {
            for (int n : ids) {
                if (n != 0 && n != -1)
                    total += valueOf(n);
            }
        }
        if (BoostState.hasItem("moneyboost")) {
            // The multiply by 1.4 truncates: a total of 100 becomes 140, and a total of 7 becomes
            // 9 because 9.8 is cut down.
            total = (int) (total * 1.4F);
        }
        return total;
    }

    public static int getIdByKey(String key) {
        // -1 signals a missing key.
        return registry.contains(key) ? registry.get(key).uid : -1;
    }

    public static String nameOf(int id) {
        ItemEnumerator iter = registry.values().enumerate();
        while (iter.hasNext()) {
            Item entry = iter.next();
            if (entry.uid == id)
                return entry.key;
        }
        return "";
    }

    public static boolean loadFromXml(XmlElementList root) {
        if (root == null)
            return false;

        String tmpName = "";
        XmlIterator iter = root.iterator();
        while (iter.hasNext()) {
            XmlElement element = iter.next();
            String tmpKey = element.getAttribute("id", "");
            int tmpLang = LangUtil.parseInt(element.getAttribute("language", "-1").trim());
            int tmpSymbol = LangUtil.parseInt(element.getAttribute("symbol", "-1").trim());
            int tmpValue = LangUtil.parseInt(element.getAttribute("value", "-1").trim());
            tmpName = element.getAttribute("var", "");
            int tmpPage = LangUtil.parseInt(element.getAttribute("p", "-1").trim());
            // An element is kept only if id and var are non-empty and language and value are not
            // -1; symbol and page may stay -1 when absent.
            if (tmpKey.compareTo("") != 0 && tmpLang != -1 && tmpValue != -1 && tmpName.compareTo("") != 0) {
                Item item = new Item().init();
                item.language = tmpLang;
                item.symbol = tmpSymbol;
                item.key = tmpKey;
                item.varName = tmpName;
                item.page = tmpPage;
                item.value = tmpValue;
                // maxValue keeps the loaded value, because select later overwrites value.
                item.maxValue = tmpValue;
                idCounter++;
                item.uid = idCounter;
                registry.put(tmpKey, item);
                nameIndex.put(item.uid, tmpKey);
            }
        }
        return true;
    }

    public static void listAll(VariableSink adapter) {
        ItemEnumerator iter = registry.values().enumerate();
        while (iter.hasNext()) {
            Item entry = iter.next();
            // Every item's variable is reported with 0 as its starting value.
            adapter.add(entry.varName, 0);
        }
    }
}
