/*
 * Tracks two purchasable boosts, a big lantern and a money boost, each as a static -1/0/1 int that
 * can be reached by item id 120 or 122 or by a string key. initStates turns on boosts the store
 * reports as purchased, but only while their state is still -1, so a boost switched off with
 * deactivateItem stays off. resetStates returns both to -1. saveState and loadState write and read
 * the two ints in the same order, lantern first.
 */
package com.valberen.treasureminer;

class BoostState {
    // -1 until initialised, 0 when switched off, 1 when active
    static int moneyBoostState;
    /**
     * Uses the same -1/0/1 scheme as moneyBoostState.
     */
    static int lanternState;

    public static boolean hasItem(String itemKey) {
        if (itemKey.compareTo("biglatern") == 0)
            return lanternState == 1;
        return itemKey.compareTo("moneyboost") == 0 && moneyBoostState == 1;
    }

    public static void activateItem(int varID) {
        if (varID == 120) {
            lanternState = 1;
            // Turning on the lantern also changes the player, so Globals.game.player must exist
            // when this runs, including when initStates calls it.
            Globals.game.player.enableBigLantern();
        } else if (varID == 122) {
            moneyBoostState = 1;
        }
    }

    public static void saveState(DataStream saveStream) {
        saveStream.writeInt(lanternState);
        saveStream.writeInt(moneyBoostState);
    }

    public static boolean isItemActive(int id) {
        if (id == 120) {
            return lanternState == 1;
        } else if (id == 122) {
            return moneyBoostState == 1;
        }
        return false;
    }

    public static void loadState(DataStream loadStream) {
        // Reads in the order saveState writes: lantern, then money boost.
        lanternState = loadStream.readInt();
        moneyBoostState = loadStream.readInt();
    }

    public static boolean hasSaveItem(int varID) {
        if (varID == 120) {
            return Globals.store.hasPurchase("biglatern");
        } else if (varID == 122) {
            return Globals.store.hasPurchase("moneyboost");
        }
        return false;
    }

    public static void deactivateItem(int itemVarID) {
        if (itemVarID == 120) {
            lanternState = 0;
            Globals.game.player.disableBigLantern();
        } else if (itemVarID == 122) {
            moneyBoostState = 0;
        }
    }

    public static void resetStates() {
        lanternState = -1;
        moneyBoostState = -1;
    }

    public static void initStates() {
        if (lanternState == -1 && Globals.store.hasPurchase("biglatern"))
            lanternState = 1;

        if (moneyBoostState == -1 && Globals.store.hasPurchase("moneyboost"))
            moneyBoostState = 1;

        // Runs whether the lantern was just turned on or was already 1, for example after
        // loadState, so the player always gets the lantern enabled.
        if (lanternState == 1)
            activateItem(120);
    }
}
