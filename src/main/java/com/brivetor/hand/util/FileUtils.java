/*
 * Adds up file lengths under a directory by recursing into subdirectories.
 */
package com.brivetor.hand.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 目录（含子目录）下所有文件的字节数 */
    public static long getFolderSize(File file) {
        long size = 0;
        // A null argument, a plain file, or a directory that cannot be listed all give a null
        // array; a plain file then returns its own length, the others 0.
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file != null && file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Example: files of 10 and 20 bytes plus a subdirectory holding 5 bytes give 35.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
