/*
 * Walks the column's tiles from row down to index 2, creating a FallingBlock for type 3 and a
 * FallingObject for type 107. It returns false in every case and does nothing when row is 2 or
 * less.
 */
package com.valberen.treasureminer;

class TileProcessor {
    public static boolean processColumn(int column, int row) {
        if (row > 2) {
            int current = row;
            do {
                int type = TileSet.current.typeOf(Globals.game.map.tiles[column][current]);
                if (type == 3) {
                    (new FallingBlock()).create(column, current, Globals.game.map.tiles[column][current]);
                } else if (type == 107) {
                    (new FallingObject()).create(column, current, Globals.game.map.tiles[column][current]);
                } else if (current != row) {
                    // A tile of another type at the start row is skipped; at any smaller index it
                    // ends the scan.
                    return false;
                }
                --current;
            } while (current >= 2);
        }
        return false;
    }
}
