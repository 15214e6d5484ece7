package com.valberen.treasureminer;

import java.util.ArrayDeque;

/**
 * Draw commands queued for precached assets (AssetGroupLoader.commands); each draws its asset once.
 */
class CommandQueue extends ArrayDeque<DisposeCommand> {
}
