/*
 * Holds particle-effect settings and image parts in one static registry keyed by id. Effects are
 * built with create, which registers them at once, and are then tuned by the set methods. Parts
 * come from defineImage, loadFrames or loadSingle, which all end in addPart. Effects and parts
 * share one id space, so a part and an effect given the same id share a key. ParticleSystem.init
 * later turns each effect's image name into a link to its part.
 */
package com.valberen.treasureminer;

/**
 * Particle-effect definition, or (isPart) an image part that effects draw. Both kinds are kept in
 * one registry by id. An effect names its part in image; ParticleSystem.init links it into part.
 */
class ImageDrawer {
    /**
     * Static, so every effect and part of the running game goes into this one store, ordered by
     * String.compareTo.
     */
    static StringRedBlackStore registry = new StringRedBlackStore() {
        @Override
        public int compare(String first, String second) {
            return first.compareTo(second);
        }
    };

    String id = "";
    boolean isPart = false;

    // Effect: created by AssetLoader.loadAssets, then changed by the modifiers in file order.
    String image = "";
    int lifetime = 0;
    int offsetX = 0;
    int offsetY = 0;
    int layer = 0;
    ImageDrawer part = null;
    // xMin, xMax, yMin, yMax, speedMin, speedMax
    float[] speed = new float[6];
    // xMin, xMax, yMin, yMax
    float[] gravitation = new float[4];
    // xMin, xMax, yMin, yMax, speedXMin, speedXMax, speedYMin, speedYMax
    float[] scale = new float[8];
    // rotationMin, rotationMax, forceMin, forceMax
    float[] rotation = new float[4];
    float alphaMin = 0;
    float alphaMax = 0;
    int blendStart = 0;
    int blendOut = 0;
    int blendMode = 0;
    int animFrames = 0;
    int stepTime = 0;
    boolean repeat = false;

    // Part: the image (null when its source was missing) and the rectangle it was cut from.
    CacheValue picture = null;
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    int frames = 1;

    /**
     * Sets only the base fields; the modifier arrays keep their zero defaults until a set method
     * replaces them.
     */
    public final ImageDrawer create(String id, String image, int lifetime, int offsetX, int offsetY, int layer) {
        this.id = id;
        this.image = image;
        this.lifetime = lifetime;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.layer = layer;
        registry.put(id, this);
        return this;
    }

    /**
     * Each setter replaces the whole array, so a later call wins completely rather than merging
     * with an earlier one.
     */
    public final void setSpeed(float xMin, float xMax, float yMin, float yMax, float speedMin, float speedMax) {
        speed = new float[] {xMin, xMax, yMin, yMax, speedMin, speedMax};
    }

    public final void setGravitation(float xMin, float xMax, float yMin, float yMax) {
        gravitation = new float[] {xMin, xMax, yMin, yMax};
    }

    public final void setScale(float xMin, float xMax, float yMin, float yMax, float speedXMin, float speedXMax, float speedYMin, float speedYMax) {
        scale = new float[] {xMin, xMax, yMin, yMax, speedXMin, speedXMax, speedYMin, speedYMax};
    }

    public final void setRotation(float rotationMin, float rotationMax, float forceMin, float forceMax) {
        rotation = new float[] {rotationMin, rotationMax, forceMin, forceMax};
    }

    public final void setBlend(float alphaMin, float alphaMax, int blendStart, int blendOut, int blendMode) {
        this.alphaMin = alphaMin;
        this.alphaMax = alphaMax;
        this.blendStart = blendStart;
        this.blendOut = blendOut;
        this.blendMode = blendMode;
    }

    /**
     * Stored in animFrames, apart from the part-only frames field, which an effect never touches.
     */
    public final void setAnimation(int frames, int stepTime, boolean repeat) {
        this.animFrames = frames;
        this.stepTime = stepTime;
        this.repeat = repeat;
    }

    /**
     * Cuts a part from the atlas stored under atlasId (EventBus.atlases, else EventBus.images).
     * Without that atlas the part is kept with no image.
     */
    public static void defineImage(String atlasId, String id, int x, int y, int width, int height, int frames) {
        // Atlases are searched before plain images, so the atlas wins when both caches hold
        // atlasId.
        CacheValue source = EventBus.atlases.getValue(atlasId);
        if (source == null) {
            source = EventBus.images.getValue(atlasId);
        }
        CacheValue picture = null;
        if (source != null) {
            picture = source.grabImage(x, y, width, height, frames, CacheValue.DEFAULT_FLAGS);
        }
        addPart(id, picture, x, y, width, height, frames);
    }

    /**
     * Loads path + ".png" as a part of the given frames; a width and height above 0 cut that
     * rectangle from the file instead of using all of it.
     */
    public static void loadFrames(String path, String id, int x, int y, int width, int height, int frames) {
        CacheValue picture;
        // Both sizes must be positive to cut: loadFrames(p, id, 0, 0, 32, 32, 4) loads p.png as
        // one frame and cuts 4 frames of 32 by 32 from 0,0, while a height of 0 loads the whole
        // file with a frame count of 4.
        if (width > 0 && height > 0) {
            picture = Graphics.loadImage(path + ".png", 1, CacheValue.DEFAULT_FLAGS);
            // A missing file leaves picture null and skips the cut, so the part is registered
            // without an image.
            if (picture != null) {
                picture = picture.grabImage(x, y, width, height, frames, CacheValue.DEFAULT_FLAGS);
            }
        } else {
            picture = Graphics.loadImage(path + ".png", frames, CacheValue.DEFAULT_FLAGS);
        }
        addPart(id, picture, x, y, width, height, frames);
    }

    /**
     * Same as loadFrames, with every argument passed through unchanged.
     */
    public static void loadSingle(String path, String id, int x, int y, int width, int height, int frames) {
        loadFrames(path, id, x, y, width, height, frames);
    }

    /**
     * The part keeps the effect fields at their defaults; only id, isPart, picture and the
     * rectangle are set. Every load path calls this, so a failed load still leaves an entry under
     * id.
     */
    static void addPart(String id, CacheValue picture, int x, int y, int width, int height, int frames) {
        ImageDrawer part = new ImageDrawer();
        part.id = id;
        part.isPart = true;
        part.picture = picture;
        part.x = x;
        part.y = y;
        part.width = width;
        part.height = height;
        part.frames = frames;
        registry.put(id, part);
    }
}
