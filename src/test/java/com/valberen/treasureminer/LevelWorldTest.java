/*
 * Checks map generation and level loading: the band patterns and content counts of a new game,
 * cave placement against the carved shaft, and seed determinism. It also covers map file loading,
 * falling earth, the temperature gauge, level release, the lantern mask, weighted picking, chunk
 * capacity and mask clipping. The helpers read tiles from the shared game in Globals, so each test
 * that uses them starts a game first.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LevelWorldTest {
    @TempDir
    Path folder;

    /**
     * A cell is open when it holds the current set's tile id 2 and carries no overlay.
     */
    static boolean open(int x, int y) {
        MineMap map = Globals.game.map;
        return map.tiles[x][y] == TileSet.current.tileId(2) && map.overlay[x][y] == 0;
    }

    /**
     * Counts the cells holding 2 across every row of the mask.
     */
    static int visible(VisibilityMask mask) {
        return (int) Arrays.stream(mask.mask).flatMapToInt(Arrays::stream).filter(v -> v == 2).count();
    }

    @Test
    void newGameBuildsEachBandFromTheMapFile() {
        // Fixing the seed before play makes the map, and so the counts below, reproducible.
        SeededRandom.seed = 11;
        TestGame.play(folder, "");
        MineMap map = Globals.game.map;
        TileSet set = TileSet.current;
        assertEquals(84, map.width);
        assertEquals(62, map.height);
        // Path and wall patterns of the densities 1, 15 and 25 in the [map] rows.
        int[][] patterns = {{1, 1}, {1, 2}, {2, 3}};
        int contents = 0;
        int fills = 0;
        for (int x = 0; x < map.width; x++) {
            for (int y = 0; y < map.height; y++) {
                int tile = map.tiles[x][y];
                int kind = set.typeOf(tile);
                assertNotEquals(0, kind);
                contents += (kind == 40 || kind == 50 || kind == 60) ? 1 : 0;
                if (map.overlay[x][y] != 0) {
                    assertEquals(set.tileId(3), map.overlay[x][y]);
                    assertEquals(set.tileId(2), tile);
                    fills++;
                }
                // Bands are 20 rows tall and start at row 2, so y=21 uses the first pattern and
                // y=22 the second. Math.max also puts rows 0 and 1 in the first band.
                int[] p = patterns[Math.max(0, y - 2) / 20];
                // Only kinds 1 and 17 in columns 2 to 81 are matched, leaving two border columns
                // out on each side of the 84-wide map.
                if (x >= 2 && x < 82 && (kind == 1 || kind == 17)) {
                    int id = tile;
                    assertTrue(Arrays.stream(set.tilesFor(kind, p[0], p[1])).anyMatch(t -> t == id));
                }
            }
        }
        // Every resource, item and artefact of mapfile.txt and every fill survives finish.
        assertEquals(27 + 18 + 14 + 3 + 3, contents);
        assertEquals(20 + 25 + 30, fills);
    }

    @Test
    void levelOneSpawnsAvoidTheCarvedRun() {
        TestGame.play(folder, "");
        // Thirty seeds check the rule over many generations of the same level.
        for (int seed = 1; seed <= 30; seed++) {
            SeededRandom.seed = seed;
            Globals.game.newGame();
            int caves = 0;
            int shafts = 0;
            // Level 1's bottom chunk row starts at map row 12; a cave opens cell (3,4), the
            // carved shaft cell (4,8).
            for (int ox = 2; ox < 82; ox += 10) {
                boolean cave = open(ox + 3, 16);
                boolean shaft = open(ox + 4, 20);
                // A cave opening and the shaft cell must never both be open in the same chunk
                // column.
                assertFalse(cave && shaft, "seed " + seed);
                caves += cave ? 1 : 0;
                shafts += shaft ? 1 : 0;
            }
            // Exactly one chunk along the row holds the shaft, and one to three hold caves.
            assertEquals(1, shafts);
            assertTrue(caves >= 1 && caves <= 3);
        }
    }

    int[][] mapFor(int seed) {
        SeededRandom.seed = seed;
        TestGame.play(folder, "");
        return Globals.game.map.tiles;
    }

    @Test
    void theSeedDecidesTheMap() {
        int[][] first = mapFor(5);
        // The same seed gives identical tiles, and a different seed gives different ones.
        assertTrue(Arrays.deepEquals(first, mapFor(5)));
        assertFalse(Arrays.deepEquals(first, mapFor(6)));
    }

    @Test
    void shippedLevelLoadsAndPlacesThePlayer() {
        TestGame.play(folder, "");
        assertTrue(Globals.app.levels.isLoaded());
        assertTrue(Globals.app.prefs.ints.containsKey("level1done"));
        LevelData data = Globals.game.data;
        assertTrue(data.isLoaded());
        // The shipped level has 3 map rows and 13 resource rows, and the player starts at (42, 2).
        assertEquals(3, data.mapGrid.mapRows.size());
        assertEquals(13, data.mapGrid.resourceRows.size());
        assertEquals(42, Globals.player.sprite.posX);
        assertEquals(2, Globals.player.sprite.posY);
    }

    @Test
    void mapFileWithoutResourcesIsNotLoaded() {
        TestGame.play(folder, "");
        // Appending the noresource folder lets load(2) read a file with one map row and one item
        // row but no resources, which leaves the data unloaded.
        Globals.app.levels.folders.add("noresource");
        LevelData data = new LevelData().load(2);
        assertEquals(1, data.mapGrid.mapRows.size());
        assertEquals(1, data.mapGrid.itemRows.size());
        assertFalse(data.isLoaded());
    }

    @Test
    void diggingUnderLooseEarthDropsEachTile() {
        TestGame.play(folder, "");
        int fill = TileSet.current.tileId(3);
        int[] column = Globals.game.map.tiles[10];
        // Loose earth above the rock at row 4 stays.
        column[3] = fill;
        column[4] = TileSet.current.tileId(17);
        column[5] = fill;
        column[6] = fill;
        column[7] = fill;
        column[8] = TileSet.current.tileId(2);
        EntityList entities = Globals.game.level.entities;
        entities.clear();
        // Digging is simulated at row 8 of column 10, which holds tile 2. The fills at rows 7, 6
        // and 5 each become a FallingBlock, in that order. processColumn returns false here.
        assertFalse(TileProcessor.processColumn(10, 8));
        assertEquals(3, entities.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(FallingBlock.class, entities.get(i).getClass());
            assertEquals(7 - i, entities.get(i).row);
            assertEquals(fill, entities.get(i).tile);
        }
    }

    @Test
    void gaugeFollowsDepthAgainstTheGtempItem() {
        TestGame.play(folder, "");
        TemperatureGauge gauge = ((MineScene) FadeScene.current).gauge;
        Hud hud = Globals.player.hud;
        // Each update returns half the depth here: 20 gives 10, 100 gives 50 and 150 gives 75. The
        // gauge image changes with the reading.
        assertEquals(10, gauge.updateGauge(hud, 20));
        assertEquals("hudenergyline3", hud.elements.get("hudtemperature").image);
        assertEquals(50, gauge.updateGauge(hud, 100));
        assertEquals("hudenergyline2", hud.elements.get("hudtemperature").image);
        assertEquals(75, gauge.updateGauge(hud, 150));
        assertEquals(75, hud.elements.get("hudtemperature").value);
        assertEquals("hudenergyline4", hud.elements.get("hudtemperature").image);
        // After the tick advances by 600, depth 250 would read 125. It is capped at 100, and the
        // excess of 25 becomes the overheat.
        EventBus.tick += 600;
        assertEquals(100, gauge.updateGauge(hud, 250));
        assertEquals(25, gauge.overheat);
        assertEquals("hudenergyline1", hud.elements.get("hudtemperature").image);
        Sprite sprite = Globals.player.sprite;
        int emitted = sprite.emitter.emitted;
        // Two overheat effects emit 50 particles between them from the player's emitter.
        assertTrue(gauge.applyOverheatEffect());
        assertTrue(gauge.applyOverheatEffect());
        assertEquals(emitted + 50, sprite.emitter.emitted);
        // The particles leave the player's centre; the player stays where it is.
        assertArrayEquals(new int[] {58, 18, 42, 2}, new int[] {sprite.emitter.posX, sprite.emitter.posY, sprite.posX, sprite.posY});
    }

    @Test
    void refreshAndReleaseActOnTheLevel() {
        TestGame.play(folder, "");
        Level level = Globals.game.level;
        // A particle system and an entity give the release something to empty.
        level.particles.add(new ParticleSystem());
        level.entities.add(new FallingBlock());
        int refreshes = level.minimap.refreshes;
        MapRefresher.refreshMap();
        ResourceReleaser.releaseResources();
        assertEquals(refreshes + 1, level.minimap.refreshes);
        assertTrue(level.particles.isEmpty());
        assertTrue(level.entities.isEmpty());
        assertTrue(Globals.game.audio.player.released);
        // With no level, refreshMap is expected to return without throwing.
        Globals.game.level = null;
        MapRefresher.refreshMap();
    }

    @Test
    void bigLanternWidensTheMask() {
        TestGame.play(folder, "");
        Player player = Globals.player;
        // Diameter 5 shows 13 cells and diameter 9 shows 41, matching cells within Manhattan
        // distance 2 and 4. Disabling the lantern restores 5 and 13.
        assertEquals(13, visible(player.mask));
        player.enableBigLantern();
        assertEquals(9, player.mask.diameter);
        assertEquals(41, visible(player.mask));
        player.disableBigLantern();
        assertEquals(5, player.mask.diameter);
        assertEquals(13, visible(player.mask));
    }

    @Test
    void randomRangeIncludesBothEnds() {
        SeededRandom.seed = 1;
        int[] seen = new int[4];
        for (int i = 0; i < 2000; i++) {
            // Subtracting 2 maps the results 2 to 5 onto indexes 0 to 3, so an out-of-range value
            // would throw. The 2000 draws must hit both ends.
            seen[WeightedPicker.randomRange(2, 5) - 2]++;
        }
        assertTrue(Arrays.stream(seen).allMatch(n -> n > 0));
    }

    @Test
    void removedWeightIsNeverPicked() {
        WeightedPicker picker = new WeightedPicker().init();
        for (int v = 3; v <= 9; v++) {
            picker.add(v, 20);
        }
        // A heavy weight added and then removed must never show up in later picks.
        picker.add(0, 100);
        picker.remove(0);
        for (int i = 0; i < 500; i++) {
            int v = picker.pick();
            assertTrue(v >= 3 && v <= 9);
        }
        for (int v = 3; v <= 9; v++) {
            picker.remove(v);
        }
        // Once every weight is removed, pick returns -1.
        assertEquals(-1, picker.pick());
    }

    @Test
    void extractPairGivesTheLevelsFirstRowFirst() {
        MapLayout layout = new MapLayout();
        layout.width = 3;
        layout.grid = new int[][] {{1, 2, 3, 4}, {5, 6, 7, 8}, {9, 10, 11, 12}};
        // With width 3, extractPair(2) takes index 2 of each row, then index 3: 3, 7, 11, then 4,
        // 8, 12.
        assertArrayEquals(new int[] {3, 7, 11, 4, 8, 12}, layout.extractPair(2));
    }

    @Test
    void fullChunkRefusesContents() {
        // A 10 by 10 chunk accepts exactly 50 placements of kind 41, returning indexes 0 to 49 in
        // order, then refuses with -1.
        Chunk chunk = new Chunk().init(10, 10, 0, 1, 0);
        chunk.prepare();
        for (int i = 0; i < 50; i++) {
            assertEquals(i, chunk.place(41, false));
        }
        assertEquals(-1, chunk.place(41, false));
        Chunk dug = new Chunk().init(10, 10, 0, 0, 10);
        dug.prepare();
        assertEquals(-1, dug.place(2, true));
    }

    @Test
    void maskClipsAtTheMapEdges() {
        TestGame.play(folder, "");
        VisibilityMask mask = Globals.player.mask;
        // Near the top-left corner the clip offsets go negative: x=1 gives -1 and y=0 gives -2.
        mask.clipBounds(1, 0);
        assertEquals(-1, mask.clipX);
        assertEquals(-2, mask.clipY);
        mask.clipBounds(83, 61);
        assertEquals(0, mask.clipX);
        assertEquals(83, mask.right);
        assertEquals(61, mask.bottom);
        // At (40, 30) the window spans 38 to 42 by 28 to 32 with no clipping.
        mask.clipBounds(40, 30);
        assertArrayEquals(new int[] {0, 0, 38, 42, 28, 32}, new int[] {mask.clipX, mask.clipY, mask.left, mask.right, mask.top, mask.bottom});
        mask.setEdge(1, 30, 1, 32);
        assertEquals(-2, mask.clipX);
    }
}
