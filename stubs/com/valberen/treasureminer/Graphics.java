// Stand-in for the engine's renderer. There is no window: images are read from the class path
// only for their size, and draw and state calls keep plain state. Nothing is printed.
package com.valberen.treasureminer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

class Graphics {
    static float alpha = 1.0f;
    static float red = 255.0f;
    static float green = 255.0f;
    static float blue = 255.0f;
    static float[] clip = new float[4];
    static float translateX;
    static float translateY;
    static float originX;
    static float originY;
    static boolean drawing;
    static int drawCalls;

    /**
     * Reads the size of the image at the class-path resource path, or null when it is missing or
     * unreadable. frames above 1 make it a horizontal strip whose width is the frame width.
     */
    static CacheValue loadImage(String path, int frames, int flags) {
        int[] size = readSize(path);
        if (size == null) {
            return null;
        }
        int count = Math.max(frames, 1);
        return new CacheValue(size[0] / count, size[1], count);
    }

    /**
     * An image strip with frames of frameWidth x frameHeight, or null when the file is missing.
     */
    static CacheValue loadImage(String path, int frameWidth, int frameHeight, int frames, int flags) {
        if (readSize(path) == null) {
            return null;
        }
        return new CacheValue(frameWidth, frameHeight, Math.max(frames, 1));
    }

    static int[] readSize(String path) {
        try (InputStream in = Graphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            byte[] data = in.readAllBytes();
            // PNG: signature, then the IHDR chunk with width and height at bytes 16-23.
            if (data.length >= 24 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                return new int[] {readInt(data, 16), readInt(data, 20)};
            }
            BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (image == null) {
                return null;
            }
            return new int[] {image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    static void drawImage(CacheValue image, float x, float y, int frame) {
        drawCalls++;
        if (image != null) {
            image.draws++;
        }
    }

    static void drawImageRect(CacheValue image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float rotation, float scaleX, float scaleY, int frame) {
        drawImage(image, x, y, frame);
    }

    static void setAlpha(float value) {
        alpha = value;
    }

    static void setColor(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    static void setClip(float x, float y, float width, float height) {
        clip = new float[] {x, y, width, height};
    }

    static void begin() {
        drawing = true;
    }

    static void end() {
        drawing = false;
    }

    static void translate(float x, float y) {
        translateX = x;
        translateY = y;
    }

    static void setOrigin(float x, float y) {
        originX = x;
        originY = y;
    }
}
