/*
 * With no input, the run goes through the shop to its exit at stage 3 and leaves slot 0's file in
 * the folder.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path folder;

    @Test
    void startRunsToTheShopAndSaves() {
        MinerApp app = TestGame.run(folder, "");
        assertEquals(3, app.stage);
        assertTrue(folder.resolve("w0slot0.txt").toFile().exists());
    }
}
