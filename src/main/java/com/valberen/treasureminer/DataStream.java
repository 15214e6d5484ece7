package com.valberen.treasureminer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Binary int stream over a file opened by FileStreams.
 */
class DataStream {
    RandomAccessFile file;

    public final DataStream init(RandomAccessFile file) {
        this.file = file;
        return this;
    }

    public final int readInt() {
        try {
            return file.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void writeInt(int value) {
        try {
            file.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void close() {
        try {
            file.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
