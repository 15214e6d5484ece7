/*
 * Builds one level of the tile map as a grid of 10x10 chunks, cols wide and two chunk rows tall,
 * with each level stacked 20 tiles below the one before. setup sizes the grid and picks tile
 * patterns. placeObjects assigns chunk types from random spawns and from this level's MapLayout
 * cells, then spreads recipe items and empty tiles over chunks by weighted picks. populate writes
 * each chunk's contents and path tiles into Globals.game.map. setup must run first, since the
 * other two read the chunks, cols and tile ids it sets.
 */
package com.valberen.treasureminer;

class LevelBuilder {
    int level = 0;
    int tileBorder = 0;
    int offsetY = 0;
    int cols = 0;
    int rows = 0;
    int maxSpawns = 0;
    int fillTile = 0;
    int emptyTile = 0;
    int chunkCount = 0;
    Chunk[] chunks = new Chunk[0];
    int patternA = 0;
    int patternB = 0;
    int[] pathTiles = Utils.intArray;
    int pathMax = 0;
    int[] wallTiles = Utils.intArray;
    int wallMax = 0;

    public final int populate() {
        int[] order = Utils.intArray;
        pathTiles = TileSet.current.tilesFor(1, patternA, patternB);
        pathMax = Utils.length(pathTiles) - 1;
        wallTiles = TileSet.current.tilesFor(17, patternA, patternB);
        wallMax = Utils.length(wallTiles) - 1;
        for (int i = 0; i <= chunkCount - 1; i++) {
            // Chunk origin in map tiles: column times width past the 2-tile border, and row times
            // height plus the chunk's own offset below this level's top. With offsetY 20 on level
            // 2, a chunk in row 1 with height 10 starts at y 30 plus its offset.
            int originX = tileBorder + (chunks[i].column * chunks[i].width);
            int originY = offsetY + (chunks[i].row * chunks[i].height + chunks[i].offsetY);
            order = chunks[i].freeCells();
            int shuffleIdx = Utils.length(order) - 1;
            int p;
            if (Utils.length(order) > 0) {
                // put the chunk's contents on randomly drawn free cells
                for (int mi = 0; mi <= chunks[i].contentCount - 1; mi++) {
                    // Partial shuffle: draw from the unused prefix 0..shuffleIdx, move the last
                    // unused cell into the drawn slot and shrink the prefix, so no cell is picked
                    // twice.
                    p = WeightedPicker.randomRange(0, shuffleIdx);
                    int pick = order[p];
                    order[p] = order[shuffleIdx];
                    shuffleIdx--;
                    // Cell numbers are row-major within the chunk: with width 10, cell 37 is tileY
                    // 3, tileX 7.
                    int tileY = pick / chunks[i].width;
                    int tileX = pick - (chunks[i].width * tileY);
                    Globals.game.map.tiles[originX + tileX][originY + tileY] = chunks[i].contents[mi];
                    // Cells given the empty tile also get the fill tile on the overlay layer.
                    if (chunks[i].contents[mi] == emptyTile) {
                        Globals.game.map.overlay[originX + tileX][originY + tileY] = fillTile;
                    }
                }
                // the cells left over get a random path tile
                for (int ri = 0; ri <= shuffleIdx; ri++) {
                    p = order[ri];
                    int ty2 = p / chunks[i].width;
                    int tx2 = p - (chunks[i].width * ty2);
                    Globals.game.map.tiles[originX + tx2][originY + ty2] = pathTiles[WeightedPicker.randomRange(0, pathMax)];
                }
            }
            // finish runs even when the chunk had no free cells.
            chunks[i].finish(emptyTile, pathTiles, pathMax, originX, originY, wallTiles, wallMax);
        }
        return 0;
    }

    public final LevelBuilder setup(int lvl, int density) {
        level = lvl;
        tileBorder = 2;
        // Each level takes two chunk rows of 10 tiles, so level 3 starts at y 40.
        offsetY = (level - 1) * 20;
        // Uses the same column formula as MapLayout.generate, which keeps layout columns and chunk
        // columns aligned. With a width of 64, cols is 6 and maxSpawns 4, and level 1 halves that
        // to 2.
        cols = (ParticleSystem.width - 4) / 10;
        rows = 2;
        maxSpawns = (int) (cols * 0.75f);
        if (level == 1) {
            maxSpawns = (int) (maxSpawns * 0.5f);
        }
        fillTile = TileSet.current.tileId(3);
        emptyTile = TileSet.current.tileId(2);
        chunkCount = cols * rows;
        // Chunks are stored row-major at index y * cols + x. On level 1 the top row is created
        // with 2 as its last init argument, and every other chunk with 0.
        chunks = (Chunk[]) Utils.resizeArray(chunks, chunkCount, Chunk.class);
        for (int x = 0; x <= cols - 1; x++) {
            for (int y = 0; y <= rows - 1; y++) {
                if (level == 1 && y == 0) {
                    chunks[y * cols + x] = new Chunk().init(10, 10, x, y, 2);
                } else {
                    chunks[y * cols + x] = new Chunk().init(10, 10, x, y, 0);
                }
            }
        }
        // Only these seven density values set the patterns; any other value leaves patternA and
        // patternB unchanged.
        if (density == 1) {
            patternA = 1;
            patternB = 1;
        } else if (density == 15) {
            patternA = 1;
            patternB = 2;
        } else if (density == 2) {
            patternA = 2;
            patternB = 2;
        } else if (density == 25) {
            patternA = 2;
            patternB = 3;
        } else if (density == 3) {
            patternA = 3;
            patternB = 3;
        } else if (density == 35) {
            patternA = 3;
            patternB = 4;
        } else if (density == 4) {
            patternA = 4;
            patternB = 4;
        }
        return this;
    }

    public final void placeObjects(LevelRecipe recipe, MapLayout mapLayout) {
        // Number of random spawn chunks, between 1 and maxSpawns inclusive.
        int placed = WeightedPicker.randomRange(1, maxSpawns);
        int idx = 0;
        int variant = 0;
        WeightedPicker spawnCols = new WeightedPicker().init();
        int[] layoutCells = mapLayout.extractPair(level);
        for (int p = 0; p <= cols - 1; p++) {
            idx = mapLayout.grid[p][(level - 1) * 2];
            // A column is a spawn candidate only if neither of its two layout cells for this level
            // is 1 or 2; its weight is random, from 8 to 80 in steps of 8.
            if (idx != 2 && idx != 1) {
                idx = mapLayout.grid[p][(level - 1) * 2 + 1];
                if (idx != 2 && idx != 1) {
                    spawnCols.add(p, (WeightedPicker.randomRange(1, 10) * 8));
                }
            }
        }
        for (int i = 1; i <= placed; i++) {
            variant = WeightedPicker.randomRange(1, 2);
            idx = spawnCols.pick();
            // Removing the picked column keeps two spawns out of the same column.
            spawnCols.remove(idx);
            // Level 1 always uses the lower chunk row; other levels pick either row.
            int row = (level == 1 ? 1 : (WeightedPicker.randomRange(1, 2) - 1));
            chunks[row * cols + idx].setType(variant);
        }
        // layoutCells holds both layout rows of this level. Since the layout width equals cols,
        // layoutCells index idx is chunk index idx.
        for (idx = 0; idx <= Utils.length(layoutCells) - 1; idx++) {
            if (layoutCells[idx] != 0) {
                int cell = layoutCells[idx];
                if (cell == 1) {
                    chunks[idx].setType(3);
                } else if (cell == 2) {
                    chunks[idx].setType(4);
                } else if (level != 1 && level != 2) {
                    chunks[idx].addSpecial(layoutCells[idx], level);
                }
            }
        }
        int[] topIds = recipe.topItems(level);
        WeightedPicker topSlots = new WeightedPicker().init();
        for (int cur = 0; cur <= chunkCount - 1; cur++) {
            // prepare runs only in this first pass, before capacity is read here and in the later
            // passes.
            chunks[cur].prepare();
            if (chunks[cur].capacity > 0) {
                topSlots.add(cur, chunks[cur].topWeight);
            }
        }
        for (variant = 0; variant < Utils.length(topIds); variant++) {
            idx = topIds[variant];
            int slot = topSlots.pick();
            // A chunk whose place returns -1 leaves the picker, so later items go to other chunks.
            if (chunks[slot].place(idx, false) == -1)
                topSlots.remove(slot);
        }
        // The middle and bottom passes repeat the top pass with their own item lists and weights.
        // Capacity is checked again before each picker is built, so chunks filled by earlier
        // passes drop out.
        int[] midIds = recipe.midItems(level);
        WeightedPicker midSlots = new WeightedPicker().init();
        for (int mi = 0; mi <= chunkCount - 1; mi++) {
            if (chunks[mi].capacity > 0) {
                midSlots.add(mi, chunks[mi].midWeight);
            }
        }
        for (variant = 0; variant < Utils.length(midIds); variant++) {
            idx = midIds[variant];
            int slot = midSlots.pick();
            if (chunks[slot].place(idx, false) == -1)
                midSlots.remove(slot);
        }
        int[] botIds = recipe.bottomItems(level);
        WeightedPicker botSlots = new WeightedPicker().init();
        for (int bi = 0; bi <= chunkCount - 1; bi++) {
            if (chunks[bi].capacity > 0) {
                botSlots.add(bi, chunks[bi].bottomWeight);
            }
        }
        for (variant = 0; variant < Utils.length(botIds); variant++) {
            idx = botIds[variant];
            int slot = botSlots.pick();
            if (chunks[slot].place(idx, false) == -1)
                botSlots.remove(slot);
        }
        // The fill pass places the empty tile fillCount times, with the true flag, weighted by
        // fillWeight.
        int fillCount = recipe.fillCount(level);
        WeightedPicker fillSlots = new WeightedPicker().init();
        for (int bi = 0; bi <= chunkCount - 1; bi++) {
            if (chunks[bi].capacity > 0) {
                fillSlots.add(bi, chunks[bi].fillWeight);
            }
        }
        for (idx = 0; idx <= fillCount - 1; idx++) {
            variant = emptyTile;
            int slot = fillSlots.pick();
            if (chunks[slot].place(variant, true) == -1)
                fillSlots.remove(slot);
        }
    }
}
