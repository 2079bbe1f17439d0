/*
 * Writes text to a file as UTF-8, replacing any existing content. Missing parent directories are
 * created first, and null content writes an empty file.
 */
package com.tuya.smart.mistbase.devtools.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a template that the debug template server received.
 */
public class FileRWUtils {

    public static void writeFile(String content, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream even when the write throws; the IOException still
        // reaches the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
    }
}
