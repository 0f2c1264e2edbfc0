package com.raltetix.util.log;

import java.io.File;
import java.io.IOException;

public class RLogUtils {
    /** Creates the file and its folders if they are missing; returns the file. */
    public static File createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
