/*
 * Drives game startup as a step machine. initPrefs registers default preference values and starts
 * the session clock. runStep is then polled, one stage per call, until it returns true. The stages
 * cover ad setup, creation of the level loader and save slot, sprite atlases, particles,
 * world-resource parsing, item, artefact and definition loading, the settings load, and the
 * start-date and version checks. Static fields hold the session start time, the accumulated run
 * time and whether the stored version code was older. The remaining methods keep the rating and
 * social prompt counters and write them through saveSlot, which exists only after step 2 has run.
 */
package com.valberen.treasureminer;

class AppBootstrap {
    /**
     * Load mode, set to 2 by markReady and by step 1 of runStep. Step 2 reads it to choose the
     * LevelLoader mode: 1 gives mode 1, and 2 or 3 give mode 3. loadSettingsStep reads it to
     * decide whether settings are parsed on the first tick.
     */
    static int phase;
    /**
     * Session start in FileUtil.currentTime units; updateRunTime and shouldRate measure elapsed
     * time from it.
     */
    static int startTime;
    /**
     * Accumulated run time copied from "appruntime" by checkStartDate and shouldRate; the "rlast"
     * and "fblast" stamps take their value from it.
     */
    static int runTime;
    /**
     * Set together with oldVersion by checkStartDate when the stored "versioncode" is below
     * Game.versionCode.
     */
    static boolean versionChanged;
    static int oldVersion;

    public static void markReady() { phase = 2; }
    Prefs prefs;
    /**
     * Current stage of runStep. A stage that waits on a loader keeps the same value, so the next
     * call retries it.
     */
    int step;
    LevelLoader levels;
    SaveSlot saveSlot;
    XmlElement worldData;
    /**
     * Counts loadSettingsStep calls and is never reset here, so the settings text is read only on
     * the first call.
     */
    int loadTick;
    String loadText;
    /**
     * saveSlot is assigned only in step 2, so this call needs that step to have run.
     */
    public final void selectSlot(int slot) {
        saveSlot.setSlot(slot);
    }

    AppBootstrap() {
        prefs = null;
        // Starting at 2 makes the first runStep call set up ads, the level loader and the save
        // slot.
        step = 2;
        levels = null;
        saveSlot = null;
        worldData = null;
        loadTick = 0;
        loadText = "";
    }

    /**
     * Must run before runStep reaches step 9, which hands prefs to the loaders. The defaults
     * registered here are in place before step 10 loads stored settings into prefs.
     */
    public final AppBootstrap initPrefs() {
        prefs = new Prefs().init();
        // The session clock starts before any loading, so load time counts toward "appruntime".
        startTime = FileUtil.currentTime();
        prefs.setDefault("appruntime", 0);
        prefs.setDefault("appstartday", 0);
        prefs.setDefault("appstartmonth", 0);
        prefs.setDefault("appstartyear", 0);
        prefs.setDefault("appgamecontroll", 1);
        prefs.setDefault("appworkmodehelp", false);
        prefs.setDefault("versioncode", 0);
        prefs.setDefault("gamesound", true);
        prefs.setDefault("rnext", 1800);
        prefs.setDefault("rallowed", true);
        prefs.setDefault("rdone", false);
        prefs.setDefault("rlast", 0);
        prefs.setDefault("rversion", 0);
        prefs.setDefault("fballowed", true);
        prefs.setDefault("fbdone", false);
        prefs.setDefault("fbnext", 4);
        prefs.setDefault("fblast", 0);
        prefs.setDefault("fbversion", 0);
        prefs.setDefault("shareallowed", true);
        prefs.setDefault("sharenext", 1000);
        prefs.setDefault("playservice", false);
        prefs.setDefault("playserviceasked", false);
        prefs.setDefault("noticeinapp", false);
        return this;
    }

    public final boolean isOffline() {
        return false;
    }

    /**
     * Adds the time elapsed since startTime to "appruntime", the run time of all sessions. Always
     * returns 0.
     */
    public final int updateRunTime() {
        Analytics.flush();
        int elapsed = FileUtil.currentTime() - startTime;
        prefs.setInt("appruntime", prefs.getInt("appruntime", 0) + elapsed);
        return 0;
    }

    /**
     * Restarts the session clock without adding anything to "appruntime"; always returns 0.
     */
    public final int resetStartTime() {
        startTime = FileUtil.currentTime();
        return 0;
    }

    public final void advanceStep() {
        step++;
    }

    public final void loadSprites() {
        Background.texture = Graphics.loadImage("res1/background.png", 1, CacheValue.DEFAULT_FLAGS);
        Game.atlases.addPage("atlplayer", "actors/player.png");
        Game.atlases.addRegion("atlplayer", "playerleft", 0, 0, 48, 64, 4);
        Game.atlases.addRegion("atlplayer", "playerright", 0, 68, 48, 64, 4);
        Game.atlases.addRegion("atlplayer", "playerup", 0, 136, 48, 64, 4);
        Game.atlases.addRegion("atlplayer", "plworkleft", 100, 204, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plworkright", 0, 204, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plloreleft", 0, 272, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plloreright", 52, 272, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plelevator1", 0, 340, 64, 64, 1);
        Game.atlases.addRegion("atlplayer", "plelevator2", 68, 340, 64, 64, 1);
        Game.atlases.addRegion("atlplayer", "plleftdrill", 0, 408, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plrightdrill", 100, 408, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "pldowndrill", 200, 408, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plupdrill", 300, 408, 48, 64, 2);
        Game.atlases.addRegion("atlplayer", "plmini", 0, 480, 32, 32, 1);
        Game.atlases.addPage("atlbuilding", "buildings/buildings.png");
        Game.atlases.addRegion("atlbuilding", "bmine", 0, 0, 256, 192, 1);
        Game.atlases.addRegion("atlbuilding", "bmineani", 260, 168, 96, 24, 2);
        Game.atlases.addRegion("atlbuilding", "bair", 260, 0, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "blift", 456, 0, 64, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bstatue", 524, 0, 128, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bgarage", 0, 264, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bshop", 196, 264, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bhome", 392, 264, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bexitleft", 0, 396, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "bexitright", 196, 396, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "badbanner", 324, 197, 128, 64, 1);
        Game.atlases.addRegion("atlbuilding", "bmineentry", 524, 132, 192, 128, 1);
        Game.atlases.addRegion("atlbuilding", "airani", 0, 196, 64, 64, 5);
        Game.atlases.addRegion("atlbuilding", "liftani", 456, 132, 8, 8, 2);
        Game.atlases.addRegion("atlbuilding", "minibmine", 0, 672, 128, 96, 1);
        Game.atlases.addRegion("atlbuilding", "minibair", 132, 704, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibshop", 232, 704, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibgarage", 332, 704, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibhome", 432, 704, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibmineentry", 532, 704, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibstatue", 632, 704, 64, 64, 1);
        Game.atlases.addRegion("atlbuilding", "miniblift", 700, 704, 32, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibadbanner", 0, 636, 64, 32, 1);
        Game.atlases.addRegion("atlbuilding", "minibexitleft", 68, 604, 96, 64, 1);
        Game.atlases.addRegion("atlbuilding", "minibexitright", 168, 604, 96, 64, 1);
    }

    /**
     * Returns true once settings loading is finished. On the first call the text is read. With
     * phase 2 it is parsed into prefs and the call returns true. With phase 1 or 3 the first call
     * returns false, and the second call clears the text and returns true. Every later call
     * returns true.
     */
    public final boolean loadSettingsStep() {
        boolean done = false;
        loadTick++;
        if (loadTick != 1) {
            if (loadTick == 2) {
                loadText = "";
            }
        } else {
            loadText = FileUtil.readText();
            if (phase != 2) {
                if (phase != 1) {
                    if (phase != 3) {
                    } else {
                        return done;
                    }
                } else {
                    return done;
                }
            } else {
                prefs.load(WorldParser.parse(loadText));
                loadText = "";
            }
        }
        done = true;
        return done;
    }

    /**
     * Records the first start date and resets the prompt counters after an update, then writes
     * through saveSlot, so step 2 of runStep must already have run.
     */
    public final void checkStartDate() {
        boolean changed = false;
        int dateSet = prefs.getInt("appstartyear", 0);
        int[] dateArr;
        int year;
        int month;
        int day;
        if (dateSet == 0) {
            dateArr = FileUtil.getDate();
            if (dateArr.length != 0) {
                // Only an array holding more than three values is used.
                if (Utils.length(dateArr) > 3) {
                    // date array is ordered year, month, day
                    year = dateArr[0];
                    month = dateArr[1];
                    day = dateArr[2];
                    prefs.putInt("appstartyear", year);
                    prefs.putInt("appstartmonth", month);
                    prefs.putInt("appstartday", day);
                    changed = true;
                }
            }
        }
        runTime = prefs.getInt("appruntime", 0);
        // A newer build re-enables both the rating and social prompts: the done flags are cleared,
        // allowed is set, and the waits restart from the current runTime. Example: a stored value
        // of 5 with Game.versionCode 6 sets oldVersion to 5 and stores 6.
        if (prefs.getInt("versioncode", 0) < Game.versionCode) {
            versionChanged = true;
            oldVersion = prefs.getInt("versioncode", 0);
            prefs.putInt("versioncode", Game.versionCode);
            prefs.putBoolean("rdone", false);
            prefs.putBoolean("rallowed", true);
            prefs.putInt("rnext", 1800);
            prefs.putInt("rlast", runTime);
            prefs.putBoolean("fbdone", false);
            prefs.putBoolean("fballowed", true);
            prefs.putInt("fbnext", 4);
            prefs.putInt("fblast", runTime);
            changed = true;
        }
        // Storage is written only when a date or a version value was stored.
        if (changed) {
            saveSlot.flushProgress();
        }
    }

    /**
     * Runs one startup stage per call and returns true only at step 12; the caller keeps calling
     * until then. Steps 2, 5 to 8 and 10 advance only when their load reports success, so an
     * unfinished load is retried on the next call.
     */
    public final boolean runStep() {
        boolean done = false;
        if (step != 1) {
            if (step != 2) {
                if (step != 3) {
                    if (step != 4) {
                        if (step != 5) {
                            if (step != 6) {
                                if (step != 7) {
                                    if (step != 8) {
                                        switch (step) {
                                            case 9:
                                                // Step 9 hands prefs to the item, artefact,
                                                // definition and level loaders after steps 6 to 8
                                                // have read the XML data.
                                                Item.listAll(prefs);
                                                ArtefactLoader.load(prefs);
                                                ItemDefinition.forEachItem(prefs);
                                                levels.load(prefs);
                                                advanceStep();
                                                break;
                                            case 10:
                                                if (loadSettingsStep()) {
                                                    advanceStep();
                                                }
                                                break;
                                            case 11:
                                                checkStartDate();
                                                advanceStep();
                                                break;
                                            case 12:
                                                // The parsed world tree is dropped once every
                                                // XML-driven load is done. Later calls stay at step
                                                // 12 and keep returning true.
                                                worldData = null;
                                                done = true;
                                                break;
                                        }
                                    } else if (worldData != null && ItemDefinition.loadDefinitions(worldData.getChildren("item"))) {
                                        advanceStep();
                                    }
                                } else if (worldData != null && ArtefactLoader.load(worldData.getChildren("artefact"))) {
                                    advanceStep();
                                }
                            } else if (worldData != null && Item.loadFromXml(worldData.getChildren("raw"))) {
                                advanceStep();
                            }
                        } else {
                            String worldRaw = FileUtil.loadString("datafull/worldresource.txt");
                            // An empty string leaves step at 5, so the file is loaded again on the
                            // next call.
                            if (worldRaw.compareTo("") != 0) {
                                worldData = WorldParser.parse(worldRaw);
                                advanceStep();
                            }
                        }
                    } else {
                        AssetLoader.loadAssets("particle", "res1/");
                        ParticleSystem.init();
                        advanceStep();
                    }
                } else {
                    loadSprites();
                    advanceStep();
                }
            } else {
                AdManager.init();
                // Each retry of this step builds a new loader and a new save slot.
                if (phase != 2) {
                    if (phase != 3) {
                        if (phase == 1) {
                            levels = new LevelLoader().setMode(1);
                            saveSlot = new SaveSlot().init();
                        }
                    } else {
                        levels = new LevelLoader().setMode(3);
                        saveSlot = new SaveSlot().init();
                    }
                } else {
                    levels = new LevelLoader().setMode(3);
                    saveSlot = new SaveSlot().init();
                }
                if (levels.isLoaded()) {
                    advanceStep();
                }
            }
        } else {
            AppBootstrap.phase = 2;
            advanceStep();
        }
        return done;
    }

    /**
     * Turns the rating prompt off and records the current version; checkStartDate turns it back on
     * when a newer version code appears.
     */
    public final void disableRating() {
        prefs.putBoolean("rallowed", false);
        prefs.putInt("rversion", Game.versionCode);
        saveSlot.flushProgress();
    }

    /**
     * Same as disableRating, for the "fb" prompt keys.
     */
    public final void disableFacebook() {
        prefs.putBoolean("fballowed", false);
        prefs.putInt("fbversion", Game.versionCode);
        saveSlot.flushProgress();
    }

    /**
     * Marks rating done; checkStartDate clears the flag after an update.
     */
    public final void markRated() {
        prefs.putBoolean("rdone", true);
        prefs.putInt("rversion", Game.versionCode);
        saveSlot.flushProgress();
    }

    /**
     * Restarts the rating wait, so the prompt is next due once runTime grows by more than 1800 *
     * 1000 past the current value.
     */
    public final void postponeRating() {
        prefs.putInt("rlast", runTime);
        prefs.putInt("rnext", 1800);
        saveSlot.flushProgress();
    }

    /**
     * Returns true when the rating prompt is due, and in that case restarts the wait through
     * postponeRating. Before comparing, it adds the current session to "appruntime" and moves
     * startTime to now, so the same time is not counted twice.
     */
    public final boolean shouldRate() {
        boolean sessionExpired = true;
        boolean isAllowed = prefs.getBoolean("rallowed", true);
        boolean isRated = prefs.getBoolean("rdone", false);
        if (isAllowed) {
            Utils.print("RATE ALLOWED");
        } else {
            Utils.print("RATE NOT ALLOWED");
        }
        if (isAllowed) {
            if (!isRated) {
                int currentSession = FileUtil.currentTime() - startTime;
                prefs.setInt("appruntime", prefs.getInt("appruntime", 0) + currentSession);
                runTime = prefs.getInt("appruntime", 0);
                startTime = FileUtil.currentTime();
                Utils.print(String.valueOf(runTime) + " -> LAST: " + String.valueOf(prefs.getInt("rlast", 0)) + " NEXT: " + String.valueOf(prefs.getInt("rnext", 1800) * 1000));
                // rnext is scaled by 1000. Example: with rlast 100000, rnext 1800 and runTime
                // 2000000, the difference 1900000 is greater than 1800000, so the prompt is due
                // and rlast becomes 2000000.
                if (runTime - prefs.getInt("rlast", 0) > prefs.getInt("rnext", 1800) * 1000) {
                    postponeRating();
                } else {
                    sessionExpired = false;
                }
                return sessionExpired;
            }
        }
        sessionExpired = false;
        return sessionExpired;
    }
}
