// Stand-in for the audio device's sound handle: it only remembers the file it came from.
package com.valberen.treasureminer;

class Sound {
    String path;

    Sound(String path) {
        this.path = path;
    }
}
