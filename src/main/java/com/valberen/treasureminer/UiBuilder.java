/*
 * Keeps a name-keyed map of elements read from a layout file, plus visible, enabled and state
 * flags for each layer. load(layers, name) fills them. The no-argument load() is then called each
 * frame and turns touches and queued animations into EventBus events, and setAlpha draws the image
 * and icon elements. The setters change elements or layers between frames, and the changes show at
 * the next hit test or draw. Hit tests and drawing both walk the map in file order, so a later
 * element wins a touch and is drawn after earlier ones.
 */
package com.valberen.treasureminer;

import com.cerberus.LangUtil;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;

/**
 * UI layout read from assets/ui/<name>.txt:
 * <ui x y width height><element name type layer x y w h image text value visible/>...</ui>.
 * Types: button (a touch posts event 1), switch (a touch toggles its value and posts event 3),
 * image (draws its image), icon (draws the image named image + value, e.g. "icon" and 7 give
 * "icon7") and text. Element positions are relative to posX/posY. Unknown names are ignored.
 */
class UiBuilder {
    float posX = 0;
    float posY = 0;
    float width = 0;
    float height = 0;
    /**
     * LinkedHashMap keeps file order; a repeated name replaces the earlier element's data but
     * keeps that element's place in the order.
     */
    LinkedHashMap<String, Element> elements = new LinkedHashMap<>();
    /**
     * Indexed by layer; an index outside the arrays counts as visible and enabled.
     */
    boolean[] layerVisible = new boolean[0];
    boolean[] layerEnabled = new boolean[0];
    int[] layerState = new int[0];
    /**
     * FIFO queue of animation names waiting to be posted, one per frame.
     */
    ArrayDeque<String> animations = new ArrayDeque<>();

    /**
     * Mutable: show, hide and the setters change these fields in place, and a touched switch
     * rewrites its value.
     */
    static class Element {
        String name;
        String type;
        int layer;
        float x;
        float y;
        float w;
        float h;
        String image;
        String text;
        int value;
        boolean visible;
    }

    /**
     * Reads the layout; layers is the number of layers (0 to layers - 1), all visible and enabled
     * at first. A missing or unparsable file gives an empty UI.
     */
    public final UiBuilder load(int layers, String name) {
        layerVisible = new boolean[layers];
        layerEnabled = new boolean[layers];
        layerState = new int[layers];
        // New boolean arrays start false, so both flags are set to true here; layerState stays 0.
        java.util.Arrays.fill(layerVisible, true);
        java.util.Arrays.fill(layerEnabled, true);
        // If the file is missing or does not parse, posX, posY, width and height keep their
        // earlier values.
        XmlElement root = WorldParser.parse(FileUtil.loadString("assets/ui/" + name + ".txt"));
        if (root != null) {
            posX = LangUtil.parseFloat(root.getAttribute("x", "0"));
            posY = LangUtil.parseFloat(root.getAttribute("y", "0"));
            width = LangUtil.parseFloat(root.getAttribute("width", "0"));
            height = LangUtil.parseFloat(root.getAttribute("height", "0"));
            XmlElementList list = root.getChildren("element");
            if (list != null) {
                XmlIterator it = list.iterator();
                while (it.hasNext()) {
                    XmlElement node = it.next();
                    Element e = new Element();
                    e.name = node.getAttribute("name", "");
                    // Absent attributes fall back to type image, layer 0, zero geometry, empty
                    // image and text, value 0, and visible.
                    e.type = node.getAttribute("type", "image");
                    e.layer = LangUtil.parseInt(node.getAttribute("layer", "0"));
                    e.x = LangUtil.parseFloat(node.getAttribute("x", "0"));
                    e.y = LangUtil.parseFloat(node.getAttribute("y", "0"));
                    e.w = LangUtil.parseFloat(node.getAttribute("w", "0"));
                    e.h = LangUtil.parseFloat(node.getAttribute("h", "0"));
                    e.image = node.getAttribute("image", "");
                    e.text = node.getAttribute("text", "");
                    e.value = LangUtil.parseInt(node.getAttribute("value", "0"));
                    e.visible = GeometryUtil.parseBool(node.getAttribute("visible", "true"), true);
                    // An element without a name is dropped, so it is never hit or drawn.
                    if (e.name.compareTo("") != 0) {
                        elements.put(e.name, e);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Per frame: delivers one queued animation as event 4, else turns a touch on the topmost
     * visible button or switch of a visible, enabled layer into its event.
     */
    public final void load() {
        // While animations are queued, touches are not examined; three queued names take three
        // frames, and a touch during them is not seen.
        if (!animations.isEmpty()) {
            EventBus.postEvent(4, animations.poll(), 1);
            return;
        }
        // Hit testing only runs in a frame where getOffsetValue(0) is above 0; the coordinates at
        // index 0 are made relative to posX and posY.
        if (InputBridge.getOffsetValue(0) > 0) {
            float touchX = InputBridge.getX(0) - posX;
            float touchY = InputBridge.getY(0) - posY;
            Element hit = null;
            // The loop keeps the last match, so where elements overlap the one later in the file
            // wins.
            for (Element e : elements.values()) {
                boolean touchable = e.type.compareTo("button") == 0 || e.type.compareTo("switch") == 0;
                // The box is half-open: with x 10 and w 20 a touch at 10 hits and one at 30
                // misses, and a zero-width element is never hit.
                if (touchable && e.visible && isLayerVisible(e.layer) && isLayerEnabled(e.layer)
                        && touchX >= e.x && touchX < e.x + e.w && touchY >= e.y && touchY < e.y + e.h) {
                    hit = e;
                }
            }
            if (hit != null) {
                if (hit.type.compareTo("button") == 0) {
                    EventBus.postEvent(1, hit.name, 1);
                } else {
                    // Any non-zero value toggles to 0, so a switch holding 5 goes to 0.
                    hit.value = (hit.value == 0) ? 1 : 0;
                    EventBus.postEvent(3, hit.name, hit.value);
                }
            }
        }
    }

    final boolean isLayerVisible(int layer) {
        return layer < 0 || layer >= layerVisible.length || layerVisible[layer];
    }

    final boolean isLayerEnabled(int layer) {
        return layer < 0 || layer >= layerEnabled.length || layerEnabled[layer];
    }

    /**
     * Unknown names are ignored by show, hide and the setters below.
     */
    public final void show(String name) {
        Element e = elements.get(name);
        if (e != null) {
            e.visible = true;
        }
    }

    public final void hide(String name) {
        Element e = elements.get(name);
        if (e != null) {
            e.visible = false;
        }
    }

    public final void setText(String name, String text) {
        Element e = elements.get(name);
        if (e != null) {
            e.text = text;
        }
    }

    public final void setValue(String name, int value) {
        Element e = elements.get(name);
        if (e != null) {
            e.value = value;
        }
    }

    public final void setImage(String name, String image) {
        Element e = elements.get(name);
        if (e != null) {
            e.image = image;
        }
    }

    public final void setLayerVisible(int layer, boolean visible) {
        // Layers outside the arrays are ignored instead of throwing.
        if (layer >= 0 && layer < layerVisible.length) {
            layerVisible[layer] = visible;
        }
    }

    public final void setLayerEnabled(int layer, boolean enabled) {
        if (layer >= 0 && layer < layerEnabled.length) {
            layerEnabled[layer] = enabled;
        }
    }

    public final void setLayerState(int layer, int state) {
        if (layer >= 0 && layer < layerState.length) {
            layerState[layer] = state;
        }
    }

    /** Queues the animation; the next load() reports it as event 4 with that name. */
    public final void playAnimation(String name) {
        animations.add(name);
    }

    /**
     * Draws every visible image and icon element of a visible layer whose image is loaded.
     */
    public final void setAlpha(float alpha) {
        // Alpha is set once for the whole pass.
        Graphics.setAlpha(alpha);
        for (Element e : elements.values()) {
            String image = e.image;
            // For an icon with image "gem" and value 3 the name looked up is "gem3"; text, button
            // and switch elements are skipped here.
            if (e.type.compareTo("icon") == 0) {
                image = e.image + String.valueOf(e.value);
            } else if (e.type.compareTo("image") != 0) {
                continue;
            }
            // An image not found in EventBus.images is skipped without error.
            if (e.visible && isLayerVisible(e.layer) && EventBus.images.containsKey(image)) {
                Graphics.drawImage(EventBus.images.getValue(image), posX + e.x, posY + e.y, 0);
            }
        }
    }
}
