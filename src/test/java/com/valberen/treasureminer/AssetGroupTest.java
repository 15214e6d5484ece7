/*
 * JUnit tests boot the game through TestGame.play in a temporary folder, then inspect the shared
 * EventBus caches, the ImageDrawer registry and the AssetGroupLoader. These caches are static, so
 * a test that needs a clean state resets them first, as the first test does. The last test drives
 * ImageCache directly against a TreeMap and checks its red-black structure after every change.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssetGroupTest {
    @TempDir
    Path folder;

    @Test
    void theStartLoadsTheShopGroup() {
        // Fresh caches, so the presence checks below reflect only what this boot loaded.
        EventBus.images = new ImageCache();
        EventBus.atlases = new ImageCache();
        EventBus.sounds.clear();
        TestGame.play(folder, "");
        XmlElement root = WorldParser.parse(FileUtil.loadString("assets/gfxshop.txt"));
        // Each of these four tags must occur at least once in gfxshop.txt, since getChildren
        // returns null otherwise and the for-each loop would throw.
        for (String tag : new String[] {"img", "imagestrip", "atlas", "imgatlas"}) {
            for (XmlElement e : root.getChildren(tag)) {
                String id = e.getAttribute("id", "");
                // An entry without a language attribute counts as current; an entry for another
                // language must not be loaded.
                boolean current = e.getAttribute("language", Language.currentLanguage).equals(Language.currentLanguage);
                // Atlas entries are looked up in EventBus.atlases, and every other tag in
                // EventBus.images.
                assertEquals(current, (tag.equals("atlas") ? EventBus.atlases : EventBus.images).containsKey(id), id);
            }
        }
        assertEquals(16, EventBus.images.getValue("imgsold").handleX);
        assertEquals(10, EventBus.fonts.getValue("shopfont").glyphs.size());
        SoundRequest buy = EventBus.sounds.get("buy");
        assertEquals(2, buy.priority);
        assertEquals(0.8f, buy.volume);
        // Each of these is expected to have been drawn exactly once during the boot.
        assertEquals(1, EventBus.images.getValue("shopcursor").draws);
        assertEquals(1, EventBus.images.getValue("coinspin").draws);
        assertEquals(1, EventBus.atlases.getValue("atlicons").draws);
        assertNotNull(ImageDrawer.registry.getValue("pglow").picture);
        assertNotNull(ImageDrawer.registry.getValue("pstar").picture);
    }

    @Test
    void bootDefinesTheShippedEffects() {
        TestGame.play(folder, "");
        ImageDrawer dust = ImageDrawer.registry.getValue("dust");
        assertEquals("pdust", dust.part.id);
        assertEquals(4, dust.part.picture.frames);
        // The expected numbers are the ones defined for the dust effect and must change together
        // with that definition.
        assertArrayEquals(new int[] {800, 0, 16, 100, 300, 1, 4, 100},
                new int[] {dust.lifetime, dust.offsetX, dust.offsetY, dust.blendStart, dust.blendOut, dust.blendMode, dust.animFrames, dust.stepTime});
        assertArrayEquals(new float[] {-1.5f, 1.5f, -2f, -0.5f, 0.5f, 1f}, dust.speed);
        assertArrayEquals(new float[] {0f, 0f, 0.05f, 0.1f}, dust.gravitation);
        assertArrayEquals(new float[] {0.5f, 1f, 0.5f, 1f, 0.01f, 0.02f, 0.03f, 0.04f}, dust.scale);
        assertArrayEquals(new float[] {0f, 360f, -2f, 2f}, dust.rotation);
        assertArrayEquals(new float[] {0.6f, 1f}, new float[] {dust.alphaMin, dust.alphaMax});
        assertTrue(dust.repeat);
        ImageDrawer spark = ImageDrawer.registry.getValue("spark");
        assertNotNull(spark.part.picture);
        assertArrayEquals(new int[] {400, 8, 8, 0, 200, 0, 1, 0},
                new int[] {spark.lifetime, spark.offsetX, spark.offsetY, spark.blendStart, spark.blendOut, spark.blendMode, spark.animFrames, spark.stepTime});
        assertArrayEquals(new float[] {-3f, 3f, -3f, 3f, 1f, 2f}, spark.speed);
        // spark is expected to have a scale array of eight zeros.
        assertArrayEquals(new float[8], spark.scale);
        assertFalse(spark.repeat);
    }

    // faultygroup.txt: a stored image, a missing file, a strip of 0 frames, a sound, an atlas, a cut
    // from a missing atlas and a font whose layout has only the four header lines.
    @Test
    void faultyEntriesAreCountedAndSkippedAndARetainedGroupUnloads() {
        MinerApp app = TestGame.play(folder, "");
        AssetGroupLoader loader = app.loader;
        loader.loadGroup("nosuchgroup", 1f, false);
        loader.loadGroup("faultygroup", 1f, true);
        // The test expects the group loaded with true to survive this first unloadGroups with its
        // six counted entries, which continueLoading then finishes.
        loader.unloadGroups();
        assertEquals(6, loader.totalCount);
        assertTrue(loader.continueLoading());
        assertEquals(6, loader.loadedCount);
        assertTrue(EventBus.images.containsKey("faultyimage"));
        assertTrue(EventBus.sounds.containsKey("faultysound"));
        assertTrue(EventBus.atlases.containsKey("faultyatlas"));
        // The missing file, the empty strip and the cut from a missing atlas leave no image entry
        // behind.
        for (String id : new String[] {"faultygone", "faultystrip", "faultycut"}) {
            assertFalse(EventBus.images.containsKey(id), id);
        }
        assertFalse(EventBus.fonts.containsKey("faultyfont"));
        // The second unloadGroups removes the retained group's assets, while imglocked, which is
        // not part of that group, stays.
        loader.unloadGroups();
        assertEquals(0, loader.totalCount);
        assertTrue(loader.continueLoading());
        assertFalse(EventBus.images.containsKey("faultyimage"));
        assertFalse(EventBus.sounds.containsKey("faultysound"));
        assertFalse(EventBus.atlases.containsKey("faultyatlas"));
        assertTrue(EventBus.images.containsKey("imglocked"));
    }

    @Test
    void imageCacheKeepsOrderThroughPutReplaceRemove() {
        ImageCache map = new ImageCache();
        TreeMap<String, CacheValue> expected = new TreeMap<>();
        // The fixed seed 4 makes the 400 operations the same on every run, and 60 keys make
        // repeats, replacements and removals of missing keys frequent.
        Random random = new Random(4);
        for (int i = 0; i < 400; i++) {
            String key = "k" + random.nextInt(60);
            CacheValue value = new CacheValue(i, 1, 1);
            if (random.nextInt(3) == 0) {
                // remove must return 1 for a present key and 0 otherwise; put must return true
                // only for a new key.
                assertEquals(expected.remove(key) == null ? 0 : 1, map.remove(key));
            } else {
                assertEquals(expected.put(key, value) == null, map.put(key, value));
            }
            List<String> keys = new ArrayList<>();
            walk(map.root, keys);
            // The check runs after every operation, so a broken rebalance is caught at the step
            // that causes it.
            assertEquals(new ArrayList<>(expected.keySet()), keys);
        }
        // assertSame checks that the exact stored instance comes back, not an equal copy.
        expected.forEach((key, value) -> assertSame(value, map.getValue(key)));
    }

    // Smallest key first (greater keys sit on the left); checks links, colours and black height.
    static int walk(CacheTreeNode n, List<String> keys) {
        if (n == null) {
            // An empty subtree counts as one black level.
            return 1;
        }
        assertTrue(n.parent == null || n.parent.left == n || n.parent.right == n);
        // A red node, colour -1, must not have a red parent.
        assertFalse(n.color == -1 && n.parent != null && n.parent.color == -1);
        int right = walk(n.right, keys);
        keys.add(n.key);
        // Both sides must have the same black height; a lone black root gets 1 on each side and
        // returns 2.
        assertEquals(right, walk(n.left, keys));
        return right + (n.color == 1 ? 1 : 0);
    }
}
