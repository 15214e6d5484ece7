package com.valberen.treasureminer;

/**
 * A falling boulder (tile type 107).
 */
class FallingObject extends FallingBlock {
}
