package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Plain stand-in for the Baidu map SDK's BitmapDescriptor (not rebuilt): the image of a marker. */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
