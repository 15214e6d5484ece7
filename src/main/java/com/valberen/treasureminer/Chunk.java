package com.valberen.treasureminer;

/**
 * One chunk of a level band. Each cell is free (0), open (1, the empty tile), wall (2, a rock
 * tile) or plain ground (3, a path tile). Contents go only on free cells; finish writes the rest.
 */
class Chunk {
    int width = 0;
    int height = 0;
    int column = 0;
    int row = 0;
    // The map's top two rows are the surface, left out of every band (MapLayout's height - 2).
    int offsetY = 2;
    int[] cells = Utils.intArray;
    int[] contents = Utils.intArray;
    int contentCount = 0;
    int capacity = 0;
    int topWeight = 0;
    int midWeight = 0;
    int bottomWeight = 0;
    int fillWeight = 0;

    // topRows rows at the top of the chunk are dug open (the start area under the surface).
    public final Chunk init(int w, int h, int col, int r, int topRows) {
        width = w;
        height = h;
        column = col;
        row = r;
        cells = new int[w * h];
        contents = new int[w * h];
        contentCount = 0;
        mark(0, 0, w - 1, topRows - 1, 1);
        return this;
    }

    private void mark(int x0, int y0, int x1, int y1, int state) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                cells[y * width + x] = state;
            }
        }
    }

    // Free cell numbers, row by row.
    public final int[] freeCells() {
        int count = 0;
        for (int c : cells) {
            if (c == 0) {
                count++;
            }
        }
        int[] result = new int[count];
        count = 0;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == 0) {
                result[count++] = i;
            }
        }
        return result;
    }

    /**
     * 1 a wide cave, 2 a tall cave (each under a ceiling of plain ground, on a rock floor), 3 the
     * start of a shaft from mid-chunk down, 4 a shaft through the whole chunk (both rock-lined).
     */
    public final void setType(int type) {
        int cx = width / 2 - 1;
        if (type == 1) {
            mark(2, 3, width - 3, 3, 3);
            mark(2, 4, width - 3, 6, 1);
            mark(2, 7, width - 3, 7, 2);
        } else if (type == 2) {
            mark(3, 1, width - 4, 1, 3);
            mark(3, 2, width - 4, height - 3, 1);
            mark(3, height - 2, width - 4, height - 2, 2);
        } else if (type == 3) {
            mark(cx, height / 2 - 1, cx + 1, height / 2 - 1, 3);
            mark(cx, height / 2, cx + 1, height - 1, 1);
            mark(cx - 1, height / 2, cx - 1, height - 1, 2);
            mark(cx + 2, height / 2, cx + 2, height - 1, 2);
        } else if (type == 4) {
            mark(cx, 0, cx + 1, height - 1, 1);
            mark(cx - 1, 0, cx - 1, height - 1, 2);
            mark(cx + 2, 0, cx + 2, height - 1, 2);
        }
    }

    // Boulders for a layout value of 3..9: value - 2 of them, at most level - 1.
    public final void addSpecial(int value, int level) {
        int boulder = TileSet.current.tileId(107);
        int count = Math.min(value - 2, level - 1);
        int free = freeCells().length;
        for (int i = 0; i < count && contentCount < free; i++) {
            contents[contentCount++] = boulder;
        }
    }

    // Half the free cells may hold contents. The top chunk row favours top items, the bottom row
    // bottom items.
    public final void prepare() {
        capacity = Math.max(0, freeCells().length / 2 - contentCount);
        topWeight = (row == 0) ? 30 : 10;
        midWeight = 20;
        bottomWeight = (row == 0) ? 10 : 30;
        fillWeight = 20;
    }

    // Index of the new content, or -1 when the chunk is full. Fill (loose earth) takes room like
    // any other content.
    public final int place(int tileId, boolean isFill) {
        if (capacity <= 0) {
            return -1;
        }
        contents[contentCount] = tileId;
        contentCount++;
        capacity--;
        return contentCount - 1;
    }

    // Writes the cells that are not free; populate has written the free ones.
    public final void finish(int emptyTile, int[] pathTiles, int pathMax, int originX, int originY, int[] wallTiles, int wallMax) {
        for (int i = 0; i < cells.length; i++) {
            int x = originX + i % width;
            int y = originY + i / width;
            if (cells[i] == 1) {
                Globals.game.map.tiles[x][y] = emptyTile;
            } else if (cells[i] == 2) {
                Globals.game.map.tiles[x][y] = wallTiles[WeightedPicker.randomRange(0, wallMax)];
            } else if (cells[i] == 3) {
                Globals.game.map.tiles[x][y] = pathTiles[WeightedPicker.randomRange(0, pathMax)];
            }
        }
    }
}
