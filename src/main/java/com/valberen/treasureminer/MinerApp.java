/*
 * Drives the game through a fixed sequence on each update: boot steps until the app reports ready,
 * group loading for the shop, the running scene, then the save before exit. onCreate prepares the
 * static registries and globals that later stages read. onRender draws the current scene and then
 * drains the queued loader commands.
 */
package com.valberen.treasureminer;

/**
 * The game's app. Stages of update: 0 boot, 1 asset loading, 2 play, 3 save and exit.
 */
class MinerApp extends GameApp {
    int stage = 0;
    AssetGroupLoader loader = null;

    /**
     * Create: languages, registries, globals and the prefs defaults.
     */
    @Override
    public int onCreate() {
        Item.registry = new ItemMap();
        Item.nameIndex = new IntStringMap();
        ItemDefinition.registry = new DefinitionMap();
        ItemDefinition.slotLookup = new IntStringMap();
        // The characters a price text may show, then the consumable and non-consumable products.
        ShopUtil.priceCharacters = "0123456789.,$€ ";
        ShopUtil.filterWords = new String[] {"tmmoney1", "tmmoney2", "tmmoney3"};
        ShopUtil.bannedWords = new String[] {"biglatern", "moneyboost"};
        UpdateTask.updateList = new UpdateList();
        AssetGroupLoader.commands = new CommandQueue();
        InputBridge.setSource(new InputDevice());
        Globals.social = new SocialNetwork();
        Language.loadLanguage();
        Language.loadStrings();
        // Globals.app must exist before initPrefs writes its defaults and before stage 0 calls
        // runStep.
        Globals.app = new AppBootstrap();
        AppBootstrap.markReady();
        Globals.app.initPrefs();
        return 0;
    }

    /**
     * Update: one boot step a frame, then the asset loading, then the scene, then the save.
     */
    @Override
    public int onUpdate() {
        if (stage == 0) {
            if (Globals.app.runStep()) {
                startGame();
            }
        } else if (stage == 1) {
            // The scene starts only once continueLoading reports the queued groups done; stage 2
            // then runs from the next frame.
            if (loader.continueLoading()) {
                new MineScene().start();
                stage = 2;
            }
        } else if (stage == 2) {
            // A line is read only while no transition runs; the end of input leaves the scene.
            if (FadeScene.isIdle() && !FileUtil.game.readInput()) {
                MineScene.fadeOut();
            }
            FadeScene.updateTransition();
            UpdateTask.updateAll();
            Globals.store.refresh();
            if (FadeScene.current == null) {
                Globals.app.updateRunTime();
                stage = 3;
            }
        } else if (stage == 3) {
            // Called once a frame until it reports the save finished, so saving is spread over
            // several frames.
            if (Globals.app.saveSlot.advanceStep()) {
                requestExit();
            }
        }
        return 0;
    }

    /**
     * Sets the game going from the boot's data: billing, boosts, the saved slot or a new game, and
     * the shop's assets queued for loading.
     */
    final void startGame() {
        Globals.store = new PurchaseManager().startBilling();
        // Reset before the world loads and set up again after it, so boosts follow the loaded or
        // new game.
        BoostState.resetStates();
        Globals.game = new World().init();
        SaveSlot slots = Globals.app.saveSlot;
        // Slot 0 is loaded only when it has an entry and opens; otherwise a new game starts, and
        // close is never called.
        if (slots.hasEntry(0) && slots.open()) {
            Globals.game.load(slots.stream);
            slots.close();
        } else {
            Globals.game.newGame();
        }
        BoostState.initStates();
        loader = new AssetGroupLoader().reset();
        loader.loadGroup("gfxshop", 1.0f, false);
        loader.unloadGroups();
        stage = 1;
    }

    /**
     * Render: the scene, then the precache draws the loader queued, each once.
     */
    @Override
    public int onRender() {
        FadeScene.drawCurrent();
        DisposeCommand command;
        // Queued commands run after the scene is drawn, and polling empties the queue each frame.
        while ((command = AssetGroupLoader.commands.poll()) != null) {
            command.execute();
        }
        return 0;
    }
}
