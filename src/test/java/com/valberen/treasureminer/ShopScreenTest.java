/*
 * Plays the shop through touch and key lines: paging and category switching; a purchase that is
 * paid, too dear, locked or blocked by a full inventory; an item's help dialog; leaving by btnquit
 * or key 81, with the slot keeping the purchases; and toggling bought boosts. Each frame after the
 * shop is idle reads one input line, so frames(n) carries out the next n touches.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Touches at shop.txt's buttons: items 150/400/600 150, btnright 770 240, btnleft 30 240,
// category switch 50 30, btnquit 730 30, shophelp1 150 400. New game: 1000 coins.
class ShopScreenTest {
    @TempDir
    Path folder;

    static ShopScreen shop(Path folder, String lines) {
        TestGame.play(folder, lines);
        // Drops any dialog open on arrival, so the checks see only dialogs that the touches open.
        Game.dialogs.current = null;
        return Globals.shop;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            FileUtil.game.frame();
        }
    }

    @Test
    void opensOnCategoryOnePageOneOfThreeThenPagesAndSwitches() {
        ShopScreen s = shop(folder, "touch 770 240\ntouch 770 240\ntouch 30 240\ntouch 50 30\n");
        UiBuilder ui = s.animator;
        assertEquals(1, s.state);
        assertEquals(1, s.page);
        assertEquals(3, s.pageCount);
        // Three items per page: page 1 starts at value 1 and page 3 at 7.
        assertEquals(1, ui.elements.get("shopimage1").value);
        assertFalse(ui.elements.get("btnleft").visible);
        frames(2);
        assertEquals(3, s.page);
        assertEquals(7, ui.elements.get("shopimage1").value);
        // Page 3 holds only two items, and its right button is hidden as on the last page.
        assertFalse(ui.elements.get("shopimage3").visible);
        assertFalse(ui.elements.get("btnright").visible);
        frames(1);
        assertEquals(2, s.page);
        frames(1);
        assertEquals(2, s.state);
        assertEquals(1, s.page);
        // Values carry on across categories, so category 2's first page starts at 9.
        assertEquals(9, ui.elements.get("shopimage1").value);
    }

    @Test
    void affordableKindOneItemIsPaidAndAdded() {
        shop(folder, "touch 150 150\n");
        frames(1);
        // The first item costs 50: 1000 - 50 = 950.
        assertEquals(950, Globals.player.wallet.coins);
        assertEquals(1, Globals.player.inventory.getCount(0));
    }

    @Test
    void itemCostingMoreThanTheCoinsShowsNoMoney() {
        shop(folder, "touch 770 240\ntouch 600 150\n");
        frames(2);
        // The third item on page 2 costs more than 1000, so the dialog shows and nothing is paid.
        assertEquals("nomoney", Game.dialogs.current);
        assertEquals(1000, Globals.player.wallet.coins);
    }

    @Test
    void lockedItemShowsItemLocked() {
        shop(folder, "touch 770 240\ntouch 770 240\ntouch 400 150\n");
        frames(3);
        // The middle item on page 3 is locked: its dialog shows and no coins are taken.
        assertEquals("itemlocked", Game.dialogs.current);
        assertEquals(1000, Globals.player.wallet.coins);
    }

    @Test
    void fullInventoryShowsItsDialogAndTakesNoCoins() {
        // dynamite, ladder, rope, rope (4 of 5), rope again; then potion as a fourth slot
        shop(folder, "touch 150 150\ntouch 400 150\ntouch 600 150\ntouch 600 150\ntouch 600 150\n"
                + "touch 770 240\ntouch 150 150\n");
        frames(5);
        // Two rope purchases give a count of 4, so the third is refused. The 130 coins spent cover
        // dynamite at 50 plus the ladder and both ropes at 80 together.
        assertEquals("invitemfull", Game.dialogs.current);
        assertEquals(870, Globals.player.wallet.coins);
        assertEquals(4, Globals.player.inventory.getCount(2));
        frames(2);
        // The potion, a kind not yet held, is refused with invfull; the coins and its count stay
        // unchanged.
        assertEquals("invfull", Game.dialogs.current);
        assertEquals(870, Globals.player.wallet.coins);
        assertEquals(0, Globals.player.inventory.getCount(3));
    }

    @Test
    void helpOnItem120ShowsItsHelp() {
        shop(folder, "touch 50 30\ntouch 150 400\n");
        frames(2);
        // The help touch on the second category opens the help for item 120.
        assertEquals("full/itemhelp120", Game.dialogs.current);
    }

    // Also the save/load round trip: the inventory and Upgrade's charges come back from the slot.
    @Test
    void btnquitLeavesAndTheSlotKeepsWhatWasBought() {
        // key codes the device has none for, dynamite, then teleport (kind 3, charges 3), quit;
        // the last touch is never read
        TestGame.run(folder, "key 600\nkey -3\ntouch 150 150\ntouch 770 240\ntouch 400 150\ntouch 730 30\ntouch 150 150\n");
        TestGame.play(folder, "");
        // 1000 - 50 for dynamite - 150 for the teleport, checked in the run that loads the slot.
        assertEquals(800, Globals.player.wallet.coins);
        assertEquals(1, Globals.player.inventory.getCount(0));
        assertEquals(2, Upgrade.findByKey("teleport").charges);
    }

    @Test
    void key81LeavesTheShop() {
        TestGame.run(folder, "key 81\n\ntouch 150 150\n");
        // The touch after the blank line would have cost coins; 1000 shows it was never read.
        assertEquals(1000, Globals.player.wallet.coins);
    }

    // Also boost toggling: taps on moneyboost and biglatern (category 4) switch them off and on.
    @Test
    void moneyBoostAddsFortyPercentTruncatedWhileActive() throws Exception {
        // Marks both boosts as bought, so they start active when the shop opens.
        Files.writeString(folder.resolve(".purchases"), "{\"moneyboost\":true,\"biglatern\":true}");
        shop(folder, "touch 50 30\ntouch 400 150\ntouch 400 150\ntouch 150 150\n");
        Item.clearSelection();
        // Coal at 33 with the boost on: 33 * 1.4 = 46.2, truncated to 46.
        Item.select("coal", 33);
        ItemBag bag = Globals.player.bag;
        bag.pages[0][0] = Item.getIdByKey("coal");
        assertEquals(46, Item.sumValuesBoosted(bag));
        // biglatern on gives a radius of 5; switched off, it gives 3.
        assertEquals(5, Globals.player.mask.radius);
        frames(2);
        // After the category switch and the first moneyboost tap the boost is off, giving the
        // plain 33.
        assertEquals(33, Item.sumValuesBoosted(bag));
        frames(1);
        assertEquals(46, Item.sumValuesBoosted(bag));
        frames(1);
        // The fourth touch switches off item 120 and the light radius shrinks.
        assertFalse(BoostState.isItemActive(120));
        assertEquals(3, Globals.player.mask.radius);
        // Clears the static selection made here so it does not carry into the next test.
        Item.clearSelection();
    }
}
