/*
 * Holds bag slots per page and hands out a page by its 1-based number.
 */
package com.valberen.treasureminer;

/**
 * The player's bag of collected raw items: pages of slots holding Item uids. 0 and -1 mark an empty
 * slot. Pages are numbered from 1.
 */
class ItemBag {
    int[][] pages = {new int[6]};

    /**
     * An unknown page gives an empty array.
     */
    public final int[] getIds(int page) {
        if (page < 1 || page > pages.length)
            return Utils.intArray;
        // The page itself is returned, not a copy; writes through it change the bag.
        return pages[page - 1];
    }
}
