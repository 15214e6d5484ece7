/*
 * Looks tiles up in a fixed table of id, kind and pattern rows by linear scans. A kind maps to its
 * first id or to all ids within a pattern range, and an id maps back to its kind. The shared
 * instance current is built once from TABLE, so every caller reads the same rows.
 */
package com.valberen.treasureminer;

/**
 * The tile set the map is built from. Each tile has an id, a kind and a pattern; a tile's type is
 * its kind (3 falls as loose earth, 107 falls as a boulder).
 */
class TileSet {
    // Rows of id, kind, pattern. Kind 1 is ground path and 17 rock wall, each in patterns 1-4.
    // Ores 41-47 go with the raw symbols 1-7, items 51-53 and artefacts 61-63 with the map file.
    static final int[][] TABLE = {
        {1, 2, 0}, {2, 3, 0},
        {10, 1, 1}, {11, 1, 2}, {12, 1, 3}, {13, 1, 4},
        {20, 17, 1}, {21, 17, 2}, {22, 17, 3}, {23, 17, 4},
        {30, 107, 0},
        {41, 40, 0}, {42, 40, 0}, {43, 40, 0}, {44, 40, 0}, {45, 40, 0}, {46, 40, 0}, {47, 40, 0},
        {51, 50, 0}, {52, 50, 0}, {53, 50, 0},
        {61, 60, 0}, {62, 60, 0}, {63, 60, 0}};

    static TileSet current = new TileSet().init();

    int[][] tiles = new int[0][];

    public final TileSet init() {
        tiles = TABLE;
        return this;
    }

    // The first tile of the kind, or -1.
    public final int tileId(int kind) {
        // Scans in table order, so tileId(2) gives 1 and tileId(17) gives 20, the first of its
        // four rows.
        for (int[] t : tiles) {
            if (t[1] == kind) {
                return t[0];
            }
        }
        return -1;
    }

    // Ids of the kind whose pattern lies in [patternA, patternB].
    public final int[] tilesFor(int kind, int patternA, int patternB) {
        // Grows the result by one per match, in table order; tilesFor(1, 2, 3) gives {11, 12}, and
        // no match returns Utils.intArray unchanged.
        int[] result = Utils.intArray;
        for (int[] t : tiles) {
            if (t[1] == kind && t[2] >= patternA && t[2] <= patternB) {
                int n = Utils.length(result);
                result = (int[]) Utils.resizeArray(result, n + 1, int.class);
                result[n] = t[0];
            }
        }
        return result;
    }

    // The tile's type, 0 for an id not in the set.
    public final int typeOf(int tile) {
        // typeOf(30) gives 107; no id repeats in TABLE, so the first match is the only one.
        for (int[] t : tiles) {
            if (t[0] == tile) {
                return t[1];
            }
        }
        return 0;
    }
}
