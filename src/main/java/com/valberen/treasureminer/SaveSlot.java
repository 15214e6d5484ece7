package com.valberen.treasureminer;

/**
 * One file per world and slot. The slot index table lives in Globals.app.prefs.
 */
class SaveSlot {
    DataStream stream = null;
    int slot = 0;
    int world = 0;
    int lastResult = -1;
    int step = 0;

    public final SaveSlot init() {
        return this;
    }

    public final void removeEntry(int index) {
        if (Globals.app.prefs.contains(index, world))
            Globals.app.prefs.remove(index, world);
    }

    public final void setSlot(int slotIndex) {
        slot = slotIndex;
    }

    public final void writeEntry(int index) {
        Globals.app.prefs.set(world, slot, index);
    }

    public final void setWorld(int worldIndex) {
        world = worldIndex;
    }

    public final void close() {
        stream.close();
    }

    public final boolean isDone() {
        return false;
    }

    public final void resetStep() {
        step = 0;
    }

    public final int getEntry(int index) {
        return Globals.app.prefs.get(world, index);
    }

    public final boolean hasEntry(int index) {
        return Globals.app.prefs.contains(index, world);
    }

    // Writes the save file one step per call; returns true once the last step is done.
    public final boolean advanceStep() {
        boolean resultVal = false;
        // The counter is never reset here. After step 8 each further call returns false without
        // writing, so resetStep must run before the next save.
        step += 1;
        switch (step) {
            // Steps 1 and 2 do nothing, so the file opens on the third call.
            case 1 -> {
            }
            case 2 -> {
            }
            case 3 -> stream = FileStreams.open("cerberus://internal/w" + String.valueOf(world) + "slot" + String.valueOf(slot) + ".txt", "w");
            // Steps 4 to 6 write to the stream in a fixed order: map, progress and its details,
            // inventory, upgrades, sound, then boosts.
            case 4 -> Globals.game.map.save(stream);
            case 5 -> {
                Globals.game.progress.save(stream);
                Globals.game.progress.details.save(stream);
                Globals.game.inventory.save(stream);
                Upgrade.save(stream);
            }
            case 6 -> {
                SoundPlayer.save(stream);
                BoostState.saveState(stream);
            }
            case 7 -> {
                stream.close();
                // The slot entry records the current inventory value, or 0 when no inventory item
                // is current.
                writeEntry((Globals.game.inventory.current != null ? Globals.game.inventory.currentValue() : 0));
            }
            case 8 -> {
                // Prefs are serialized only after the entry is set, so the saved table includes
                // this slot.
                FileUtil.save(Globals.app.prefs.serialize());
                resultVal = true;
            }
        }
        return resultVal;
    }

    public final void flushProgress() {
        FileUtil.save(Globals.app.prefs.serialize());
    }

    public final boolean open() {
        stream = FileStreams.open("cerberus://internal/w" + String.valueOf(world) + "slot" + String.valueOf(slot) + ".txt", "r");
        lastResult = Globals.app.prefs.lastIndex(world, slot);
        // Returns false when the file could not be opened; lastResult is read from prefs either
        // way.
        return stream != null;
    }
}
