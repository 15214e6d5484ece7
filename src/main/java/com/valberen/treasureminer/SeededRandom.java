package com.valberen.treasureminer;

class SeededRandom {
    static int seed;

    // Linear congruential step; the upper 24 bits give a value in [0, 1).
    public static float nextFloat() {
        seed = 1664525 * seed + 1013904223 | 0;
        int bits = seed >> 8 & 16777215;
        return (float) bits / 16777216.0F;
    }

    public static float nextFloat(float scale) {
        return nextFloat() * scale;
    }

    /**
     * Uniform in [min, max): min 2 and max 5 give 2 plus a value below 3. Every call advances
     * seed.
     */
    public static float nextFloatRange(float min, float max) {
        return nextFloat(max - min) + min;
    }
}
