/*
 * Application base. Its start method registers the instance as FileUtil.app, creates an
 * AppDelegate and attaches it to FileUtil.game. The lifecycle hooks all return 0, and requestExit
 * ends the app through shutdown and FileUtil.endApp.
 */
package com.valberen.treasureminer;

class GameApp {
    public final GameApp start() {
        // A second start throws through Utils.fail before anything is replaced.
        if (FileUtil.app != null) {
            Utils.fail("App has already been created");
        }
        FileUtil.app = this;
        FileUtil.delegate = (new AppDelegate()).create();
        FileUtil.game.setDelegate(FileUtil.delegate);
        return this;
    }

    public final int getStatus() {
        return 0;
    }

    public int onCreate() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getDepth() {
        return 0;
    }

    public int onUpdate() {
        return 0;
    }

    public final int getVersion() {
        return 0;
    }

    public int onRender() {
        return 0;
    }

    public final int shutdown() {
        FileUtil.endApp();
        return 0;
    }

    public int requestExit() {
        this.shutdown();
        return 0;
    }
}
