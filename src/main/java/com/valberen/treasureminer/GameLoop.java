package com.valberen.treasureminer;

import com.cerberus.LangUtil;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Headless game loop with a fixed step. run() creates once through the delegate, then updates and
 * renders one frame after another until stop().
 */
class GameLoop {
    static final int STEP = 16;
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    AppDelegate delegate = null;
    boolean stopped = false;

    public final void setDelegate(AppDelegate d) {
        delegate = d;
    }

    public final void run() {
        stopped = false;
        delegate.startGame();
        while (!stopped) {
            frame();
        }
    }

    public final void stop() {
        stopped = true;
    }

    /**
     * Advances the clock by one step, clears the input of the last frame, then updates and renders.
     * Returns false once the loop has been stopped.
     */
    public final boolean frame() {
        EventBus.tick++;
        EventBus.deltaMs = STEP;
        EventBus.millisecs += STEP;
        InputBridge.source.clear();
        delegate.updateGame();
        delegate.renderGame();
        return !stopped;
    }

    /**
     * Feeds one input line to the input device: "key CODE" presses a key, "touch X Y" touches the
     * screen, any other line (a blank one) leaves the frame idle. Returns false at the end of input.
     */
    public final boolean readInput() {
        String line;
        try {
            line = input.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (line == null) {
            return false;
        }
        String[] parts = line.trim().split("\\s+");
        if (parts[0].compareTo("key") == 0 && parts.length > 1) {
            InputBridge.source.press(LangUtil.parseInt(parts[1]));
        } else if (parts[0].compareTo("touch") == 0 && parts.length > 2) {
            InputBridge.source.touch(LangUtil.parseFloat(parts[1]), LangUtil.parseFloat(parts[2]));
        }
        return true;
    }
}
