/*
 * Runs the shop screen inside a fading scene and tracks play time. onEnter builds the shop, a
 * stopwatch and the temperature gauge, then starts a fade-in. update passes events to the shop and
 * updates and renders it each frame. onExit closes the shop, clears Globals.shop and adds the
 * elapsed seconds to the saved progress.
 */
package com.valberen.treasureminer;

/**
 * The game's scene: the shop runs inside it as the overlay Scene. It fades in on entering and
 * fades out when the shop is left or the input ends.
 */
class MineScene extends FadeScene {
    static final int FADE_MS = 500;
    ShopScreen shop = null;
    Stopwatch stopwatch = null;
    TemperatureGauge gauge = null;

    @Override
    public void onEnter() {
        shop = new ShopScreen().start();
        shop.onEnter();
        shop.setState(1);
        // Published so other code can reach the open shop; onExit sets it back to null.
        Globals.shop = shop;
        stopwatch = new Stopwatch().init(true);
        stopwatch.start();
        gauge = new TemperatureGauge().start();
        FadeScene.state = 1;
        FadeScene.progress = 0.0f;
        FadeScene.transition = new Transition().init(FADE_MS);
        EventBus.transitionActive = true;
        EventBus.enteringScene = true;
    }

    // Starts the fade-out; the scene stops once it is done.
    static void fadeOut() {
        FadeScene.state = 2;
        FadeScene.transition = new Transition().init(FADE_MS);
        EventBus.transitionActive = true;
    }

    // The shop takes events only while no transition runs; -1 from it leaves the scene. The HUD's
    // gauge follows the depth reached, and a waiting dialog is checked for its end.
    @Override
    public void update() {
        // The && means onEvent is not called at all during a fade, so no input is consumed in the
        // middle of a transition.
        if (FadeScene.isIdle() && shop.onEvent() == -1) {
            fadeOut();
        }
        shop.onUpdate();
        shop.onRender();
        gauge.updateGauge(Globals.player.hud, Globals.game.progress.details.depth);
        Game.dialogs.update();
    }

    @Override
    public void draw(float alpha) {
        if (Background.texture != null) {
            Graphics.drawImage(Background.texture, 0.0f, 0.0f, 0);
        }
        shop.onDraw();
        Globals.player.hud.setAlpha(alpha);
    }

    @Override
    public void onExit() {
        shop.onExit();
        Globals.shop = null;
        // Added, not assigned, so time from earlier sessions is kept.
        Globals.game.progress.details.seconds += stopwatch.getSeconds();
        Globals.app.saveSlot.resetStep();
    }
}
