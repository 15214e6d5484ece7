/*
 * start resets the statics and builds MinerApp and GameLoop; the other helpers only drive
 * FileUtil.game.frame() on what it built, so start must come first. until bounds a wait by a
 * number of frames. play and run are built from start plus a wait for the idle shop or for the
 * loop's end.
 */
package com.valberen.treasureminer;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as TreasureMiner does, in one JVM test after another: the statics a previous run
 * left behind are reset, the internal folder points at the test's folder and the input lines come
 * from a string.
 */
final class TestGame {
    private TestGame() {
    }

    static MinerApp start(Path folder, String input) {
        System.setProperty("treasureminer.internal", folder.toString());
        FileUtil.app = null;
        FileUtil.game = new GameLoop();
        // A fresh GameLoop and reader per test, so no unread lines or frame state carry over from
        // the previous test.
        FileUtil.game.input = new BufferedReader(new StringReader(input));
        UpdateQueue.queue.clear();
        FadeScene.current = null;
        FadeScene.state = 0;
        FadeScene.transition = null;
        Globals.shop = null;
        AppBootstrap.versionChanged = false;
        Language.currentLanguage = null;
        Language.selectedLanguage = null;
        Game.dialogs = new Game.Dialogs();
        ArtefactLoader.records = new Record[0];
        Item.idCounter = 0;
        Item.selectedCount = 0;
        ItemDefinition.nextIndex = 0;
        StoreBackend.paid = false;
        EventBus.paused = false;
        EventBus.consumeEvent();
        MinerApp app = new MinerApp();
        app.start();
        FileUtil.delegate.startGame();
        return app;
    }

    // Runs frames until done holds; fails when the loop stops first or a minute of frames passes.
    static void until(BooleanSupplier done) {
        // done is tested before each frame, so a condition that is already true runs no frame. If
        // GameLoop.STEP is 16 ms, the limit is 60000 / 16 = 3750 frames.
        for (int frames = 0; !done.getAsBoolean(); frames++) {
            if (frames > 60000 / GameLoop.STEP || !FileUtil.game.frame()) {
                throw new AssertionError("the game ended or stalled first");
            }
        }
    }

    // Started and in the shop, waiting for the first input line.
    static MinerApp play(Path folder, String input) {
        MinerApp app = start(folder, input);
        until(() -> app.stage == 2 && FadeScene.isIdle());
        return app;
    }

    // The whole run, to the exit after the save.
    static MinerApp run(Path folder, String input) {
        MinerApp app = start(folder, input);
        // Unlike until, there is no frame limit, so a run that never ends keeps the test running.
        while (FileUtil.game.frame()) {
        }
        return app;
    }
}
