/*
 * Answers per-level questions from a MapGrid: which tiles each zone of a level band receives and
 * how full its map row is. init must run before any query, since every method reads grid.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;
import java.util.ArrayList;

/**
 * What a level band holds, from a MapGrid: resource, item and artefact rows `tile,level,count,zone`
 * (zone 1 top, 2 middle, 3 bottom) and the map rows' fill counts.
 */
class LevelRecipe {
    MapGrid grid = null;

    public final LevelRecipe init(MapGrid mapGrid) {
        grid = mapGrid;
        return this;
    }

    public final int[] topItems(int level) {
        return items(level, 1);
    }

    public final int[] midItems(int level) {
        return items(level, 2);
    }

    public final int[] bottomItems(int level) {
        return items(level, 3);
    }

    // Each matching row's tile id, repeated count times.
    private int[] items(int level, int zone) {
        // Resource rows come first, then item rows, then artefact rows, which fixes the order of
        // tiles in the result.
        ArrayList<String[]> rows = new ArrayList<>(grid.resourceRows);
        rows.addAll(grid.itemRows);
        rows.addAll(grid.artefactRows);
        int[] result = Utils.intArray;
        for (String[] cells : rows) {
            if (LangUtil.parseInt(cells[1]) == level && LangUtil.parseInt(cells[3]) == zone) {
                int tile = LangUtil.parseInt(cells[0]);
                int count = LangUtil.parseInt(cells[2]);
                int n = Utils.length(result);
                // Rows "5,2,3,1" and "7,2,1,1" give topItems(2) = {5,5,5,7}: each matching row
                // grows the array by its count and fills the new slots with its tile.
                result = (int[]) Utils.resizeArray(result, n + count, int.class);
                for (int i = 0; i < count; i++) {
                    result[n + i] = tile;
                }
            }
        }
        return result;
    }

    // The fill cell of the level's map row, 0 when the level has none.
    public final int fillCount(int level) {
        // The first map row for the level wins; later rows with the same level are never read.
        for (String[] cells : grid.mapRows) {
            if (LangUtil.parseInt(cells[0]) == level) {
                return LangUtil.parseInt(cells[2]);
            }
        }
        return 0;
    }
}
