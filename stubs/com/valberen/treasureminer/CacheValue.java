// Stand-in for the renderer's image handle (engine side). It only keeps sizes, frames, the handle
// and how often it was drawn.
package com.valberen.treasureminer;

class CacheValue {
    static final int DEFAULT_FLAGS = 0;

    int width;
    int height;
    int frames = 1;
    int draws;
    int handleX;
    int handleY;

    CacheValue(int width, int height, int frames) {
        this.width = width;
        this.height = height;
        this.frames = frames;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * A part of this image: frames cells of w x h laid side by side from (x, y). Null when the
     * part does not lie inside this image.
     */
    CacheValue grabImage(int x, int y, int w, int h, int frames, int flags) {
        int cells = Math.max(frames, 1);
        if (x < 0 || y < 0 || w <= 0 || h <= 0 || x + w * cells > width || y + h > height) {
            return null;
        }
        return new CacheValue(w, h, cells);
    }

    void setHandle(int x, int y) {
        handleX = x;
        handleY = y;
    }
}
