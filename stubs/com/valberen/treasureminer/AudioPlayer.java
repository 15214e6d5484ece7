// Stand-in for the audio device's output that ResourceReleaser releases.
package com.valberen.treasureminer;

class AudioPlayer {
    boolean released;

    void release() {
        released = true;
    }
}
