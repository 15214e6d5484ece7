/*
 * Combines static map and scale settings with per-instance map points, and links effects to their
 * parts.
 */
package com.valberen.treasureminer;

/**
 * The map and scale settings (map size in tiles, scale factors), the linking of particle effects
 * to their image parts, and, as an instance, a point on the map.
 */
class ParticleSystem {
    static int width = 0;
    static int height = 0;
    static int mapWidth = 0;
    static int mapHeight = 0;
    static float tileScale = 1;
    static float scale = 1;
    static float speedScale = 1;

    int x = 0;
    int y = 0;

    public final ParticleSystem init(int px, int py) {
        x = px;
        y = py;
        return this;
    }

    // Links every effect in the ImageDrawer registry to the image part its image field names.
    public static void init() {
        StoreIterator it = ImageDrawer.registry.iterator();
        while (it.hasNext()) {
            StoreTreeNode n = it.next();
            if (!n.value.isPart) {
                n.value.part = ImageDrawer.registry.getValue(n.value.image);
            }
        }
    }
}
