/*
 * Builds the HUD from its layout and refreshes the coin text from the player's wallet on update.
 */
package com.valberen.treasureminer;

/**
 * The in-game HUD layout (assets/ui/hud.txt): coin text, temperature gauge and energy lines.
 */
class Hud extends UiBuilder {

    /** Shows the wallet's coins in "hudcoins". */
    public final void update() {
        setText("hudcoins", String.valueOf(Globals.player.wallet.coins));
    }
}
