package ru.syrotix.callibrimotionassistant.storage;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes one text file as a whole, in UTF-8.
 */
public final class FileHandler {
    private final String mPath;

    public FileHandler(String path) {
        mPath = path;
    }

    /**
     * Throws when the file is missing or can't be read, so the caller can fall back to defaults.
     */
    public String getData() throws IOException {
        try (InputStream input = new FileInputStream(mPath)) {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) != -1) {
                data.write(buffer, 0, length);
            }
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Replaces the file's contents. A failed write is only logged.
     */
    public void saveData(String data) {
        try (OutputStream output = new FileOutputStream(mPath)) {
            output.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("FileHandler", String.format("Failed write %s: %s", mPath, e.getMessage()));
        }
    }
}
