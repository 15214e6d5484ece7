package com.valberen.treasureminer;

import java.util.ArrayList;

/**
 * Picks values at random in proportion to their weights. All draws come from SeededRandom, so the
 * same seed gives the same picks.
 */
class WeightedPicker {
    ArrayList<int[]> entries = new ArrayList<>();
    int total = 0;

    public final WeightedPicker init() {
        entries.clear();
        total = 0;
        return this;
    }

    public final void add(int value, int weight) {
        entries.add(new int[] {value, weight});
        total += weight;
    }

    // Removes every entry holding value.
    public final void remove(int value) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i)[0] == value) {
                total -= entries.get(i)[1];
                entries.remove(i);
            }
        }
    }

    // -1 when nothing with a weight above 0 is left.
    public final int pick() {
        if (total <= 0) {
            return -1;
        }
        int r = (int) SeededRandom.nextFloat(total);
        for (int[] e : entries) {
            if (r < e[1]) {
                return e[0];
            }
            r -= e[1];
        }
        return entries.get(entries.size() - 1)[0];
    }

    // min..max, both ends included.
    public static int randomRange(int min, int max) {
        return min + (int) SeededRandom.nextFloat(max - min + 1);
    }
}
