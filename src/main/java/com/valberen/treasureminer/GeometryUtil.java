/*
 * Static helpers for angles, rectangle overlap, boolean attribute parsing and zero-filled
 * two-dimensional arrays indexed as grid[row][column].
 */
package com.valberen.treasureminer;

class GeometryUtil {
    /**
     * The angle is degrees of atan2(x, y) subtracted from 180: x=0, y=1 gives 180; x=1, y=0 gives
     * 90; x=-1, y=0 gives 270.
     */
    public static int angleOf(int x, int y) {
        return 180 - (int) (float) (Math.atan2((float) x, (float) y) * Utils.radToDeg);
    }

    public static int angleBetween(int x1, int y1, int x2, int y2) {
        return 180 - (int) (float) (Math.atan2((float) (x2 - x1), (float) (y2 - y1)) * Utils.radToDeg);
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as overlapping (x1=0, width1=10,
     * x2=10 is true). The second rectangle's arguments come as x, width, y, height.
     */
    public static boolean rectsOverlap(int x1, int y1, int width1, int height1, int x2, int width2, int y2, int height2) {
        return x1 <= x2 + width2 && x1 + width1 >= x2 && y1 <= y2 + height2 && y1 + height1 >= y2;
    }

    /**
     * Matching is case-insensitive; empty text or any word other than true or false returns
     * fallback unchanged.
     */
    public static boolean parseBool(String text, boolean fallback) {
        if (text.compareTo("") != 0) {
            String lower = text.toLowerCase();
            if (lower.compareTo("true") == 0) {
                fallback = true;
            } else if (lower.compareTo("false") == 0) {
                fallback = false;
            }
        }
        return fallback;
    }

    public static int[][] newIntGrid(int rows, int columns) {
        int[][] grid = new int[rows][];
        int row = 0;
        while (row < rows) {
            grid[row] = new int[columns];
            ++row;
        }
        return grid;
    }

    public static boolean[][] newBoolGrid(int rows, int columns) {
        boolean[][] grid = new boolean[rows][];
        int row = 0;
        while (row < rows) {
            grid[row] = new boolean[columns];
            ++row;
        }
        return grid;
    }
}
