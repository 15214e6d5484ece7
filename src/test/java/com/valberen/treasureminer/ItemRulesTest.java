/*
 * Exercises inventory capacity and slot freeing, shop page counts, the shop's coin check before
 * every upgrade kind, and item selection and value sums. Each test runs on a freshly started game
 * in its own temporary folder.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Shipped table: item 0 dynamite (size 2: 5 a slot), 1 ladder, 2 rope, 3 potion; a bag of 3 slots.
class ItemRulesTest {
    @TempDir
    Path folder;

    @Test
    void addItemKeepsThePerSlotLimitAndTheSlotCount() {
        TestGame.play(folder, "");
        Inventory inv = Inventory.createDefault();
        // Five dynamite fill one slot exactly, so a sixth unforced add is refused.
        assertTrue(inv.addItem(0, 5, false));
        assertFalse(inv.addItem(0, 1, false));
        // takePendingChanges reports the changes since the last call and resets the count, so an
        // immediate second call sees 0.
        assertEquals(1, inv.takePendingChanges());
        assertEquals(0, inv.takePendingChanges());
        // After a forced sixth dynamite, ladder and rope still fit unforced while the potion is
        // refused.
        assertTrue(inv.addItem(0, 1, true));
        assertTrue(inv.addItem(1, 1, false));
        assertTrue(inv.addItem(2, 1, false));
        assertFalse(inv.addItem(3, 1, false));
        assertEquals(2, inv.takePendingChanges());
        // a forced add ignores the bag but stops at six slots
        for (int id = 4; id <= 6; id++) {
            inv.addSlot(id);
        }
        assertTrue(inv.addItem(3, 1, true));
        assertTrue(inv.addItem(4, 1, true));
        assertTrue(inv.addItem(5, 1, true));
        // A seventh slot is refused even when forced, which leaves getStacks at length six.
        assertFalse(inv.addItem(6, 1, true));
        assertEquals(2, inv.takePendingChanges());
        assertEquals(6, inv.getStacks().length);
    }

    @Test
    void removingTheLastItemFreesTheSlot() {
        TestGame.play(folder, "");
        Inventory inv = Inventory.createDefault();
        inv.addItem(0, 1, false);
        inv.addItem(1, 1, false);
        inv.addItem(2, 1, false);
        // Removing the only dynamite empties its slot. A second removal then fails, and the
        // potion, refused before, now fits.
        assertTrue(inv.removeItem(0));
        assertEquals(0, inv.getCount(0));
        assertFalse(inv.removeItem(0));
        assertTrue(inv.addItem(3, 1, false));
    }

    @Test
    void pageCountForZeroThreeAndSevenItems() {
        ShopScreen s = new ShopScreen();
        // {items, pages}
        for (int[] c : new int[][] {{0, 1}, {3, 1}, {7, 3}}) {
            s.itemIds = new int[c[0]];
            s.updatePageCount();
            assertEquals(c[1], s.pageCount);
        }
    }

    // Every kind (1, 2, 3 in category 1; 10, 11, 12, 13 in category 4) is refused first.
    @Test
    void coinCheckComesBeforeEveryKind() {
        ShopScreen s = ShopScreenTest.shop(folder, "");
        for (Upgrade item : Upgrade.items) {
            // Every cost is raised above the 1000 starting coins, so any attempt must hit the coin
            // check.
            item.cost = 2000;
        }
        for (int state = 1; state <= 2; state++) {
            s.setState(state);
            for (int i = 0; i < s.itemCount; i++) {
                Game.dialogs.current = null;
                s.buyItem(i);
                // Locked upgrades report itemlocked and all others nomoney, so no kind reaches its
                // own buying branch.
                assertEquals(Upgrade.items[s.itemIds[i]].locked ? "itemlocked" : "nomoney", Game.dialogs.current);
            }
        }
        // Nothing was spent or granted: coins, inventory, teleport charges and plshoe ownership
        // are all unchanged.
        assertEquals(1000, Globals.player.wallet.coins);
        assertEquals(0, Globals.player.inventory.getStacks().length);
        assertEquals(3, Upgrade.findByKey("teleport").charges);
        assertFalse(Upgrade.findByKey("plshoe").isOwned());
    }

    @Test
    void selectAppendsEachTimeAndSumsSkipEmptySlots() {
        TestGame.play(folder, "");
        Item.clearSelection();
        // Selecting the same key twice appends it twice rather than deduplicating. An unknown key
        // returns false and adds nothing.
        assertTrue(Item.select("iron", 7));
        assertTrue(Item.select("iron", 7));
        assertFalse(Item.select("nosuch", 1));
        int iron = Item.getIdByKey("iron");
        assertArrayEquals(new int[] {iron, iron}, Item.selectedIds);
        ItemBag bag = new ItemBag();
        bag.pages[0] = new int[] {iron, 0, -1, Item.getIdByKey("coal")};
        // Slots holding 0 and -1 are skipped. Iron plus coal sum to 12, so with coal worth 5, iron
        // is worth 7.
        assertEquals(12, Item.sumValues(bag));
        // A repeated id registers coal under a new uid; the bag's old uid counts nothing.
        Item.loadFromXml(WorldParser.parse("<w><raw id=\"coal\" language=\"1\" value=\"5\" var=\"rawcoal\"/></w>").getChildren("raw"));
        // After the reload only iron's 7 remains, and the boosted sum equals the plain one in this
        // state.
        assertEquals(7, Item.sumValues(bag));
        assertEquals(7, Item.sumValuesBoosted(bag));
        // Selection is static, so it is cleared to keep it out of later tests.
        Item.clearSelection();
    }
}
