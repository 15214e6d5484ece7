package com.valberen.treasureminer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * Text file of the internal folder, opened like FileStreams ("r" null when missing, "w" empties).
 */
class FileHandle extends DataStream {

    static FileHandle open(String path, String mode) {
        RandomAccessFile file = FileStreams.openFile(path, mode);
        if (file == null) return null;
        FileHandle handle = new FileHandle();
        handle.init(file);
        return handle;
    }

    // The rest of the file as text in the encoding named by enc (e.g. "utf8").
    public final String readString(String enc) {
        try {
            byte[] data = new byte[(int) (file.length() - file.getFilePointer())];
            file.readFully(data);
            return new String(data, Charset.forName(enc));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void writeString(String s, String enc) {
        try {
            file.write(s.getBytes(Charset.forName(enc)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
