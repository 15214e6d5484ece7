/*
 * Reads the level list and keeps, in file order, the folders open to a mode. Levels are then
 * addressed by their 1-based position in that list.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;
import java.util.ArrayList;

/**
 * The level list, datafull/levellist.txt: lines `mode,folder`. A level belongs to every mode at or
 * above its own.
 */
class LevelLoader {
    int mode = 0;
    ArrayList<String> folders = new ArrayList<>();

    public final LevelLoader setMode(int m) {
        mode = m;
        // Cleared first, so calling setMode again rebuilds the list instead of appending to it.
        folders.clear();
        String[] lines = Utils.split(FileUtil.loadString("datafull/levellist.txt"), "\n");
        for (String line : lines) {
            String[] cells = Utils.split(line.trim(), ",");
            // With mode 2, line "1,cave" is kept and "3,deep" is skipped. Lines without exactly
            // two cells, or with an empty folder, are dropped.
            if (cells.length == 2 && LangUtil.parseInt(cells[0].trim()) <= mode && cells[1].trim().length() != 0) {
                folders.add(cells[1].trim());
            }
        }
        return this;
    }

    public final boolean isLoaded() {
        return !folders.isEmpty();
    }

    // Registers each level's "level<n>done" variable with the starting value 0.
    public final void load(Prefs prefs) {
        for (int n = 1; n <= folders.size(); n++) {
            prefs.add("level" + n + "done", 0);
        }
    }

    // 1-based; "" when out of range.
    public final String getFolder(int level) {
        return (level >= 1 && level <= folders.size()) ? folders.get(level - 1) : "";
    }
}
