package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * The level's entities (falling blocks and objects).
 */
class EntityList extends ArrayList<FallingBlock> {
    public final void release() {
        clear();
    }
}
