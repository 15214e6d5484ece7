package com.valberen.treasureminer;

import java.util.ArrayDeque;

/**
 * Draw commands queued for precached assets (AssetLoader2.commands); each draws its asset once.
 */
class CommandQueue extends ArrayDeque<DisposeCommand> {
}
