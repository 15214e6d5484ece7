/*
 * Base for game scenes: each hook does nothing or returns false or 0, and transitionTo records the
 * next stage and may start an exit animation.
 */
package com.valberen.treasureminer;

class Scene {
    String message = "";
    int stage = 0;
    UiBuilder animator = null;

    public final void transitionTo(int nextStage, int trigger) {
        stage = nextStage;
        // -1 changes the stage without any animation; a trigger above 1 plays animationout2 and
        // any other value plays animationout; nothing plays when animator is null.
        if (trigger == -1)
            return;

        if (trigger > 1) {
            if (animator != null)
                animator.playAnimation("animationout2");
        } else {
            if (animator != null)
                animator.playAnimation("animationout");
        }
    }
    public boolean isReady(){
        return false;
    }
    public boolean isBusy(){
        return false;
    }
    public void onKey(int key){}
    public void onNotify(int code){}
    public void onEnter(){}
    public void onExit(){}
    public void onRender(){}
    public void onUpdate(){}
    public int onDraw(){
        return 0;
    }
    public int getHeight(){
        return 0;
    }
    public int onEvent(){
        return 0;
    }
    public int getSlot(int i){
        return 0;
    }
    public final Scene init() {
        return this;
    }
}
