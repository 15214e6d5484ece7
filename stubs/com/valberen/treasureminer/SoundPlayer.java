// Stand-in for the audio device's player: plays nothing, keeps the last sound id, and writes and
// reads that id as its block of the save.
package com.valberen.treasureminer;

class SoundPlayer {
    static int lastId;

    AudioPlayer player = new AudioPlayer();

    static void play(int id) {
        lastId = id;
    }

    static void save(DataStream stream) {
        stream.writeInt(lastId);
    }

    static void load(DataStream stream) {
        lastId = stream.readInt();
    }
}
