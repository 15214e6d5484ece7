/*
 * Drives the in-app store through scripted touches on the shop. It covers an unpaid money boost,
 * paid purchases that grant coins and keep the boost, restoring bought products, the store's open
 * and busy rules, and price text filtering. StoreBackend.paid decides whether requests succeed.
 * Both it and the update queue are static, so unpay resets them after every test.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

// Category 4 of the shop: page 1 biglatern, moneyboost, restore; page 2 slot 3 tmmoney1; page 3
// slot 1 tmmoney2. The stand-in prices the products $1.99 to $5.99 in the order they are added.
class PurchaseTest {
    @TempDir
    Path folder;

    @AfterEach
    void unpay() {
        StoreBackend.paid = false;
        UpdateQueue.queue.clear();
    }

    // While it waits, the store refuses a second request; its end is printed with the status.
    @Test
    void unpaidMoneyBoostEndsTheWaitingDialogWithStatusOne() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        TestGame.play(folder, "touch 50 30\n\ntouch 400 150\n\n\n\n");
        Game.dialogs.current = null;
        // Output is captured only while waiting, so the dialog end line can be searched
        // afterwards. System.out is restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            TestGame.until(() -> "shopwaitpurchase".equals(Game.dialogs.current));
            // While the purchase dialog waits, both a second purchase and a restore get 10.
            assertEquals(10, Globals.store.purchase("tmmoney2"));
            assertEquals(10, Globals.store.restore());
            TestGame.until(() -> Game.dialogs.current == null);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("dialog: shopwaitpurchase ended 1\n"));
        // Nothing was granted: no boost purchase, no save item 122 and no .purchases file.
        assertFalse(Globals.store.hasPurchase("moneyboost") || BoostState.hasSaveItem(122));
        assertFalse(Files.exists(folder.resolve(".purchases")));
    }

    @Test
    void paidPurchasesAddCoinsAndKeepTheBoost() throws Exception {
        TestGame.play(folder, "touch 40 30\n\ntouch 370 150\n\n\n\ntouch 770 240\n\ntouch 770 240\n\n"
                + "touch 150 150\n\n\n\n");
        // Paid is set before the polling loops advance the script, so the scripted purchases
        // succeed.
        StoreBackend.paid = true;
        ShopScreen shop = Globals.shop;
        int coins = Globals.player.wallet.coins;
        TestGame.until(() -> shop.state == 2);
        assertEquals("$5.99", shop.animator.elements.get("shopcost2").text);
        TestGame.until(() -> Globals.store.hasPurchase("moneyboost"));
        assertTrue(Files.readString(folder.resolve(".purchases")).contains("\"moneyboost\":true"));
        // Once bought, the boost's price slot shows text 119 instead of $5.99.
        assertEquals(EventBus.texts.getText(119), shop.animator.elements.get("shopcost2").text);
        TestGame.until(() -> Globals.player.wallet.coins != coins);
        // The paid coin product adds 7500 coins.
        assertEquals(coins + 7500, Globals.player.wallet.coins);
        // Runs the remaining frames until the game stops, so the next play starts after a finished
        // session.
        while (FileUtil.game.frame()) {
        }

        // A new play on the same folder reads the stored purchase back. The boost is then owned
        // and active, and its slot shows text 118.
        TestGame.play(folder, "touch 40 30\n\ntouch 370 150\n\n");
        assertTrue(Globals.store.hasPurchase("moneyboost"));
        assertTrue(BoostState.isItemActive(122));
        TestGame.until(() -> Globals.shop.state == 2);
        assertEquals(EventBus.texts.getText(118), Globals.shop.animator.elements.get("shopcost2").text);
        TestGame.until(() -> !BoostState.isItemActive(122));
    }

    @Test
    void restoreFindsWhatWasBought() {
        TestGame.play(folder, "touch 40 30\n\ntouch 590 150\n\n\n\ntouch 150 150\n\n\n\n"
                + "touch 590 150\n\n\n\n");
        Game.dialogs.current = null;
        TestGame.until(() -> "shopwaitrestore".equals(Game.dialogs.current));
        // While unpaid, the restore settles with status 1 and records nothing.
        TestGame.until(() -> Globals.store.getStatus() == 1);
        assertFalse(Globals.store.hasPurchase("biglatern") || Globals.store.hasPurchase("moneyboost"));
        assertFalse(Files.exists(folder.resolve(".purchases")));
        StoreBackend.paid = true;
        // Once paid, the restore reaches status 3 and finds biglatern.
        TestGame.until(() -> Globals.store.getStatus() == 3);
        assertTrue(Globals.store.hasPurchase("biglatern"));
    }

    @Test
    void storeStateRules() {
        PurchaseStore store = new PurchaseStore().reset();
        store.addProducts(new String[] {"a"}, 2);
        Product product = store.products.get(0);
        int[] answer = {-1};
        PurchaseStateListener open = (result, pending) -> answer[0] = result;
        // An unopened store refuses both purchase and restore. Once open, it refuses reopening and
        // new products, and stays busy until its opening request ends.
        fails("Store not open", () -> store.purchase(product, null));
        fails("Store not open", () -> store.restorePurchases(null));
        store.openStore(open);
        fails("Store already open", () -> store.openStore(open));
        fails("Store already open", () -> store.addProducts(new String[] {"b"}, 1));
        fails("Store currently busy", () -> store.purchase(product, null));

        // The stand-in never fails an open, so its request is ended with result 1 here.
        store.transactionQueue.running = false;
        store.transactionQueue.result = 1;
        store.update();
        assertEquals(1, answer[0]);
        // Ending the open with result 1 reports it to the listener and leaves the store
        // unavailable, so it can be opened again.
        assertFalse(store.isAvailable());
        store.openStore(open);
        // Two update passes complete the second open with result 0.
        UpdateQueue.updateAll();
        UpdateQueue.updateAll();
        assertEquals(0, answer[0]);
        assertSame(product, store.findProduct("a"));
        store.purchase(product, (result, p) -> {
        });
        // With a purchase in flight, a restore fails as busy.
        fails("Store currently busy", () -> store.restorePurchases(null));
    }

    @Test
    void cleanTextKeepsPriceCharacters() {
        ShopUtil.priceCharacters = "0123456789.,$€ ";
        assertEquals("1,99 €", ShopUtil.cleanText("1,99 €", "ERROR"));
        // Disallowed characters become spaces. If nothing but spaces remain, as with "a b" or the
        // empty string, the fallback is returned.
        assertEquals("  4.99", ShopUtil.cleanText("US4.99", "ERROR"));
        assertEquals("ERROR", ShopUtil.cleanText("a b", "ERROR"));
        assertEquals("ERROR", ShopUtil.cleanText("", "ERROR"));
    }

    static void fails(String message, Executable call) {
        // Requires both a RuntimeException and exactly the expected message.
        assertEquals(message, assertThrows(RuntimeException.class, call).getMessage());
    }
}
