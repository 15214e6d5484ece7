/*
 * Base for per-frame tasks: register counts the task and adds it to a shared static list, and
 * updateAll ticks each entry in that list.
 */
package com.valberen.treasureminer;

abstract class UpdateTask {

    int elapsedMs = 0;
    boolean pausable = false;
    boolean running = false;

    /**
     * Tasks that do not track time report 0 unless they override this.
     */
    public int getSeconds() {
        return 0;
    }

    public abstract void tick();

    public final UpdateTask register() {
        UpdateTask.activeCount++;
        UpdateTask.updateList.add(this);
        return this;
    }

    // The list of registered update tasks
    static UpdateList updateList;
    static int activeCount = 0;

    public static void updateAll() {
        UpdateIterator it = UpdateTask.updateList.iterator();
        while (it.hasNext()) {
            UpdateTask task = it.next();
            if (task != null) {
                task.tick();
            } else {
                // Null entries are dropped from the list instead of ticked.
                UpdateTask.updateList.remove(task);
            }
        }
    }

}
