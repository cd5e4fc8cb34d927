// Stand-in for the mp3recorder library's FileUtils: the folder for recordings and file deletion (no registry serves it).
package com.czt.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private static final String RECORD_DIR = "record";

    /**
     * The recordings folder in the app's cache, without a trailing separator. It may not exist yet.
     */
    public static String getAppPathDirectory(Context context) {
        return new File(context.getCacheDir(), RECORD_DIR).getAbsolutePath();
    }

    /**
     * The same folder with a trailing separator, so a file name can be appended directly.
     */
    public static String getAppPath(Context context) {
        return getAppPathDirectory(context) + File.separator;
    }

    /**
     * False when the path is empty, names no file, or the file could not be deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
