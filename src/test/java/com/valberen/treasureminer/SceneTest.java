/*
 * Follows a MineScene through FadeScene's states. In state 1 it fades in with progress rising
 * below 1 while EventBus.transitionActive is set; when idle it holds at 1; in state 2 it fades out
 * to 0 and clears FadeScene.current. Leaving stores the stopwatch seconds in the progress details.
 * Also checks the quit key, that pausing stops only a pausable Stopwatch, Transition timing
 * against EventBus.millisecs, and Stopwatch truncation.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneTest {
    @TempDir
    Path folder;

    @Test
    void sceneFadesInToIdleThenOutWithOneExit() {
        TestGame.start(folder, "\n".repeat(40));
        TestGame.until(() -> FadeScene.current != null);
        MineScene scene = (MineScene) FadeScene.current;
        // Starting from 0 lets the first fade-in frame pass with any progress.
        float last = 0.0f;
        while (FadeScene.state == 1) {
            assertTrue(EventBus.transitionActive && FadeScene.progress >= last && FadeScene.progress < 1.0f);
            last = FadeScene.progress;
            FileUtil.game.frame();
        }
        assertTrue(FadeScene.isIdle());
        assertEquals(1.0f, FadeScene.progress);
        assertFalse(EventBus.transitionActive);
        // From here progress must only fall, starting from the idle value of 1.
        last = 1.0f;
        TestGame.until(() -> FadeScene.state == 2);
        while (FadeScene.current != null) {
            assertTrue(FadeScene.progress <= last);
            last = FadeScene.progress;
            FileUtil.game.frame();
        }
        assertTrue(FadeScene.isIdle());
        assertEquals(0.0f, FadeScene.progress);
        assertNull(Globals.shop);
        assertTrue(scene.stopwatch.getSeconds() > 0);
        assertEquals(scene.stopwatch.getSeconds(), Globals.game.progress.details.seconds);
    }

    // Key 81 plays the shop's out-animation, which leaves the scene; later lines are not read.
    @Test
    void quitKeyLeavesThroughTheOutAnimation() {
        MinerApp app = TestGame.run(folder, "key 81\n\ntouch 350 150\n");
        assertEquals(3, app.stage);
        // Still the new game's 1000, where SaveSlotTest's run with the same touch ends at 980.
        assertEquals(1000, Globals.game.progress.coins);
    }

    @Test
    void onlyAPausableStopwatchStopsWhilePaused() {
        TestGame.play(folder, "\n".repeat(20));
        Stopwatch scene = ((MineScene) FadeScene.current).stopwatch;
        // init(false) makes a stopwatch that keeps counting while paused; one frame adds 16 ms, as
        // the last check shows, so ten frames give 160.
        Stopwatch free = new Stopwatch().init(false);
        free.start();
        int before = scene.elapsedMs;
        EventBus.paused = true;
        try {
            for (int i = 0; i < 10; i++) {
                FileUtil.game.frame();
            }
        } finally {
            // Cleared even when a frame throws, so the frame after the loop runs unpaused.
            EventBus.paused = false;
        }
        assertEquals(before, scene.elapsedMs);
        assertEquals(160, free.elapsedMs);
        FileUtil.game.frame();
        assertEquals(before + 16, scene.elapsedMs);
    }

    @Test
    void transitionRunsOverItsDuration() {
        // With a 500 ms duration, 250 ms gives 0.5, 499 ms is not yet done, 500 ms is done, and
        // 800 ms stays at 1.0.
        Transition t = new Transition().init(500);
        EventBus.millisecs += 250;
        assertEquals(0.5f, t.getProgress());
        EventBus.millisecs += 249;
        assertFalse(t.isDone());
        EventBus.millisecs += 1;
        assertTrue(t.isDone());
        EventBus.millisecs += 300;
        assertEquals(1.0f, t.getProgress());
    }

    @Test
    void stopwatchTruncatesToSeconds() {
        Stopwatch s = new Stopwatch();
        // 2999 ms truncates to 2 s, while 3000 ms gives 3.
        s.elapsedMs = 2999;
        assertEquals(2, s.getSeconds());
        s.elapsedMs = 3000;
        assertEquals(3, s.getSeconds());
    }
}
