package com.valberen.treasureminer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens files of the internal folder: "r" reads an existing file, "w" creates or empties one.
 */
class FileStreams {

    static DataStream open(String path, String mode) {
        RandomAccessFile file = openFile(path, mode);
        return file == null ? null : new DataStream().init(file);
    }

    // null when the file is missing (mode "r") or cannot be opened.
    static RandomAccessFile openFile(String path, String mode) {
        File file = FileUtil.internalFile(path);
        try {
            if (mode.compareTo("r") == 0) {
                return file.exists() ? new RandomAccessFile(file, "r") : null;
            }
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
