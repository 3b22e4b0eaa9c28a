/*
 * Decodes an image file shrunk by a power of two, keeping the result at least width by height.
 */
package com.example.dzh.smalltown.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标宽高缩小采样读取图片，避免整图载入内存
 */
public class BitMapUtil {

    public static Bitmap getBitmap(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Example: for a 4000x3000 file and a 1000x750 target, factors 2 and 4 pass, while 8 would
        // give 500 wide, so the file is read at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
