/*
 * Calls start on a new MinerApp, then FileUtil.game.run(), and exits with status 0 once run
 * returns.
 */
package com.valberen.treasureminer;

/**
 * Starts the game headless: the app is created, the loop runs until the app ends, and the program
 * exits with 0. Input lines are read from standard input.
 */
public class TreasureMiner {
    public static void main(String[] args) {
        new MinerApp().start();
        FileUtil.game.run();
        System.exit(0);
    }
}
