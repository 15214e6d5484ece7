/*
 * Collects a level map's rows as split cell arrays, sorted into four lists by kind, and records
 * the grid size. Rows are kept in the order they are added and stored without copying, so the
 * arrays passed in are the same ones LevelRecipe reads later.
 */
package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * The rows of a level's map file. A map row is `level,density,fill` (columns + 1 cells); resource,
 * item and artefact rows are `tile,level,count,zone` (columns + 2 cells).
 */
class MapGrid {
    int columns = 0;
    int rows = 0;
    ArrayList<String[]> mapRows = new ArrayList<>();
    ArrayList<String[]> resourceRows = new ArrayList<>();
    ArrayList<String[]> itemRows = new ArrayList<>();
    ArrayList<String[]> artefactRows = new ArrayList<>();

    public final MapGrid init() {
        return this;
    }

    // From the [mapsize] line: its 2nd value is the column count, its 3rd the number of level
    // bands.
    public final void setSize(int columnCount, int rowCount) {
        columns = columnCount;
        rows = rowCount;
    }

    public final void addMapRow(String[] cells) {
        mapRows.add(cells);
    }

    public final void addResourceRow(String[] cells) {
        resourceRows.add(cells);
    }

    public final void addItemRow(String[] cells) {
        itemRows.add(cells);
    }

    public final void addArtefactRow(String[] cells) {
        artefactRows.add(cells);
    }
}
