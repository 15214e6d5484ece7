package com.valberen.treasureminer;

/**
 * Handed to the game loop by GameApp.start(). It forwards create, update and render to the app's
 * hooks: getWidth() creates, getFps() updates and getScale() renders.
 */
class AppDelegate {

    public final AppDelegate create() {
        return this;
    }

    public final void startGame() {
        FileUtil.app.getWidth();
    }

    public final void updateGame() {
        FileUtil.app.getFps();
    }

    public final void renderGame() {
        FileUtil.app.getScale();
    }
}
