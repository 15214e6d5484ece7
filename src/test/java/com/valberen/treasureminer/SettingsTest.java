/*
 * Checks that Prefs values and the slot table kept in .appstate come back after a restart. Also
 * checks that a broken or odd .appstate is read without failing: broken text keeps the defaults
 * and numbers parse leniently. boot starts a new app in the folder and returns its prefs.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
    @TempDir
    Path folder;

    /**
     * Waits only until the app leaves stage 0, not for the shop, before handing back its prefs.
     */
    static Prefs boot(Path folder) {
        MinerApp app = TestGame.start(folder, "");
        TestGame.until(() -> app.stage != 0);
        return Globals.app.prefs;
    }

    @Test
    void settingsAndSlotTableSurviveARestart() throws Exception {
        TestGame.play(folder, "");
        Prefs prefs = Globals.app.prefs;
        prefs.putBoolean("gamesound", false);
        prefs.setInt("itemmoney", 3);
        // Adds to the stored 3, so 5 is read back after the restart.
        prefs.add("itemmoney", 2);
        // A key with a quote, ampersand, angle bracket and tab must be written into the settings
        // text and read back intact.
        prefs.putInt("a<\"&'\tb", -4);
        Globals.app.selectSlot(1);
        while (FileUtil.game.frame()) {
        }
        Path state = folder.resolve(".appstate");
        // Puts another year into the saved file, so the restart must keep the stored appstartyear
        // rather than set the current one.
        Files.writeString(state, Files.readString(state).replace("appstartyear\" value=\"" + LocalDate.now().getYear(), "appstartyear\" value=\"2020"));
        prefs = boot(folder);
        assertFalse(prefs.getBoolean("gamesound", true));
        assertEquals(5, prefs.getInt("itemmoney", 0));
        assertEquals(-4, prefs.getInt("a<\"&'\tb", 0));
        assertEquals(2020, prefs.getInt("appstartyear", 0));
        assertTrue(prefs.getInt("appruntime", 0) > 0);
        assertTrue(Globals.app.saveSlot.hasEntry(1));
        assertTrue(folder.resolve("w0slot1.txt").toFile().exists());
    }

    @Test
    void brokenSettingsTextKeepsDefaultsAndNumbersParseLeniently() throws Exception {
        Path state = folder.resolve(".appstate");
        Files.writeString(state, "<settings><int name=\"rnext\" value=\"5\"/>");
        Prefs prefs = boot(folder);
        // The unclosed settings text is not used, so rnext keeps its default of 1800, not 5.
        assertEquals(1800, prefs.getInt("rnext", 0));
        assertEquals(LocalDate.now().getYear(), prefs.getInt("appstartyear", 0));
        assertNotNull(WorldParser.parse(Files.readString(state)));
        // Worked values: " 12px" trims and stops at the p to give 12, "junk" and a missing value
        // give 0, and -7 keeps its sign.
        Files.writeString(state, "<settings><int name=\"versioncode\" value=\"" + Game.versionCode + "\"/><int name=\"rnext\" value=\" 12px\"/>"
                + "<int name=\"rlast\" value=\"junk\"/><int name=\"fbnext\"/><int name=\"fblast\" value=\"-7\"/><bool name=\"rdone\" value=\"true\"/></settings>");
        prefs = boot(folder);
        assertEquals(12, prefs.getInt("rnext", 0));
        assertEquals(0, prefs.getInt("rlast", 1));
        assertEquals(0, prefs.getInt("fbnext", 1));
        assertEquals(-7, prefs.getInt("fblast", 0));
        assertTrue(prefs.getBoolean("rdone", false));
    }
}
