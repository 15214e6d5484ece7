/*
 * Routes the game loop's start, update and render calls to the matching hooks on FileUtil.app.
 * create() only returns this same instance, so it can be chained.
 */
package com.valberen.treasureminer;

/**
 * Handed to the game loop by GameApp.start(). It forwards create, update and render to the app's
 * hooks onCreate(), onUpdate() and onRender().
 */
class AppDelegate {

    public final AppDelegate create() {
        return this;
    }

    public final void startGame() {
        FileUtil.app.onCreate();
    }

    public final void updateGame() {
        FileUtil.app.onUpdate();
    }

    public final void renderGame() {
        FileUtil.app.onRender();
    }
}
