/*
 * Builds the miner's state in one init call and switches the lantern mask between two radii.
 */
package com.valberen.treasureminer;

/**
 * The miner: wallet, inventory, HUD, figure, bag of raw items and the lantern's visibility mask.
 */
class Player {
    Progress wallet;
    Inventory inventory;
    Hud hud;
    Sprite sprite;
    boolean hidden = false;
    ItemBag bag;
    VisibilityMask mask;
    int lanternRadius = 0;
    ShoeStats shoes;

    public final Player init() {
        wallet = new Progress();
        inventory = Inventory.createDefault();
        hud = new Hud();
        hud.load(1, "hud");
        sprite = new Sprite();
        sprite.width = 32f;
        sprite.height = 32f;
        bag = new ItemBag();
        // The lantern radius comes from the world resource's "itemvisible" definition.
        lanternRadius = ItemDefinition.findValueByType(10);
        // The mask depends on lanternRadius, so the definition lookup must come first.
        mask = new VisibilityMask().build(lanternRadius);
        shoes = new ShoeStats().equipShoe();
        return this;
    }

    public final void setPaused(boolean paused) {
        // A global flag, so it affects every reader of EventBus.paused, not just this player.
        EventBus.paused = paused;
    }

    public final void setPosition(int x, int y) {
        sprite.posX = x;
        sprite.posY = y;
    }

    public final void enableBigLantern() {
        // Rebuilds the same mask with a radius two larger, so 3 becomes 5; disableBigLantern
        // rebuilds it at the base radius.
        mask.build(lanternRadius + 2);
    }

    public final void disableBigLantern() {
        mask.build(lanternRadius);
    }
}
