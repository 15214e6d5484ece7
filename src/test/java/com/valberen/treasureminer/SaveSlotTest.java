/*
 * Drives full runs through TestGame in a fresh temporary folder and checks the save slot. A second
 * run must rebuild a new World from the slot file. A deleted slot file whose table entry is kept
 * must start a new game. advanceStep must write the save in a fixed order of calls, and each saved
 * section must come back after a restart. Static state (BoostState, Upgrade.items,
 * SoundPlayer.lastId) is set directly before saving and compared after loading.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveSlotTest {
    @TempDir
    Path folder;

    @Test
    void secondRunStartsFromTheSavedSlot() throws Exception {
        TestGame.play(folder, "touch 350 150\n");
        // Set after play, so the value is in place when the rest of the run saves; the second run
        // must read it back as 0.
        BoostState.moneyBoostState = 0;
        while (FileUtil.game.frame()) {
        }
        World first = Globals.game;
        assertEquals(980, first.progress.coins);
        // With empty input, the second run only loads the slot that the first run left in the same
        // folder.
        TestGame.play(folder, "");
        World second = Globals.game;
        assertNotSame(first, second);
        assertEquals(980, second.progress.coins);
        assertArrayEquals(first.inventory.counts, second.inventory.counts);
        assertArrayEquals(first.map.tiles, second.map.tiles);
        assertEquals(List.of(42, 2), List.of(second.player.sprite.posX, second.player.sprite.posY));
        assertEquals(List.of(-1, 0), List.of(BoostState.lanternState, BoostState.moneyBoostState));
        assertTrue(Files.readString(folder.resolve(".appstate")).contains("name=\"w0slot0\" value=\"1\""));
    }

    @Test
    void missingSlotFileLeavesANewGame() throws Exception {
        TestGame.run(folder, "touch 350 150\n");
        // The table entry in .appstate stays while its data file goes, so the next start finds an
        // entry with no file behind it.
        Files.delete(folder.resolve("w0slot0.txt"));
        TestGame.play(folder, "");
        SaveSlot slot = Globals.app.saveSlot;
        assertTrue(slot.hasEntry(0));
        assertEquals(1, slot.getEntry(0));
        assertEquals(ItemDefinition.findValueByType(11), Globals.game.progress.coins);
        assertEquals(0, Globals.game.inventory.countOccupiedSlots());
        slot.removeEntry(0);
        assertFalse(slot.hasEntry(0));
        // An entry that is absent reads as 0, not as an error.
        assertEquals(0, slot.getEntry(0));
    }

    // Nothing before the third call, one section group per call, the table at 7, settings at 8.
    @Test
    void eightSaveStepsInOrder() throws Exception {
        TestGame.play(folder, "");
        SaveSlot slot = Globals.app.saveSlot;
        File file = folder.resolve("w0slot0.txt").toFile();
        // Expected file length after the map step is 4 bytes per int, for two ints plus two per
        // tile; a 10 x 8 map gives 4 * (2 + 160) = 648.
        long map = 4L * (2 + 2 * Globals.game.map.width * Globals.game.map.height);
        long rest = map + 4L * (6 + 2 * Upgrade.items.length);
        // The array is indexed by call - 1, and -1 is what the check below reports when the file
        // does not exist. So the first two calls must not create the file, the third creates it
        // empty, and the sixth adds 12 bytes, which is three ints.
        long[] lengths = {-1, -1, 0, map, rest, rest + 12};
        for (int call = 1; call <= 9; call++) {
            // Only the eighth call reports done; the ninth must report false again.
            assertEquals(call == 8, slot.advanceStep(), "call " + call);
            if (call <= 6) {
                assertEquals(lengths[call - 1], file.exists() ? file.length() : -1, "call " + call);
            }
            assertEquals(call >= 7, slot.hasEntry(0), "call " + call);
            assertEquals(call >= 8, Files.readString(folder.resolve(".appstate")).contains("w0slot0"));
        }
    }

    @Test
    void everySectionRoundTrips() {
        TestGame.play(folder, "");
        World w = Globals.game;
        w.map.tiles[3][5] = 77;
        w.map.overlay[4][6] = 9;
        w.progress.coins = 1234;
        w.progress.level = 3;
        w.progress.details.depth = 17;
        w.progress.details.seconds = 42;
        w.inventory.addItem(2, 3, true);
        Upgrade.items[1].owned = true;
        Upgrade.items[1].charges = 7;
        SoundPlayer.lastId = 21;
        BoostState.lanternState = 0;
        BoostState.moneyBoostState = 1;
        // Drives the save by hand, one step per call, until advanceStep reports done.
        while (!Globals.app.saveSlot.advanceStep()) {
        }
        // Starts a new app in the same folder and waits only until stage 1 before comparing.
        MinerApp app = TestGame.start(folder, "");
        TestGame.until(() -> app.stage == 1);
        World r = Globals.game;
        assertNotSame(w, r);
        assertArrayEquals(w.map.tiles, r.map.tiles);
        assertArrayEquals(w.map.overlay, r.map.overlay);
        assertEquals(List.of(1234, 3, 17, 42),
                List.of(r.progress.coins, r.progress.level, r.progress.details.depth, r.progress.details.seconds));
        assertEquals(3, r.inventory.getCount(2));
        assertTrue(Upgrade.items[1].owned);
        assertEquals(7, Upgrade.items[1].charges);
        assertEquals(21, SoundPlayer.lastId);
        assertEquals(List.of(0, 1), List.of(BoostState.lanternState, BoostState.moneyBoostState));
    }
}
