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
     * str only supplies the extension that picks JPEG or PNG. str2 is the source file, which is
     * deleted once encoded. str3 is the output. Returns false if str2 does not decode or str3
     * cannot be opened.
     */
    public static boolean compressImage(String str, String str2, String str3) {
        boolean z = false;

        Bitmap decodeFile = BitmapFactory.decodeFile(str2);
        if (decodeFile == null || decodeFile.isRecycled()) {
            return false;
        }

        // Thresholds compare decoded pixel bytes, not file size. For example, a 1000x1000
        // ARGB_8888 bitmap is 4,000,000 bytes and gets quality 35.
        int byteCount = decodeFile.getByteCount();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(str3);
            int i = 100;
            if (byteCount > 100000) {
                i = 80;
            }
            if (byteCount > 180000) {
                i = 55;
            }
            if (byteCount > 3000000) {
                i = 35;
            }
            if (byteCount > 4000000) {
                i = 20;
            }
            // The match ignores case and accepts "jpg" or "jpeg"; other extensions go to PNG,
            // which ignores quality.
            String extension = getFileExtension(str);
            boolean compressed;
            if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
                compressed = decodeFile.compress(Bitmap.CompressFormat.JPEG, i, outputStream);
            } else {
                compressed = decodeFile.compress(Bitmap.CompressFormat.PNG, i, outputStream);
            }
            decodeFile.recycle();
            File file = new File(str2);
            if (compressed && file.exists()) {
                file.delete();
            }
            z = compressed;
        } catch (FileNotFoundException e) {
            Log.d("CompressBitmapHelper", "compressFile: no file url: " + str3);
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
        return z;
    }

    public static String getFileExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Takes the text after the last dot: "a.b.jpg" gives "jpg", and a trailing dot gives "".
        int lastIndexOf = str.lastIndexOf(".");
        if (lastIndexOf != -1) {
            return str.substring(lastIndexOf + 1);
        }
        return "";
    }
}
