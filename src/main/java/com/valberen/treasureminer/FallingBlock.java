package com.valberen.treasureminer;

/**
 * A tile of loose earth (type 3) falling from its cell; kept in the level's entity list.
 */
class FallingBlock {
    int column = 0;
    int row = 0;
    int tile = 0;

    public final void create(int col, int r, int t) {
        column = col;
        row = r;
        tile = t;
        Globals.game.level.entities.add(this);
    }
}
