package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/** Replacement for the image selector library (com.yuyh.library.imgsel), which no registry serves: shows an image file in a cell of the picker. */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
