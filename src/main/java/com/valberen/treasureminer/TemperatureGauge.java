/*
 * Maps the player's depth to a 0 to 100 temperature value on the HUD, using the "depth" stat of
 * the "gtemp" upgrade as the 100 point. The gauge image changes by band, and the top band blinks a
 * warning image. Depth past the limit is kept in overheat, which applyOverheatEffect passes to the
 * player's particle emitter. start must run before updateGauge because it loads tempItem and
 * maxDepth. requestReset defers a charge reset to the next start.
 */
package com.valberen.treasureminer;

class TemperatureGauge {
    Upgrade tempItem;
    int maxDepth;
    int lastDepth;
    int overheat;
    /**
     * Last value sent to the HUD, so setValue runs only when the value changes; -1 forces the
     * first send.
     */
    int lastValue;
    boolean warned;
    int warnTick;
    /**
     * Image level: 0 to 2 by temperature band, or 3 for the warning image.
     */
    int level;
    static boolean pendingReset;
    TemperatureGauge() {
        tempItem = null;
        maxDepth = 0;
        lastDepth = 0;
        overheat = 0;
        lastValue = -1;
        warned = false;
        warnTick = 0;
        level = -1;
    }

    public final int loadDepth() {
        maxDepth = tempItem.getStat("depth");
        lastDepth = 0;
        return 0;
    }

    /**
     * Needs maxDepth above zero, or the integer division throws ArithmeticException. Example: with
     * maxDepth 200, depth 150 gives 75 and level 2, while depth 250 gives heat 125, overheat 25
     * and result 100.
     */
    public final int updateGauge(UiBuilder anim, int depth) {
        int result = 100;
        if (depth == lastDepth) {
            result = 0;
        } else {
            int heat = depth * 100 / maxDepth;
            if (heat > 100) {
                heat -= 100;
                overheat = heat;
            } else {
                overheat = 0;
                result = heat;
            }
            if (lastValue != result) {
                lastValue = result;
                anim.setValue("hudtemperature", result);
            }
            // Bands are 0 to 32, 33 to 65 and 66 to 100. The values 99 and 100 would give 3, so
            // they fold into level 2.
            int newLevel = result / 33;
            if (newLevel == 3) {
                newLevel = 2;
            }
            // at the highest level the gauge image blinks every 600 ticks
            if (newLevel == 2) {
                if (warned) {
                    if (EventBus.tick - warnTick >= 600) {
                        warnTick = EventBus.tick;
                        if (level == 3) {
                            newLevel = 2;
                        } else {
                            newLevel = 3;
                        }
                    } else {
                        newLevel = level;
                    }
                } else {
                    warned = true;
                    warnTick = EventBus.tick;
                    newLevel = 3;
                }
            } else {
                warned = false;
            }
            if (newLevel != level) {
                level = newLevel;
                if (level == 3) {
                    anim.setImage("hudtemperature", "hudenergyline4");
                } else {
                    // Level 0 shows hudenergyline3, level 1 hudenergyline2 and level 2
                    // hudenergyline1.
                    anim.setImage("hudtemperature", "hudenergyline" + String.valueOf(4 - (level + 1)));
                }
            }
        }
        return result;
    }

    public final void reset() {
        tempItem.setCharges(2);
        loadDepth();
    }

    public static void requestReset() {
        pendingReset = true;
    }

    /**
     * A reset requested through requestReset runs once here, and loadDepth then reads maxDepth
     * again.
     */
    public final TemperatureGauge start() {
        tempItem = Upgrade.findByKey("gtemp");
        if (pendingReset) {
            pendingReset = false;
            reset();
        }
        loadDepth();
        return this;
    }

    public final boolean applyOverheatEffect() {
        boolean applied = false;
        if (overheat > 0) {
            // The emitter is placed at the sprite's centre: its position times
            // ParticleSystem.scale, plus half its width and height.
            Globals.player.sprite.emitter.setPosition((int) (Globals.player.sprite.posX * ParticleSystem.scale + Globals.player.sprite.width * 0.5f), (int) (Globals.player.sprite.posY * ParticleSystem.scale + Globals.player.sprite.height * 0.5f));
            Globals.player.sprite.emitter.emit(overheat);
            applied = true;
        }
        return applied;
    }
}
