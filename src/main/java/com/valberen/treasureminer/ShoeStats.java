/*
 * Caches speed and energy read from the upgrade keyed plshoe; equipShoe looks it up, and update
 * rereads both on each call.
 */
package com.valberen.treasureminer;

class ShoeStats {
    Upgrade shoe = null;
    int speed = 0;
    float energy = 0f;

    public final void refreshStats() {
        if (shoe != null) {
            // Speed is scaled, then truncated; energy is divided by 10, so 25 gives 2.5. With no
            // shoe both keep their last values.
            speed = (int) (shoe.getStat("speed") * ParticleSystem.speedScale);
            energy = shoe.getStat("energy") / 10f;
        }
    }

    public final ShoeStats equipShoe() {
        shoe = Upgrade.findByKey("plshoe");
        refreshStats();
        return this;
    }

    public final void update() {
        refreshStats();
    }
}
