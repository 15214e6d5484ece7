/*
 * Holds the static table of items read by load, each keeping its attributes and its XML element
 * for later stat lookups. Items are found by id, which is the array index, or by key, type or
 * category. The only saved state is owned and charges: save writes them and loadState puts them
 * back by index, so the table must be loaded from the same file before loadState runs. canBuy is
 * the only method that spends a charge or sets owned.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

/**
 * Shop and equipment table of a level, loaded from the level's upgrades.txt. An item's id is its
 * index in file order. Charges -1 means no limit; 0 means sold out.
 */
class Upgrade {
    /**
     * Replaced as a whole by load, so ids stay valid only until the next load.
     */
    static Upgrade[] items = new Upgrade[0];

    String key = "";
    int id = 0;
    int type = 0;
    int kind = 0;
    int subId = 0;
    int bonus = 0;
    int size = 1;
    int category = 0;
    int cost = 0;
    int icon = -1;
    int title = 0;
    boolean locked = false;
    int charges = -1;
    boolean owned = false;
    /**
     * Kept so getStat can read any attribute, including ones not copied into fields.
     */
    XmlElement element = null;

    /**
     * Reads `<upgrades><upgrade key type kind subid bonus size category cost icon title locked
     * charges [stats]/></upgrades>`. A text that does not parse leaves an empty table.
     */
    public static void load(String path) {
        // Cleared first, so a failed load never leaves the previous level's items in place.
        items = new Upgrade[0];
        XmlElement root = WorldParser.parse(FileUtil.loadString(path));
        if (root == null)
            return;
        XmlElementList list = root.getChildren("upgrade");
        if (list == null)
            return;
        XmlIterator iter = list.iterator();
        while (iter.hasNext()) {
            XmlElement element = iter.next();
            Upgrade item = new Upgrade();
            item.element = element;
            // The array grows by one per element, so the id equals the position the item is
            // appended at.
            item.id = items.length;
            item.key = element.getAttribute("key", "");
            item.type = readInt(element, "type", 0);
            item.kind = readInt(element, "kind", 0);
            item.subId = readInt(element, "subid", 0);
            item.bonus = readInt(element, "bonus", 0);
            item.size = readInt(element, "size", 1);
            item.category = readInt(element, "category", 0);
            item.cost = readInt(element, "cost", 0);
            item.icon = readInt(element, "icon", -1);
            item.title = readInt(element, "title", 0);
            // Only the exact text "true" locks; "TRUE" or "1" leave the item unlocked.
            item.locked = element.getAttribute("locked", "false").compareTo("true") == 0;
            item.charges = readInt(element, "charges", -1);
            items = (Upgrade[]) Utils.resizeArray(items, items.length + 1, Upgrade.class);
            items[items.length - 1] = item;
        }
    }

    static int readInt(XmlElement element, String name, int def) {
        // The default goes through parseInt as text, and the attribute is trimmed, so " 5 " reads
        // as 5.
        return LangUtil.parseInt(element.getAttribute(name, String.valueOf(def)).trim());
    }

    public static Upgrade get(int id) {
        // An id outside the table gives null instead of throwing.
        if (id < 0 || id >= items.length)
            return null;
        return items[id];
    }

    public static Upgrade findByKey(String key) {
        // With duplicate keys the first item in file order is found.
        for (Upgrade item : items) {
            if (item.key.compareTo(key) == 0)
                return item;
        }
        return null;
    }

    /**
     * Ids of the items whose type is any of the three given types, in table order.
     */
    public static int[] findIdsByType(int typeA, int typeB, int typeC) {
        // Passing the same type three times searches for that one type.
        int[] ids = Utils.intArray;
        for (Upgrade item : items) {
            if (item.type == typeA || item.type == typeB || item.type == typeC) {
                ids = (int[]) Utils.resizeArray(ids, ids.length + 1, int.class);
                ids[ids.length - 1] = item.id;
            }
        }
        return ids;
    }

    public static int[] getCategory(int category) {
        int[] ids = Utils.intArray;
        for (Upgrade item : items) {
            if (item.category == category) {
                ids = (int[]) Utils.resizeArray(ids, ids.length + 1, int.class);
                ids[ids.length - 1] = item.id;
            }
        }
        return ids;
    }

    /**
     * Writes the item count, then owned (1/0) and charges per item. loadState reads them back.
     */
    public static void save(DataStream stream) {
        // Three items give seven ints: the count, then owned and charges for each item.
        stream.writeInt(items.length);
        for (Upgrade item : items) {
            stream.writeInt(item.owned ? 1 : 0);
            stream.writeInt(item.charges);
        }
    }

    public static void loadState(DataStream stream) {
        // The count comes from the save, not the table: entries past the table are still read, so
        // the stream stays in step, and then dropped, and items the save lacks keep their loaded
        // values.
        int n = stream.readInt();
        for (int i = 0; i < n; i++) {
            boolean isOwned = stream.readInt() == 1;
            int itemCharges = stream.readInt();
            if (i < items.length) {
                items[i].owned = isOwned;
                items[i].charges = itemCharges;
            }
        }
    }

    public final int getCost() {
        return cost;
    }

    public final int getIcon() {
        return icon;
    }

    public final String getTitle() {
        return EventBus.texts.getText(title);
    }

    public final boolean isOwned() {
        return owned;
    }

    public final boolean isSoldOut() {
        return charges == 0;
    }

    /**
     * Buys the item when it can be bought: one charge is used, or an item without charges becomes
     * owned. An owned or sold-out item returns false and changes nothing.
     */
    public final boolean canBuy() {
        if (owned || isSoldOut())
            return false;
        // Charges 3 becomes 2 with owned still false; charges 1 becomes 0 and the item reads as
        // sold out; -1 sets owned, so a second call returns false.
        if (charges > 0) {
            charges--;
        } else {
            owned = true;
        }
        return true;
    }

    /**
     * A stat is an int attribute of the item's element; 0 when it is absent.
     */
    public final int getStat(String name) {
        return readInt(element, name, 0);
    }

    public final void setCharges(int count) {
        charges = count;
    }
}
