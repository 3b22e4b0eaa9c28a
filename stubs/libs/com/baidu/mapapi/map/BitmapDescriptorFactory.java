package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Plain stand-in for the Baidu map SDK's BitmapDescriptorFactory (not rebuilt): makes marker images. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
