/*
 * Runs one scene at a time and fades it, using static state for the current scene, a transition
 * and a progress value used as draw alpha. updateTransition updates the scene and then, in state
 * 1, moves progress up from the transition; in state 2 it moves it down and stops the scene when
 * done. start sets the current scene before onEnter; stop calls onExit before clearing it.
 */
package com.valberen.treasureminer;

abstract class FadeScene {

    public abstract void onEnter();

    public abstract void update();

    public abstract void draw(float alpha);

    public abstract void onExit();

    public final void stop() {
        onExit();
        current = null;
    }

    public final FadeScene start() {
        current = this;
        onEnter();
        return this;
    }

    /*
     * Scene transition handling
     */
    static FadeScene current = null;
    static int state = 0; // [1] starting, [2] stopping, [3] idle
    static Transition transition = null;
    static float progress = 0.0f;

    /**
     * Leaves progress unchanged, so the scene keeps drawing at the last alpha.
     */
    public static void setIdle() {
        state = 3;
        EventBus.transitionActive = false;
    }

    public static boolean isIdle() {
        return state == 3;
    }

    public static void updateTransition() {
        // If a scene is running it gets updated
        if (current != null) {
            current.update();

            // Process the transition
            if (state == 1) {
                // States 1 and 2 need a non-null transition, which is cleared once done.
                if (transition.isDone()) {
                    transition = null;
                    state = 3;
                    progress = 1.0f;
                    EventBus.transitionActive = false;
                    EventBus.enteringScene = false;
                    EventBus.enterTimer = 0.0f;
                } else {
                    progress = transition.getProgress();
                }
            } else if (state == 2) {
                if (transition.isDone()) {
                    transition = null;
                    state = 3;
                    progress = 0.0f;
                    current.stop();
                } else {
                    // Inverted to fade out: transition progress 0.25 gives alpha 0.75.
                    progress = 1.0f - transition.getProgress();
                }
            }
        }
    }

    public static void drawCurrent() {
        if (current != null) {
            // Assign the appropriate blending alpha
            Graphics.setAlpha(progress);

            // Draw the current scene
            current.draw(progress);

            // Restore the alpha
            Graphics.setAlpha(1.0f);
        }
    }

}
