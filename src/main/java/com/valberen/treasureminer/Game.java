package com.valberen.treasureminer;

/**
 * Game-wide flags and services: the sprite atlases, the dialogs and the flash ad.
 */
class Game {
    static boolean allUnlocked;
    static SpriteAtlas atlases = new SpriteAtlas();
    static Dialogs dialogs = new Dialogs();
    static AdManager flashAd;
    static int versionCode = 12;

    /**
     * Atlas pages by id, and regions by id cut from them.
     */
    static class SpriteAtlas {
        ImageCache pages = new ImageCache();
        ImageCache regions = new ImageCache();

        void addPage(String id, String path) {
            pages.put(id, Graphics.loadImage(path, 1, CacheValue.DEFAULT_FLAGS));
        }

        // A region of a page that did not load is not stored.
        void addRegion(String atlas, String id, int x, int y, int w, int h, int frames) {
            CacheValue page = pages.getValue(atlas);
            if (page != null) {
                regions.put(id, page.grabImage(x, y, w, h, frames, CacheValue.DEFAULT_FLAGS));
            }
        }
    }

    /**
     * Without a screen a dialog reaches the player as one printed line "dialog: <id>", and a
     * waiting dialog's end as "dialog: <id> ended <status>".
     */
    static class Dialogs {
        String current;
        Object argument;

        void show(String id, Object arg) {
            current = id;
            argument = arg;
            Utils.print("dialog: " + id);
        }

        // A waiting dialog (a ShopTextBuilder argument) closes once the store's request ends.
        void update() {
            String ending = argument instanceof ShopTextBuilder waiting ? waiting.endText(current) : null;
            if (ending != null) {
                Utils.print("dialog: " + ending);
                current = null;
                argument = null;
            }
        }
    }
}
