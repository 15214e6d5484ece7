/*
 * Connects the level data, item table, player, map, level and audio in init, which must run before
 * newGame or load. newGame sizes and fills the map from the level's map grid, while load restores
 * a save slot instead. Both end by putting the player on the spawn point, and both push the map
 * size into ParticleSystem's static size fields.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

/**
 * The game world: level data, the player and the mine map.
 */
class World {
    LevelData data = null;
    MineMap map = null;
    Progress progress = null;
    Level level = null;
    SoundPlayer audio = null;
    Player player = null;
    Inventory inventory = null;

    // Loads level 1 and its item table, then creates the player.
    public final World init() {
        data = new LevelData().load(1);
        // The item table is static, so this replaces whatever Upgrade held before.
        Upgrade.load(data.getUpgradesPath());
        player = new Player().init();
        // progress and inventory are the player's own objects, so changes made through either
        // field reach the player.
        Globals.player = player;
        progress = player.wallet;
        inventory = player.inventory;
        map = new MineMap();
        level = new Level();
        audio = new SoundPlayer();
        return this;
    }

    // The map is 84 wide with a 2-tile border each side, and 2 surface rows above 20 rows per
    // level band (the sizes MapLayout and LevelBuilder assume).
    private static void setSizes(int w, int h) {
        ParticleSystem.width = w;
        ParticleSystem.height = h;
        ParticleSystem.mapWidth = w;
        ParticleSystem.mapHeight = h;
    }

    public final void newGame() {
        // The starting coins are ItemDefinition's value for type 11.
        player.wallet.coins = ItemDefinition.findValueByType(11);
        int bands = 0;
        for (String[] row : data.mapGrid.mapRows) {
            // The band count is the largest number in the first column; rows numbered 1, 3 and 2
            // give 3 bands and a height of 62.
            bands = Math.max(bands, LangUtil.parseInt(row[0]));
        }
        setSizes(84, 2 + bands * 20);
        map.init(ParticleSystem.width, ParticleSystem.height);
        // Open surface rows, rock wherever no band reaches (the side borders).
        int empty = TileSet.current.tileId(2);
        // From TileSet's table the empty tile is id 1 and the rock tile id 20.
        int rock = TileSet.current.tileId(17);
        for (int x = 0; x < map.width; x++) {
            for (int y = 0; y < map.height; y++) {
                map.tiles[x][y] = (y < 2) ? empty : rock;
            }
        }
        MapLayout layout = new MapLayout().generate();
        LevelRecipe recipe = new LevelRecipe().init(data.mapGrid);
        for (String[] row : data.mapGrid.mapRows) {
            // Each row gets its own builder, with its first two columns as arguments, and all
            // builders share one layout and one recipe.
            LevelBuilder builder = new LevelBuilder().setup(LangUtil.parseInt(row[0]), LangUtil.parseInt(row[1]));
            builder.placeObjects(recipe, layout);
            builder.populate();
        }
        toStart();
    }

    // The slot holds no position: after a new game and after a load the player stands on the
    // level's start point.
    private void toStart() {
        ParticleSystem spawn = data.getSpawnPoint();
        if (spawn != null) {
            player.setPosition(spawn.x, spawn.y);
        }
    }

    // Reads a save slot in the order SaveSlot.advanceStep writes it.
    public final void load(DataStream s) {
        map.load(s);
        // The sizes come from the loaded map, so ParticleSystem matches the restored dimensions.
        setSizes(map.width, map.height);
        progress.load(s);
        progress.details.load(s);
        inventory.load(s);
        Upgrade.loadState(s);
        SoundPlayer.load(s);
        BoostState.loadState(s);
        toStart();
    }
}
