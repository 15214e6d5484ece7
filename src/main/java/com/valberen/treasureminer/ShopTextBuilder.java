package com.valberen.treasureminer;

/**
 * Builds the argument text of a shop dialog: the player's coins.
 */
class ShopTextBuilder {

    public final String build() {
        return String.valueOf(Globals.player.wallet.coins);
    }
}
