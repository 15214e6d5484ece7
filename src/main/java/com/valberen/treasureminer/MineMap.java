/*
 * Stores the mine as two grids of equal size and writes or reads them as a flat stream of ints.
 * load must read in the order save writes: width, height, tiles, then overlay.
 */
package com.valberen.treasureminer;

/**
 * The mine's tiles, indexed [x][y], and the overlay layer above them (loose earth over dug cells).
 */
class MineMap {
    int[][] tiles = new int[0][];
    int[][] overlay = new int[0][];
    int width = 0;
    int height = 0;

    public final void init(int w, int h) {
        width = w;
        height = h;
        tiles = GeometryUtil.newIntGrid(w, h);
        overlay = GeometryUtil.newIntGrid(w, h);
    }

    // width, height, then every tile column by column, then the overlay the same way.
    public final void save(DataStream stream) {
        // A 2 by 3 map writes 2 and 3, then six tile ints and six overlay ints, 14 ints in all.
        stream.writeInt(width);
        stream.writeInt(height);
        for (int[] column : tiles) {
            for (int t : column) {
                stream.writeInt(t);
            }
        }
        for (int[] column : overlay) {
            for (int t : column) {
                stream.writeInt(t);
            }
        }
    }

    public final void load(DataStream stream) {
        int w = stream.readInt();
        // init replaces both grids, so any earlier contents are dropped before the reads.
        init(w, stream.readInt());
        for (int[] column : tiles) {
            for (int y = 0; y < height; y++) {
                column[y] = stream.readInt();
            }
        }
        for (int[] column : overlay) {
            for (int y = 0; y < height; y++) {
                column[y] = stream.readInt();
            }
        }
    }
}
