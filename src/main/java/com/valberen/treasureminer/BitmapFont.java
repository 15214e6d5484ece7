package com.valberen.treasureminer;

import java.util.HashMap;

/**
 * Bitmap font: the font image and one glyph per character code, cut from that image.
 */
class BitmapFont {
    CacheValue image;
    HashMap<Integer, Glyph> glyphs;

    static class Glyph {
        CacheValue image;
        int width;
        int height;
        int offsetX;
        int offsetY;
    }

    public final BitmapFont init() {
        glyphs = new HashMap<>();
        return this;
    }

    public final void addGlyph(CacheValue glyphImage, int code, int width, int height, int offsetX, int offsetY) {
        Glyph glyph = new Glyph();
        glyph.image = glyphImage;
        glyph.width = width;
        glyph.height = height;
        glyph.offsetX = offsetX;
        glyph.offsetY = offsetY;
        glyphs.put(code, glyph);
    }
}
