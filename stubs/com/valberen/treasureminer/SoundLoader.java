// Stand-in for the audio device's sound loader: a Sound for a class-path file that exists, else null.
package com.valberen.treasureminer;

class SoundLoader {
    static Sound load(String path) {
        if (SoundLoader.class.getClassLoader().getResource(path) == null) {
            return null;
        }
        return new Sound(path);
    }
}
