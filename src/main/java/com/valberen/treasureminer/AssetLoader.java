/*
 * Reads an asset description file, parses it with WorldParser and registers what it describes in
 * three passes over the root element, always in this order. Atlas entries load PNG images into
 * EventBus.images. Pimage entries define sub-images through ImageDrawer.defineImage. Effect
 * entries build and configure ImageDrawer effects. The effect pass keeps state: each create entry
 * starts a new effect, and the modifier entries after it configure that effect until the next
 * successful create. When parsing yields no root element, nothing is registered, and the method
 * always returns 0.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;

class AssetLoader {
    public static int loadAssets(String name, String imagePath) {
        // The file is looked up as assets/<name>.txt, so name "level1" reads assets/level1.txt. A
        // null root skips every pass.
        XmlElement root = WorldParser.parse(FileUtil.loadString("assets/" + name + ".txt"));
        if (root != null) {
            XmlElementList atlases = root.getChildren("atlas");
            if (atlases != null) {
                XmlIterator atlasIterator = atlases.iterator();
                while (atlasIterator.hasNext()) {
                    XmlElement atlas = atlasIterator.next();
                    // Missing attributes come back as the empty string, which the filter below
                    // treats as absent.
                    String path = atlas.getAttribute("path", "");
                    String id = atlas.getAttribute("id", "");
                    String language = atlas.getAttribute("language", "");
                    // An atlas is used only when both path and id are set and its language is
                    // either empty or equal to Language.currentLanguage; an atlas tagged "de" is
                    // skipped while the current language is "en".
                    if (path.compareTo("") != 0 && id.compareTo("") != 0 && (language.compareTo("") == 0 || language.compareTo(Language.currentLanguage) == 0)) {
                        if (language.compareTo(Language.currentLanguage) == 0) {
                            // The language code is prepended directly, with no separator:
                            // imagePath "gfx/", path "_menu" and language "de" load
                            // gfx/de_menu.png.
                            path = Language.currentLanguage + path;
                        }
                        CacheValue image = Graphics.loadImage(imagePath + path + ".png", 1, CacheValue.DEFAULT_FLAGS);
                        // A failed load stores nothing under that id.
                        if (image != null) {
                            EventBus.images.put(id, image);
                        }
                    }
                }
            }
            // Sub-image entries are read only after the whole atlas pass. Each passes its atl
            // attribute and its id as the first two arguments of ImageDrawer.defineImage.
            XmlElementList imageParts = root.getChildren("pimage");
            if (imageParts != null) {
                XmlIterator partIterator = imageParts.iterator();
                while (partIterator.hasNext()) {
                    XmlElement part = partIterator.next();
                    String atlasId = part.getAttribute("atl", "");
                    String id = part.getAttribute("id", "");
                    // Numeric attributes default to the text "0" and are trimmed before
                    // LangUtil.parseInt, so surrounding spaces are dropped first.
                    int x = LangUtil.parseInt(part.getAttribute("x", String.valueOf(0)).trim());
                    int y = LangUtil.parseInt(part.getAttribute("y", String.valueOf(0)).trim());
                    int width = LangUtil.parseInt(part.getAttribute("w", String.valueOf(0)).trim());
                    int height = LangUtil.parseInt(part.getAttribute("h", String.valueOf(0)).trim());
                    // Only the frame count defaults to 1 rather than 0, so a pimage without frm
                    // passes 1 as frames.
                    int frames = LangUtil.parseInt(part.getAttribute("frm", String.valueOf(1)).trim());
                    // Entries lacking atl or id are skipped silently; missing coordinates are not
                    // checked and pass as 0.
                    if (atlasId.compareTo("") != 0 && id.compareTo("") != 0) {
                        ImageDrawer.defineImage(atlasId, id, x, y, width, height, frames);
                    }
                }
            }
            // Modifier entries attach to whichever create came before them in iteration order, so
            // the order of obj children under effect matters.
            XmlElementList effects = root.getChildrenAtPath("effect/obj");
            if (effects != null) {
                // This is the effect that the speed, gravitation, scale, rotation, blend and
                // animation entries modify. It stays null until the first successful create, so
                // modifiers listed before that are ignored.
                ImageDrawer effect = null;
                XmlIterator effectIterator = effects.iterator();
                while (effectIterator.hasNext()) {
                    XmlElement entry = effectIterator.next();
                    String type = entry.getAttribute("type", "");
                    // Types are matched exactly and case-sensitively; an unknown type falls
                    // through every branch and is ignored.
                    if (type.compareTo("create") == 0) {
                        String id = entry.getAttribute("id", "");
                        String image = entry.getAttribute("image", "");
                        int lifetime = LangUtil.parseInt(entry.getAttribute("lifetime", String.valueOf(0)).trim());
                        int offsetX = LangUtil.parseInt(entry.getAttribute("offsetx", String.valueOf(0)).trim());
                        int offsetY = LangUtil.parseInt(entry.getAttribute("offsety", String.valueOf(0)).trim());
                        // A create missing image or id leaves effect pointing at the previous
                        // effect, so the modifiers that follow are applied to that earlier one.
                        if (image.compareTo("") != 0 && id.compareTo("") != 0) {
                            effect = (new ImageDrawer()).create(id, image, lifetime, offsetX, offsetY, 0);
                        }
                    } else if (type.compareTo("speed") == 0) {
                        // Float attributes default to "0.0", so any bound that is left out becomes
                        // 0.0 in the call below.
                        float xMin = LangUtil.parseFloat(entry.getAttribute("xmin", "0.0").trim());
                        float xMax = LangUtil.parseFloat(entry.getAttribute("xmax", "0.0").trim());
                        float yMin = LangUtil.parseFloat(entry.getAttribute("ymin", "0.0").trim());
                        float yMax = LangUtil.parseFloat(entry.getAttribute("ymax", "0.0").trim());
                        float speedMin = LangUtil.parseFloat(entry.getAttribute("speedmin", "0.0").trim());
                        float speedMax = LangUtil.parseFloat(entry.getAttribute("speedmax", "0.0").trim());
                        if (effect != null) {
                            effect.setSpeed(xMin, xMax, yMin, yMax, speedMin, speedMax);
                        }
                    } else if (type.compareTo("gravitation") == 0) {
                        float xMin = LangUtil.parseFloat(entry.getAttribute("xmin", "0.0").trim());
                        float xMax = LangUtil.parseFloat(entry.getAttribute("xmax", "0.0").trim());
                        float yMin = LangUtil.parseFloat(entry.getAttribute("ymin", "0.0").trim());
                        float yMax = LangUtil.parseFloat(entry.getAttribute("ymax", "0.0").trim());
                        if (effect != null) {
                            effect.setGravitation(xMin, xMax, yMin, yMax);
                        }
                    } else if (type.compareTo("scale") == 0) {
                        float xMin = LangUtil.parseFloat(entry.getAttribute("xmin", "0.0").trim());
                        float xMax = LangUtil.parseFloat(entry.getAttribute("xmax", "0.0").trim());
                        float yMin = LangUtil.parseFloat(entry.getAttribute("ymin", "0.0").trim());
                        float yMax = LangUtil.parseFloat(entry.getAttribute("ymax", "0.0").trim());
                        float speedXMin = LangUtil.parseFloat(entry.getAttribute("speedxmin", "0.0").trim());
                        float speedXMax = LangUtil.parseFloat(entry.getAttribute("speedxmax", "0.0").trim());
                        float speedYMin = LangUtil.parseFloat(entry.getAttribute("speedymin", "0.0").trim());
                        float speedYMax = LangUtil.parseFloat(entry.getAttribute("speedymax", "0.0").trim());
                        if (effect != null) {
                            effect.setScale(xMin, xMax, yMin, yMax, speedXMin, speedXMax, speedYMin, speedYMax);
                        }
                    } else if (type.compareTo("rotation") == 0) {
                        float rotationMin = LangUtil.parseFloat(entry.getAttribute("rotationmin", "0.0").trim());
                        float rotationMax = LangUtil.parseFloat(entry.getAttribute("rotationmax", "0.0").trim());
                        float forceMin = LangUtil.parseFloat(entry.getAttribute("forcemin", "0.0").trim());
                        float forceMax = LangUtil.parseFloat(entry.getAttribute("forcemax", "0.0").trim());
                        if (effect != null) {
                            effect.setRotation(rotationMin, rotationMax, forceMin, forceMax);
                        }
                    } else if (type.compareTo("blend") == 0) {
                        float alphaMin = LangUtil.parseFloat(entry.getAttribute("alphamin", "0.0").trim());
                        float alphaMax = LangUtil.parseFloat(entry.getAttribute("alphamax", "0.0").trim());
                        int blendStart = LangUtil.parseInt(entry.getAttribute("blendstart", String.valueOf(0)).trim());
                        int blendOut = LangUtil.parseInt(entry.getAttribute("blendout", String.valueOf(0)).trim());
                        int blendMode = LangUtil.parseInt(entry.getAttribute("blendmode", String.valueOf(0)).trim());
                        if (effect != null) {
                            effect.setBlend(alphaMin, alphaMax, blendStart, blendOut, blendMode);
                        }
                    } else if (type.compareTo("animation") == 0) {
                        // Here frames defaults to 0, unlike the frm attribute of pimage entries,
                        // which defaults to 1.
                        int frames = LangUtil.parseInt(entry.getAttribute("frames", String.valueOf(0)).trim());
                        int stepTime = LangUtil.parseInt(entry.getAttribute("steptime", String.valueOf(0)).trim());
                        // GeometryUtil.parseBool matches repeat case-insensitively, and any value
                        // other than true or false leaves it false.
                        boolean repeat = GeometryUtil.parseBool(entry.getAttribute("repeat", "false"), false);
                        if (effect != null) {
                            effect.setAnimation(frames, stepTime, repeat);
                        }
                    }
                }
            }
        }
        // The result is 0 no matter how many entries were loaded or skipped.
        return 0;
    }
}
