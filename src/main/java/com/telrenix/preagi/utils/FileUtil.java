package com.telrenix.preagi.utils;

/**
 * Folder names used for app files.
 */
public class FileUtil {
    /**
     * Folder for compressed pictures, under the app's cache directory (see ImageHelper).
     */
    public static String YCHAT_DIR = "ychat";
}
