/*
 * Holds one asset's settings from AssetGroupLoader.loadGroup() until continueLoading() loads it.
 * init() sets the fields that every kind shares, and the setters switch options on.
 */
package com.valberen.treasureminer;

/**
 * One asset of a group file. type: 1 image, 2 image strip, 4 sound, 5 atlas, 6 image cut from an
 * atlas (path holds the atlas id), 7 bitmap font, 8 pimage.
 */
class AssetEntry {
    String id = "";
    String path = "";
    int type = 0;
    int frames = 0;
    /**
     * For strips these hold the frame columns and rows. For types 6 and 8 they hold the scaled
     * pixel width and height.
     */
    int sizeX = 0;
    int sizeY = 0;
    int x = 0;
    int y = 0;
    String dir = "";
    String language = "";
    boolean localized = false;
    boolean midHandle = false;
    boolean precache = false;
    boolean jpg = false;
    /**
     * A value of 0 means the global EventBus.resolution is used when the entry is loaded.
     */
    int resolution = 0;
    int channel = 0;
    float volume = 1.0f;
    String layout = "";

    public final AssetEntry init(String id, String path, int type, int frames, int sizeX, int sizeY, int x, int y) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.frames = frames;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.x = x;
        this.y = y;
        return this;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * The localized flag limits storing the entry to when its language is the current one.
     */
    public final void setLanguage(String language) {
        this.language = language;
        this.localized = true;
    }

    public final void setMidHandle() {
        this.midHandle = true;
    }

    public final void setPrecache() {
        this.precache = true;
    }
}
