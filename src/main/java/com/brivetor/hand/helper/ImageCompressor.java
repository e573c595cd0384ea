/*
 * Decodes an image file, re-encodes it to another path as JPEG or PNG with a quality chosen from
 * the bitmap's in-memory size, and deletes the source once encoding succeeds. getFileExtension
 * turns the url argument into the format choice, and the output stream is closed in the finally
 * block whenever it was opened.
 */
package com.brivetor.hand.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompressor {
    /**
     * url only supplies the extension that picks JPEG or PNG. sourcePath is deleted once encoded.
     * Returns false if sourcePath does not decode or outputPath cannot be opened.
     */
    public static boolean compressImage(String url, String sourcePath, String outputPath) {
        boolean result = false;

        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        // byteCount is the decoded pixel memory, not the file size, so a small compressed file
        // with large dimensions still lands in a low-quality tier.
        int byteCount = bitmap.getByteCount();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputPath);
            // Later checks override earlier ones, so the highest threshold passed wins: 200000
            // bytes passes 100000 and 180000 and ends at 55, while 5000000 passes all four and
            // ends at 20.
            int quality = 100;
            if (byteCount > 100000) {
                quality = 80;
            }
            if (byteCount > 180000) {
                quality = 55;
            }
            if (byteCount > 3000000) {
                quality = 35;
            }
            if (byteCount > 4000000) {
                quality = 20;
            }
            // The match ignores case and accepts "jpg" or "jpeg"; other extensions go to PNG,
            // which ignores quality.
            String extension = getFileExtension(url);
            boolean compressed;
            if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            } else {
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            }
            bitmap.recycle();
            File file = new File(sourcePath);
            // The source is deleted only after a successful encode, so a failed compress keeps the
            // original file.
            if (compressed && file.exists()) {
                file.delete();
            }
            result = compressed;
        } catch (FileNotFoundException e) {
            Log.d("CompressBitmapHelper", "compressFile: no file url: " + outputPath);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Takes the text after the last dot anywhere in the string, so "a.JPG" gives "JPG" and a
        // string without a dot gives "".
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex != -1) {
            return path.substring(dotIndex + 1);
        }
        return "";
    }
}
