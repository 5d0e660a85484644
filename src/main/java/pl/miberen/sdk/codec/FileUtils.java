/*
 * Loads files whole into memory: resolveDirectory picks the folder to read, then readBytes or
 * readText reads each file, from either a File or an InputStream. Every I/O failure is rethrown as
 * UncheckedIOException, and text is always decoded as UTF-8.
 */
package pl.miberen.sdk.codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a firmware package (info.txt and app.bin) from a folder or from streams.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder itself, or its only subfolder when the package was unpacked into one.
     */
    public static File resolveDirectory(File dir) {
        // listFiles gives null when dir is not a directory or can't be listed, and that case falls
        // through to returning dir itself.
        File[] children = dir.listFiles();
        if (children != null && children.length == 1 && children[0].isDirectory()) {
            return children[0];
        }
        return dir;
    }

    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readBytes(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Leaves in open; closing it is up to the caller.
     */
    public static byte[] readBytes(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies only the count just read, since a short read leaves older data in the rest of
            // buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readText(File file) {
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    public static String readText(InputStream in) {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
