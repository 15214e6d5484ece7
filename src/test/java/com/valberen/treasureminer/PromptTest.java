/*
 * Tests the rating and social prompts. Refusals and the rated flag persist across a restart, and
 * shouldRate fires once and then postpones itself. A stored version that differs from the current
 * one re-arms the done and allowed flags but keeps other keys. SettingsTest.boot restarts on the
 * same folder and returns the loaded prefs.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PromptTest {
    @TempDir
    Path folder;

    @Test
    void promptChoicesSurviveARestart() {
        TestGame.play(folder, "");
        Globals.app.disableRating();
        Globals.app.disableFacebook();
        Globals.app.markRated();
        // Rebooting on the same folder shows the flags were written, and each refusal also stored
        // the current version code.
        Prefs prefs = SettingsTest.boot(folder);
        assertFalse(prefs.getBoolean("rallowed", true));
        assertFalse(prefs.getBoolean("fballowed", true));
        assertTrue(prefs.getBoolean("rdone", false));
        assertEquals(Game.versionCode, prefs.getInt("rversion", 0));
        assertEquals(Game.versionCode, prefs.getInt("fbversion", 0));
        assertFalse(Globals.app.shouldRate());
    }

    @Test
    void shouldRateFiresOnceThenPostpones() {
        // A hundred blank script lines give the game input to step through while the test waits.
        TestGame.play(folder, "\n".repeat(100));
        // A zero last time and a next value of 1 make the prompt due once the wait below has
        // passed.
        Globals.app.prefs.putInt("rlast", 0);
        Globals.app.prefs.putInt("rnext", 1);
        TestGame.until(() -> FileUtil.currentTime() - AppBootstrap.startTime > 1000);
        assertTrue(Globals.app.shouldRate());
        // The first call fires and reschedules, so an immediate second call is refused.
        assertFalse(Globals.app.shouldRate());
        Prefs prefs = SettingsTest.boot(folder);
        assertTrue(prefs.getInt("rlast", 0) > 1000);
        // After the reboot, rlast holds a time later than the wait and rnext holds 1800.
        assertEquals(1800, prefs.getInt("rnext", 0));
    }

    @Test
    void checkStartDateRearmsPromptsOnlyOnAVersionBump() throws Exception {
        Path state = folder.resolve(".appstate");
        String flags = "<bool name=\"rdone\" value=\"true\"/><bool name=\"rallowed\" value=\"false\"/><bool name=\"fbdone\" value=\"true\"/>"
                + "<bool name=\"fballowed\" value=\"false\"/><int name=\"appstartyear\" value=\"2020\"/></settings>";
        // The stored version 5 differs from Game.versionCode, so the boot flags a change and keeps
        // 5 as the old version.
        Files.writeString(state, "<settings><int name=\"versioncode\" value=\"5\"/>" + flags);
        Prefs prefs = SettingsTest.boot(folder);
        assertTrue(AppBootstrap.versionChanged);
        assertEquals(5, AppBootstrap.oldVersion);
        Prefs written = new Prefs();
        written.load(WorldParser.parse(Files.readString(state)));
        // The reset must appear both in memory and in the rewritten file, while the stored start
        // year stays.
        for (Prefs p : new Prefs[] {prefs, written}) {
            assertEquals(Game.versionCode, p.getInt("versioncode", 0));
            assertFalse(p.getBoolean("rdone", true));
            assertTrue(p.getBoolean("rallowed", false));
            assertFalse(p.getBoolean("fbdone", true));
            assertTrue(p.getBoolean("fballowed", false));
            assertEquals(2020, p.getInt("appstartyear", 0));
        }
        // With the current version stored, nothing is re-armed, and the done and refused flags
        // stay as written.
        Files.writeString(state, "<settings><int name=\"versioncode\" value=\"" + Game.versionCode + "\"/>" + flags);
        prefs = SettingsTest.boot(folder);
        assertFalse(AppBootstrap.versionChanged);
        assertTrue(prefs.getBoolean("rdone", false));
        assertFalse(prefs.getBoolean("rallowed", true));
    }
}
