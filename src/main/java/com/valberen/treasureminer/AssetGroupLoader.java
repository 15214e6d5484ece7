/*
 * Parses asset group description files into AssetGroup entry lists, then loads those entries into
 * the shared EventBus image, sound, atlas and font maps over several frames. loadGroup() only
 * records entries. unloadGroups() moves the entries of groups not yet queued into the pending
 * list, and removes the stored assets of groups that are already loaded and flagged retained.
 * continueLoading() works through pending within a 16 ms budget per call. The expected order is
 * reset(), then loadGroup() for each group, then unloadGroups(), then continueLoading() every
 * frame until it returns true. The shared totalCount and loadedCount decide when loading is
 * finished.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

/**
 * Reads asset group lists and loads their entries a few at a time. The type codes used here are: 1
 * image, 2 image strip, 4 sound, 5 atlas, 6 image cut from an atlas, 7 bitmap font and 8 pimage.
 * Call reset() before unloadGroups(), because pending starts out null.
 */
class AssetGroupLoader {

    /**
     * Receives a draw command for each entry marked precache. It must be assigned before
     * continueLoading() reaches such an entry.
     */
    static CommandQueue commands = null;
    /**
     * Number of entries queued by the last unloadGroups() call; loadedCount counts up to it.
     */
    int totalCount = 0;
    /**
     * Counts the entries handled by continueLoading(), whether or not their asset was stored.
     * reset() and unloadGroups() set it back to 0, and loading counts as done once it reaches
     * totalCount.
     */
    int loadedCount = 0;
    /**
     * Holds EventBus.millisecs from the start of the current continueLoading() pass. The 16 ms
     * budget is measured from this value.
     */
    int startFrame = 0;
    /**
     * Holds the entries queued by unloadGroups(). continueLoading() removes them one by one as it
     * processes them.
     */
    EntryList pending = null;
    /**
     * Maps a group name to its parsed AssetGroup. loadGroup() fills it, and unloadGroups() walks
     * it, reading and setting each group's loaded flag.
     */
    GroupMap groups = new GroupMap().init();
    /**
     * These are static, so a reset() on any instance rewrites them for all instances.
     */
    static String soundDir;
    /**
     * The sound file extension, without the dot. continueLoading() joins it to the path with a
     * ".".
     */
    static String extension;

    /**
     * Clears the counters and creates a fresh pending list. After this, sound files resolve to
     * "sound/<path>.ogg".
     */
    public final AssetGroupLoader reset() {
        // With both counters at 0, continueLoading() returns true at once until unloadGroups()
        // queues entries.
        this.totalCount = 0;
        this.loadedCount = 0;
        this.startFrame = 0;
        // A new list means any entries still pending from before are dropped without being loaded.
        this.pending = new EntryList().init();
        extension = "ogg";
        AssetGroupLoader.soundDir = "sound/";

        return this;
    }

    /**
     * Reads "assets/<groupName>.txt" and stores one AssetGroup under groupName. If the file does
     * not parse, nothing is stored. Elements missing a required attribute are dropped without
     * notice. Nothing is loaded here; entries wait until unloadGroups() queues them.
     */
    public final void loadGroup(String groupName, float dim, boolean retain) {
        // dim scales the pixel rectangles of imgatlas and pimage elements, and retain is copied
        // onto the group at the end. The file name comes from the group name, e.g. group "menu"
        // reads assets/menu.txt.
        XmlElement root = WorldParser.parse(FileUtil.loadString(("assets/" + groupName) + ".txt"));
        // When the file does not parse, the method returns without touching groups, so a group
        // stored earlier under this name stays as it was.
        if (root != null) {
            // The element kinds are read in a fixed order: img, imagestrip, sound, atlas,
            // imgatlas, font, pimage. They are added to this one group in that order, however they
            // are mixed in the file.
            AssetGroup group = new AssetGroup().reset();

            // Parse the <img> elements and prepare them for asynchronous loading
            XmlElementList imgList = root.getChildren("img");
            // A null child list means this element kind is skipped; the other kinds are still
            // read.
            if (imgList != null) {
                XmlIterator it = imgList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // Every <img> needs a non-empty id and path. The other attributes are optional
                    // and fall back to the defaults passed to getAttribute.
                    String path = elm.getAttribute("path", "");
                    String dir = elm.getAttribute("dir", "");
                    boolean alignMiddle = GeometryUtil.parseBool(elm.getAttribute("midhandle", ""), false);
                    String lang = elm.getAttribute("language", "");
                    // A useres of 0 keeps the global resolution, which is read at load time rather
                    // than now.
                    int customRes = LangUtil.parseInt(elm.getAttribute("useres", "0").trim());
                    // Only type 1 images honour the jpg flag; strips and atlases always load .png.
                    boolean jpgFile = GeometryUtil.parseBool(elm.getAttribute("jpg", "false"), false);
                    // For a precache entry, continueLoading() adds a DisposeCommand to the static
                    // commands queue once the image is stored.
                    boolean precache = GeometryUtil.parseBool(elm.getAttribute("precache", "false"), false);

                    // Validate the element content
                    if ((id.compareTo("") != 0) &&
                            (path.compareTo("") != 0)) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 1, 0, 0, 0, 0, 0);
                        // With an empty dir, the file sits directly under the resolution folder.
                        if (dir.length() != 0) {
                            // dir names a folder under the resolution folder, e.g. dir "ui" and
                            // path "logo" with global resolution 2 load res2/ui/logo.png.
                            entry.setDir(dir);
                        }


                        // Apply the image options
                        if (alignMiddle) {
                            // When the image is stored, continueLoading() places its handle at
                            // half its size.
                            entry.setMidHandle();
                        }
                        if (lang.compareTo("") != 0) {
                            // The language is also joined to the front of the file name with no
                            // separator, e.g. language "de" and path "logo" load "delogo.png".
                            // That entry is stored only while "de" is the current language.
                            entry.setLanguage(lang);
                        }
                        if (customRes != 0) {
                            // Overrides the resolution folder for this entry only, e.g. useres 1
                            // loads from res1/ whatever EventBus.resolution is.
                            entry.resolution = customRes;
                        }
                        if (jpgFile) {
                            entry.jpg = true;
                        }
                        if (precache) {
                            entry.setPrecache();
                        }

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <imagestrip> elements and prepare them for asynchronous loading
            XmlElementList imgStripList = root.getChildren("imagestrip");
            if (imgStripList != null) {
                XmlIterator it = imgStripList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // A strip needs id, path and both frame counts; the other attributes are
                    // optional.
                    String path = elm.getAttribute("path", "");
                    String dir = elm.getAttribute("dir", "");
                    // Both frame counts must be above zero or the strip is dropped. Their product
                    // is the frame total, e.g. framesx 4 and framesy 2 give 8 frames.
                    int frameCountX = LangUtil.parseInt(elm.getAttribute("framesx", "").trim());
                    int frameCountY = LangUtil.parseInt(elm.getAttribute("framesy", "").trim());
                    // Strips have no jpg option, so they always load .png files.
                    boolean alignMiddle = GeometryUtil.parseBool(elm.getAttribute("midhandle", "false"), false);
                    String lang = elm.getAttribute("language", "");
                    int customRes = LangUtil.parseInt(elm.getAttribute("useres", "0").trim());
                    boolean precache = GeometryUtil.parseBool(elm.getAttribute("precache", "false"), false);

                    // Validate the element content
                    if ((id.compareTo("") != 0) &&
                            (path.compareTo("") != 0) &&
                            (frameCountX > 0) &&
                            (frameCountY > 0)) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 2, frameCountX * frameCountY,
                                frameCountX, frameCountY, 0, 0);

                        // For strips, sizeX and sizeY hold the frame grid, not pixels.
                        // continueLoading() divides the image size by them to get each frame's
                        // size.
                        if (dir.length() != 0) {
                            entry.setDir(dir);
                        }

                        // Apply the image options
                        if (alignMiddle) {
                            entry.setMidHandle();
                        }
                        if (lang.compareTo("") != 0) {
                            entry.setLanguage(lang);
                        }
                        if (customRes != 0) {
                            entry.resolution = customRes;
                        }
                        if (precache) {
                            entry.setPrecache();
                        }

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <sound> elements and prepare them for asynchronous loading
            XmlElementList sndList = root.getChildren("sound");
            if (sndList != null) {
                XmlIterator it = sndList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // Sounds read no dir, language, useres or precache attribute, so those fields
                    // keep their defaults.
                    String path = elm.getAttribute("path", "");
                    // The channel attribute becomes the priority of the stored SoundRequest, where
                    // negative values clamp to 0.
                    int samplePriority = LangUtil.parseInt(elm.getAttribute("channel", "0").trim());
                    // Volume defaults to 1.0 when the attribute is absent.
                    float sampleVolume = LangUtil.parseFloat(elm.getAttribute("volume", "1.0").trim());

                    // Validate the element content
                    if ((id.compareTo("") != 0) &&
                            (path.compareTo("") != 0)) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 4, 0, 0, 0, 0, 0);
                        entry.channel = samplePriority;
                        // channel and volume stay on the entry until continueLoading() builds the
                        // SoundRequest from them.
                        entry.volume = sampleVolume;

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <atlas> elements and prepare them for asynchronous loading
            XmlElementList atlasList = root.getChildren("atlas");
            // Atlases are parsed before imgatlas elements, so a group lists each parent atlas
            // ahead of the images cut from it. continueLoading() skips any cut whose atlas is not
            // yet stored.
            if (atlasList != null) {
                XmlIterator it = atlasList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // An atlas needs id and path. Like an image, it can be localized and can use
                    // its own resolution.
                    String path = elm.getAttribute("path", "");
                    String lang = elm.getAttribute("language", "");
                    int customRes = LangUtil.parseInt(elm.getAttribute("useres", "0").trim());
                    // dir works as it does for images, naming a folder inside the resolution
                    // folder.
                    String dir = elm.getAttribute("dir", "");
                    // Atlases have no midhandle option; handles are set on the images cut from
                    // them instead.
                    boolean precache = GeometryUtil.parseBool(elm.getAttribute("precache", "false"), false);

                    // Validate the element content
                    if ((id.compareTo("") != 0) &&
                            (path.compareTo("") != 0)) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 5, 0, 0, 0, 0, 0);

                        // Apply the image options
                        if (dir.length() != 0) {
                            entry.setDir(dir);
                        }

                        if (lang.compareTo("") != 0) {
                            entry.setLanguage(lang);
                        }
                        if (customRes != 0) {
                            entry.resolution = customRes;
                        }
                        if (precache) {
                            entry.setPrecache();
                        }

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <imgatlas> elements and prepare them for asynchronous loading
            XmlElementList imgAtlasList = root.getChildren("imgatlas");
            if (imgAtlasList != null) {
                XmlIterator it = imgAtlasList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // The atlas attribute holds the parent atlas id and is stored as the entry
                    // path.
                    String atlas = elm.getAttribute("atlas", "");
                    // Only id and atlas are required; a missing x, y, width, height or frames
                    // reads as 0.
                    if ((id.compareTo("") != 0) &&
                            (atlas.compareTo("") != 0)) {
                        // The pixel rectangle is scaled by dim and truncated, e.g. dim 0.5 and x
                        // 101 give 50. The frame count is not scaled.
                        int x = (int) (dim * LangUtil.parseInt(elm.getAttribute("x", "0").trim()));
                        // Truncation happens after scaling, so dim 1.5 and y 3 give 4.
                        int y = (int) (dim * LangUtil.parseInt(elm.getAttribute("y", "0").trim()));
                        int width = (int) (dim * LangUtil.parseInt(elm.getAttribute("width", "0").trim()));
                        int height = (int) (dim * LangUtil.parseInt(elm.getAttribute("height", "0").trim()));
                        // frames goes to grabImage unscaled, as the number of frames in the cut.
                        int frameCount = LangUtil.parseInt(elm.getAttribute("frames", "0").trim());
                        boolean alignMiddle = GeometryUtil.parseBool(elm.getAttribute("midhandle", "false"), false);
                        // For a cut, the language is only compared with the current one. No file
                        // is read, so it is never used as a file name prefix.
                        String lang = elm.getAttribute("language", "");

                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, atlas, 6, frameCount, width, height, x, y);
                        // A localized cut is stored only while its language is current, the same
                        // rule as for the other image kinds.
                        if (lang.compareTo("") != 0) {
                            entry.setLanguage(lang);
                        }
                        if (alignMiddle) {
                            entry.setMidHandle();
                        }

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <font> elements and prepare them for asynchronous loading
            XmlElementList fontList = root.getChildren("font");
            // A font is kept only when id, path and layout are all non-empty.
            if (fontList != null) {
                XmlIterator it = fontList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    // Fonts read no dir, language, useres or precache attribute.
                    String path = elm.getAttribute("path", "");
                    // A font needs a layout name as well as id and path. The layout is read from
                    // assets/font/<layout>.txt.
                    String layoutName = elm.getAttribute("layout", "");

                    // Validate the element content
                    if ((id.compareTo("") != 0) &&
                            (path.compareTo("") != 0) &&
                            (layoutName.compareTo("") != 0)) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 7, 0, 0, 0, 0, 0);
                        // layout is stored apart from path because path names only the font image.
                        entry.layout = layoutName;

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Parse the <pimage> elements and prepare them for asynchronous loading
            XmlElementList pImgList = root.getChildren("pimage");
            if (pImgList != null) {
                XmlIterator it = pImgList.iterator();
                while (it.hasNext()) {
                    // Retrieve an item from the list
                    XmlElement elm = it.next();

                    // Read all of the element attribues
                    String id = elm.getAttribute("id", "");
                    String path = elm.getAttribute("path", "");
                    String dir = elm.getAttribute("dir", "");
                    // frames, w, h, x and y default to 0. A frame count of 0 later selects the
                    // single-frame load.
                    int frameCount = LangUtil.parseInt(elm.getAttribute("frames", "0").trim());
                    // Uses the same dim scaling as imgatlas. Only id is required, so path may be
                    // empty.
                    int width = (int) (dim * LangUtil.parseInt(elm.getAttribute("w", "0").trim()));
                    int height = (int) (dim * LangUtil.parseInt(elm.getAttribute("h", "0").trim()));
                    int x = (int) (dim * LangUtil.parseInt(elm.getAttribute("x", "0").trim()));
                    int y = (int) (dim * LangUtil.parseInt(elm.getAttribute("y", "0").trim()));

                    // Validate the element content
                    if (id.compareTo("") != 0) {
                        // Create an entry for the element in the asset group
                        AssetEntry entry = new AssetEntry().init(id, path, 8, frameCount, width, height, x, y);
                        // dir is not applied here; continueLoading() prefixes it to path when the
                        // entry is processed.
                        if (dir.length() != 0) {
                            entry.setDir(dir);
                        }

                        // Add the entry to the group
                        group.add(entry);
                    }
                }
            }

            // Add the asset group to the group map
            group.retained = retain;
            // retain decides whether a later unloadGroups() call removes this group's assets once
            // the group is loaded.
            groups.set(groupName, group);
        }
    }

    /**
     * Queues every group not yet marked loaded and sets totalCount to the number of entries
     * queued. Groups already loaded and flagged retained instead have their images, strips, sounds
     * and atlases removed from the shared maps. Fonts and types 6 and 8 are left in place.
     */
    public final void unloadGroups() {
        // Initialize
        this.totalCount = 0;
        // Both counters restart, so totalCount covers only the entries queued by this call.
        this.loadedCount = 0;

        // Build the list of entries that need to be loaded
        GroupIterator it = this.groups.values().iterator();
        // Each stored group is handled one of three ways: queued if not loaded yet, unloaded if
        // loaded and retained, or left as it is if loaded and not retained.
        while (it.hasNext()) {
            // Retrieve an item
            AssetGroup group = it.next();
            // The group is marked loaded as soon as its entries are queued, before any of them is
            // actually loaded, so a second call does not queue them again.
            if (!group.loaded) {
                // e.g. two new groups with 3 and 5 entries give totalCount 8, and
                // continueLoading() returns true once it has processed eight entries.
                this.totalCount = this.totalCount + group.entries.size();

                // Add all of the entries to the list of pending assets
                EntryIterator it2 = group.entries.iterator();
                while (it2.hasNext()) {
                    AssetEntry entry = it2.next();
                    // Entries from several groups share one pending list, so continueLoading()
                    // processes them without regard to group boundaries.
                    this.pending.add(entry);
                }

                // Mark the group as loaded
                group.loaded = true;
            } else if (group.retained) {
                // Unload the group
                EntryIterator it2 = group.entries.iterator();
                while (it2.hasNext()) {
                    // Retrieve an item from the list
                    AssetEntry entry = it2.next();

                    // Unload the appropriate asset
                    int type = entry.type;
                    // Image kinds are removed from EventBus.images, sounds from EventBus.sounds
                    // and atlases from EventBus.atlases. The containsKey checks make an id that is
                    // not stored a no-op. The group keeps loaded set to true, so later calls do
                    // not queue it again.
                    if (type == 1) {
                        if (EventBus.images.containsKey(entry.id)) {
                            EventBus.images.remove(entry.id);
                        }
                    } else if (type == 2) {
                        if (EventBus.images.containsKey(entry.id)) {
                            EventBus.images.remove(entry.id);
                        }
                    } else if (type == 3) {
                        if (EventBus.images.containsKey(entry.id)) {
                            EventBus.images.remove(entry.id);
                        }
                    } else if (type == 4) {
                        if (EventBus.sounds.containsKey(entry.id)) {
                            EventBus.sounds.remove(entry.id);
                        }
                    } else if (type == 5) {
                        // Removing an atlas leaves any images already cut from it in
                        // EventBus.images, because type 6 entries are not handled in this loop.
                        if (EventBus.atlases.containsKey(entry.id)) {
                            EventBus.atlases.remove(entry.id);
                        }
                    }
                }
            }
        }

        // Store the start frame for asynchronous loading
        this.startFrame = EventBus.millisecs;
    }

    /**
     * Loads pending entries until about 16 ms have passed since the call began, then returns
     * false. Returns true once loadedCount reaches totalCount. Call this every frame after
     * unloadGroups() until it returns true.
     */
    public final boolean continueLoading() {
        // Equal counters mean that nothing was queued or that every queued entry has been
        // processed.
        if (this.loadedCount != this.totalCount) {
            // Store the start frame for asynchronous loading
            this.startFrame = EventBus.millisecs;

            // Process the pending entries
            EntryIterator it = this.pending.iterator();
            // loadedCount counts every entry processed, including ones whose file failed to load
            // or that were skipped, so a missing file does not stall loading.
            while (it.hasNext()) {
                // Retrieve an item from the list
                AssetEntry entry = it.next();

                // Increment the loaded counter
                this.loadedCount = this.loadedCount + 1;

                // Load the asset
                int type = entry.type;
                // The time check runs only after an entry is finished. So every call processes at
                // least one entry, and a single slow entry can run past 16 ms.
                if (type == 2) {
                    // Build the file path
                    String fileName = entry.language + entry.path + ".png";
                    if (entry.dir.compareTo("") != 0) {
                        // The dir prefix is added after the language prefix, e.g. language "de",
                        // dir "fx" and path "spark" give fx/despark.png.
                        fileName = (entry.dir + "/") + fileName;
                    }

                    String path;
                    // A per-entry resolution wins over EventBus.resolution, e.g. resolution 0 and
                    // EventBus.resolution 2, with dir "fx" and path "spark", give
                    // res2/fx/spark.png.
                    if (entry.resolution != 0) {
                        path = ("res" + String.valueOf(entry.resolution)) + "/" + fileName;
                    } else {
                        path = ("res" + EventBus.resolution) + "/" + fileName;
                    }

                    // Load the image strip
                    CacheValue img = Graphics.loadImage(path, 1, CacheValue.DEFAULT_FLAGS);
                    // This first load, as a single frame, serves only to read the full image size
                    // for the frame split.
                    if ((img != null) &&
                            (entry.id.compareTo("") != 0)) {
                        // Frame size is the full size divided by the grid, e.g. a 256x64 image
                        // with sizeX 4 and sizeY 1 gives 64x64 frames. Integer division drops any
                        // remainder.
                        img = Graphics.loadImage(path,
                                img.getWidth() / entry.sizeX,
                                img.getHeight() / entry.sizeY,
                                entry.frames,
                                CacheValue.DEFAULT_FLAGS);
                        // If this second load fails, nothing is stored, but the entry is still
                        // counted.
                        if (img != null) {
                            // A localized entry is stored only when its language equals the
                            // current one. Other localized entries are dropped but still counted
                            // as loaded.
                            if (entry.localized) {
                                // Only use the image if it matches the current language
                                if (entry.language.compareTo(Language.currentLanguage) == 0) {

                                    if (entry.midHandle) {
                                        // The handle is half of what getWidth() and getHeight()
                                        // report, using integer division, e.g. a width of 33 gives
                                        // 16.
                                        img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                                    }

                                    // Plain images, strips and type 6 cuts all go into
                                    // EventBus.images, keyed by id.
                                    EventBus.images.put(entry.id, img);
                                    if (entry.precache) {
                                        // Precache command kinds are 3 for strips, 2 for images
                                        // and 1 for atlases.
                                        commands.add(new DisposeCommand().configure(3, entry.id));
                                    }
                                }
                            } else {

                                if (entry.midHandle) {
                                    img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                                }

                                EventBus.images.put(entry.id, img);
                                if (entry.precache) {
                                    commands.add(new DisposeCommand().configure(3, entry.id));
                                }
                            }
                        }
                    }
                } else if (type == 1) {
                    // Build the file path
                    String extension = ".png";
                    if (entry.jpg) {
                        // Only this branch reads the jpg flag.
                        extension = ".jpg";
                    }
                    String fileName = (entry.language + entry.path) + extension;
                    if (entry.dir.compareTo("") != 0) {
                        fileName = (entry.dir + "/") + fileName;
                    }

                    String path;
                    if (entry.resolution != 0) {
                        path = ("res" + String.valueOf(entry.resolution)) + "/" + fileName;
                    } else {
                        path = ("res" + EventBus.resolution) + "/" + fileName;
                    }

                    // Load the image
                    CacheValue img = Graphics.loadImage(path, 1, CacheValue.DEFAULT_FLAGS);
                    if ((img != null) &&
                            (entry.id.compareTo("") != 0)) {
                        // Entries without a language are stored whatever the current language is.
                        if (entry.localized) {
                            // Only use the image if it matches the current language
                            if (entry.language.compareTo(Language.currentLanguage) == 0) {
                                if (entry.midHandle) {
                                    img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                                }
                                EventBus.images.put(entry.id, img);
                                if (entry.precache) {
                                    commands.add(new DisposeCommand().configure(2, entry.id));
                                }
                            }
                        } else {
                            if (entry.midHandle) {
                                img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                            }
                            EventBus.images.put(entry.id, img);
                            if (entry.precache) {
                                commands.add(new DisposeCommand().configure(2, entry.id));
                            }
                        }
                    }
                } else if (type == 4) {
                    // Build the file path
                    String fileName = entry.path + "." + AssetGroupLoader.extension;

                    // Sound paths ignore dir, language and resolution: after reset(), path "dig"
                    // gives "sound/dig.ogg".
                    fileName = AssetGroupLoader.soundDir + fileName;

                    // Load the sound
                    Sound snd = SoundLoader.load(fileName);
                    // A sound that fails to load leaves nothing in EventBus.sounds, but the entry
                    // is still counted.
                    if ((snd != null) &&
                            (entry.id.compareTo("") != 0)) {
                        SoundRequest sr = new SoundRequest().set(snd, entry.channel, entry.volume);
                        EventBus.sounds.put(entry.id, sr);
                    }
                } else if (type == 5) {
                    // Build the file path
                    String fileName = (entry.language + entry.path) + ".png";
                    if (entry.dir.compareTo("") != 0) {
                        fileName = (entry.dir + "/") + fileName;
                    }

                    String path;
                    if (entry.resolution != 0) {
                        path = ("res" + String.valueOf(entry.resolution)) + "/" + fileName;
                    } else {
                        path = ("res" + EventBus.resolution) + "/" + fileName;
                    }

                    // Load the image atlas
                    CacheValue img = Graphics.loadImage(path, 1, CacheValue.DEFAULT_FLAGS);
                    if ((img != null) &&
                            (entry.id.compareTo("") != 0)) {
                        // Localized atlases follow the same language rule as images. A type 6 cut
                        // from an atlas dropped here finds no parent later and is skipped.
                        if (entry.localized) {
                            // Only use the atlas if it matches the current language
                            if (entry.language.compareTo(Language.currentLanguage) == 0) {
                                // Atlases go to their own map, where type 6 entries look them up
                                // by the parent id kept in their path.
                                EventBus.atlases.put(entry.id, img);
                                if (entry.precache) {
                                    commands.add(new DisposeCommand().configure(1, entry.id));
                                }
                            }
                        } else {
                            EventBus.atlases.put(entry.id, img);
                            if (entry.precache) {
                                commands.add(new DisposeCommand().configure(1, entry.id));
                            }
                        }
                    }
                } else if (type == 6) {
                    // Verify that the parent atlas exists
                    if (EventBus.atlases.containsKey(entry.path)) {
                        // Load the image inside the atlas
                        CacheValue parent = EventBus.atlases.getValue(entry.path);
                        // Type 6 keeps its parent atlas id in path. If that atlas was not stored
                        // first, the entry is skipped but still counted.
                        if (entry.localized) {
                            // Only use the image if it matches the current language
                            if (entry.language.compareTo(Language.currentLanguage) == 0) {
                                // The rectangle is in the atlas image's pixels after the dim
                                // scaling done in loadGroup(), and frames is the count from the
                                // group file.
                                CacheValue img = parent.grabImage(entry.x, entry.y,
                                        entry.sizeX, entry.sizeY, entry.frames, CacheValue.DEFAULT_FLAGS);
                                // A null cut stores nothing.
                                if (img != null) {

                                    if (entry.midHandle) {
                                        img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                                    }

                                    EventBus.images.put(entry.id, img);
                                }
                            }
                        } else {
                            // An unlocalized cut is taken whatever the current language is, even
                            // when its parent atlas was localized.
                            CacheValue img = parent.grabImage(entry.x, entry.y,
                                    entry.sizeX, entry.sizeY, entry.frames, CacheValue.DEFAULT_FLAGS);
                            if (img != null) {

                                if (entry.midHandle) {
                                    img.setHandle(img.getWidth() / 2, img.getHeight() / 2);
                                }

                                EventBus.images.put(entry.id, img);
                            }
                        }
                    }
                } else if (type == 8) {
                    // This rewrites entry.path in place with the dir prefix.
                    if (entry.dir.compareTo("") != 0) {
                        // e.g. dir "ui" and path "icon" pass "ui/icon" to ImageDrawer. No
                        // resolution folder or language is added for this type.
                        entry.path = (entry.dir + "/") + entry.path;
                    }

                    // A frame count of 0 loads a single frame.
                    if (entry.frames != 0) {
                        // ImageDrawer gets the dim-scaled rectangle and the entry id; this branch
                        // puts nothing into EventBus.images itself.
                        ImageDrawer.loadFrames(
                                entry.path, entry.id, entry.x, entry.y,
                                entry.sizeX, entry.sizeY, entry.frames);
                    } else {
                        // The single-frame call always passes 1 as the frame count.
                        ImageDrawer.loadSingle(
                                entry.path, entry.id, entry.x, entry.y,
                                entry.sizeX, entry.sizeY, 1);
                    }
                } else if (type == 7) {
                    // Load the font image
                    BitmapFont font = null;
                    // skip becomes true at the first failed step, and each later step checks it.
                    // So a failed image or layout leaves no font stored.
                    boolean skip = false;
                    // Fonts load from assets/font/ regardless of resolution or language. A missing
                    // image skips the whole font.
                    CacheValue img = Graphics.loadImage("assets/font/" + entry.path + ".png", 1, CacheValue.DEFAULT_FLAGS);
                    // e.g. path "main" loads assets/font/main.png.
                    if (img != null) {
                        font = new BitmapFont().init();
                        // Every glyph below is cut from this image.
                        font.image = img;
                    } else {
                        skip = true;
                    }

                    // Load the layout file
                    int size = 0;
                    String[] lines = Utils.stringArray;
                    if (!skip) {
                        // The layout is read only after the image has loaded, so a missing image
                        // means the layout file is never read.
                        String layoutStr = FileUtil.loadString(("assets/font/" + entry.layout) + ".txt");
                        // An empty layout string skips the font.
                        if (layoutStr.length() != 0) {
                            // Lines are split on '\n' only, so any '\r' line endings remain and
                            // are removed from each field line below.
                            lines = Utils.split(layoutStr, String.valueOf('\n'));
                            // size is the number of pieces from the split, and it bounds the glyph
                            // loop below.
                            size = Utils.length(lines);
                            // The first four lines are a header, so a layout of four lines or
                            // fewer yields no font.
                            if (size <= 4) {
                                skip = true;
                            }
                        } else {
                            skip = true;
                        }
                    }

                    // Create the character list
                    if (!skip) {
                        // Load each character's info into memory, seven lines per character
                        int index = 4;
                        // These keep their previous values when a field line does not parse. A
                        // malformed line then reuses the last glyph's numbers, or 0 for the first
                        // glyph.
                        int charX = 0;
                        int charY = 0;
                        int charWidth = 0;
                        int charHeight = 0;
                        int charOffsetX = 0;
                        int charOffsetY = 0;
                        String codeStr = "";
                        String posStr = "";
                        String dimStr = "";
                        String padStr = "";
                        String[] parts = Utils.stringArray;
                        // Each glyph spans seven lines from index: offset 0 is the code, 2 the
                        // position, 3 the size, 4 an unused pair and 5 the draw offset; offsets 1
                        // and 6 are never read. The test needs index + 6 within size, e.g. size 11
                        // allows one glyph at index 4, and size 18 allows two.
                        while ((index + 6) <= size) {
                            // Grab the character code
                            codeStr = Utils.replaceAll(Utils.replaceAll(Utils.replaceAll(lines[index], String.valueOf('\n'), ""), String.valueOf('\r'), ""), String.valueOf(' '), "");

                            // Grab the position info
                            posStr = Utils.replaceAll(Utils.replaceAll(lines[index + 2], String.valueOf('\n'), ""), String.valueOf('\r'), "");
                            // The text after a single ':' has its spaces removed and must split
                            // into exactly two numbers at ',', e.g. ": 12, 40" gives charX 12 and
                            // charY 40. Any other shape leaves the old values.
                            parts = Utils.split(posStr, String.valueOf(':'));
                            if (Utils.length(parts) == 2) {
                                dimStr = Utils.replaceAll(parts[1], String.valueOf(' '), "");
                                parts = Utils.split(dimStr, String.valueOf(','));
                                if (Utils.length(parts) == 2) {
                                    // trim() and the space removal above let values such as " 12"
                                    // parse.
                                    charX = LangUtil.parseInt(parts[0].trim());
                                    charY = LangUtil.parseInt(parts[1].trim());
                                }
                            }

                            // Grab the dimension info
                            dimStr = Utils.replaceAll(
                                    Utils.replaceAll(
                                            lines[index + 3],
                                            String.valueOf('\n'), ""),
                                    String.valueOf('\r'), "");
                            // Same shape as the position line, giving the glyph width and height.
                            parts = Utils.split(dimStr, String.valueOf(':'));
                            if (Utils.length(parts) == 2) {
                                dimStr = Utils.replaceAll(parts[1], String.valueOf(' '), "");
                                parts = Utils.split(dimStr, String.valueOf(','));
                                if (Utils.length(parts) == 2) {
                                    // Width and height serve both for the grab rectangle and for
                                    // addGlyph.
                                    charWidth = LangUtil.parseInt(parts[0].trim());
                                    charHeight = LangUtil.parseInt(parts[1].trim());
                                }
                            }

                            // Parse the fifth line; its values are not used
                            padStr = Utils.replaceAll(
                                    Utils.replaceAll(
                                            lines[index + 4],
                                            String.valueOf('\n'), ""),
                                    String.valueOf('\r'), "");
                            parts = Utils.split(padStr, String.valueOf(':'));
                            if (Utils.length(parts) == 2) {
                                padStr = Utils.replaceAll(parts[1], String.valueOf(' '), "");
                                parts = Utils.split(padStr, String.valueOf(','));
                                if (Utils.length(parts) == 2) {
                                    LangUtil.parseInt(parts[0].trim());
                                    LangUtil.parseInt(parts[1].trim());
                                }
                            }

                            // Grab the per-character offset
                            padStr = Utils.replaceAll(
                                    Utils.replaceAll(
                                            lines[index + 5],
                                            String.valueOf('\n'), ""),
                                    String.valueOf('\r'), "");
                            // The draw offset line has the same shape again. Its two numbers go to
                            // addGlyph together with the width and height.
                            parts = Utils.split(padStr, String.valueOf(':'));
                            if (Utils.length(parts) == 2) {
                                padStr = Utils.replaceAll(parts[1], String.valueOf(' '), "");
                                parts = Utils.split(padStr, String.valueOf(','));
                                if (Utils.length(parts) == 2) {
                                    charOffsetX = LangUtil.parseInt(parts[0].trim());
                                    charOffsetY = LangUtil.parseInt(parts[1].trim());
                                }
                            }

                            // Create the character object
                            CacheValue charImage = font.image.grabImage(
                                    charX, charY, charWidth, charHeight,
                                    1, CacheValue.DEFAULT_FLAGS);
                            // The code line has spaces and line breaks stripped before it is
                            // parsed.
                            font.addGlyph(charImage, LangUtil.parseInt(codeStr.trim()),
                                    charWidth, charHeight, charOffsetX, charOffsetY);

                            // Advance to the next set of font data
                            index = index + 7;
                        }

                        // Create the font object
                        EventBus.fonts.putIfAbsent(entry.id, font);
                    }
                }

                // Remove the entry from the pending list
                this.pending.remove(entry);

                // Break out of the loop if the loading is done
                if (this.loadedCount >= this.totalCount) {
                    // Clears whatever remains, so the next unloadGroups() starts from an empty
                    // list.
                    this.pending.clear();
                    return true;
                }

                // Spread the loading over multiple frames
                if ((EventBus.millisecs - this.startFrame) >= 16) {
                    // Stops after 16 ms of work; the remaining entries wait for the next call.
                    break;
                }
            }
        } else {
            // Loading all done
            return true;
        }

        // Return a flag saying not done loading
        return false;
    }

}
