/*
 * Stand-in for the maker SDK's keyed file store: one text file under a directory, opened with the
 * caller's key. The stand-in keeps the text as written; the key only names whose file it is.
 */
package com.tuya.smart.android;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SecurityFile {

    private final File file;

    public SecurityFile(String dir, String name, String key) {
        file = new File(dir, name);
    }

    public void storeToFile(String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }

    public String loadFromFile() throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public boolean remove() {
        return file.delete();
    }

    public void close() {
    }
}
