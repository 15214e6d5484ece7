/*
 * Generates a coarse level plan with one grid cell per 10x10 chunk, using the same column count as
 * LevelBuilder. generate sizes the grid, carvePaths draws vertical runs of 1 and 2 in random
 * columns, and fillGaps fills every remaining 0 cell with a weighted pick of 0 or a value from 3
 * to 9. LevelBuilder reads two grid rows per level through extractPair.
 */
package com.valberen.treasureminer;

class MapLayout {
    int width = 0;
    int height = 0;
    int[][] grid = new int[0][];
    int[] colTop = Utils.intArray;
    int[] colFill = Utils.intArray;

    public final MapLayout generate() {
        width = (ParticleSystem.width - 4) / 10;
        height = (ParticleSystem.height - 2) / 10;
        grid = GeometryUtil.newIntGrid(width, height);
        // Both arrays have one slot per grid row.
        colTop = (int[]) Utils.resizeArray(colTop, height, int.class);
        colFill = (int[]) Utils.resizeArray(colFill, height, int.class);
        carvePaths();
        fillGaps();
        return this;
    }

    public final void carvePaths() {
        int runLength = WeightedPicker.randomRange(3, 4);
        int lastColumn = width - 2;
        // Column 0 and the last column are never chosen.
        int column = WeightedPicker.randomRange(1, lastColumn);
        int step = 0;
        int skipRow = 0;
        for (int y = 1; y <= height - 1; y++) {
            // skip one row after each finished run
            if (skipRow == 1) {
                skipRow = 0;
                continue;
            }
            if (step == 0) {
                // The first row of a run gets 1 and the following rows get 2. With runLength 3
                // starting at row 1, rows 1 to 3 get 1, 2, 2 in one column, row 4 is skipped, and
                // the next run of 2 or 3 rows starts in a new random column.
                grid[column][y] = 1;
            } else {
                grid[column][y] = 2;
            }
            step++;
            colFill[y]++;
            if (step == runLength) {
                runLength = WeightedPicker.randomRange(2, 3);
                column = WeightedPicker.randomRange(1, lastColumn);
                skipRow = 1;
                step = 0;
            }
        }
    }

    public final int[] extractPair(int level) {
        int[] result = Utils.intArray;
        int offset = (level - 1) * 2;
        // Row-major: the first width entries are row offset and the next width entries are row
        // offset+1, matching chunk index y*cols+x.
        result = (int[]) Utils.resizeArray(result, width * 2, int.class);
        int pos = 0;
        for (int row = offset; row <= offset + 1; row++) {
            for (int col = 0; col <= width - 1; col++) {
                result[pos] = grid[col][row];
                pos++;
            }
        }
        return result;
    }

    public final int fillGaps() {
        WeightedPicker slots = new WeightedPicker().init();
        int emptyWeight = 0;
        int sum = 0;
        // Values 3 to 9 each get weight 20, so sum is 140.
        for (int row = 3; row <= 9; row++) {
            slots.add(row, 20);
            sum += 20;
        }
        for (int row = 1; row <= height - 1; row++) {
            // weight of empty cells shrinks with depth
            emptyWeight = (int) ((90 - (row * 70) / (height - 1)) / 100f * sum);
            slots.add(0, emptyWeight);
            for (int col = 0; col <= width - 1; col++) {
                if (grid[col][row] == 0) {
                    grid[col][row] = slots.pick();
                }
            }
            // The 0 entry is added again with the new weight on the next row.
            slots.remove(0);
        }
        return 0;
    }
}
