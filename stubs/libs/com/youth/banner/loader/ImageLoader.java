package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Replacement for the Banner library (com.youth.banner), which no registry serves: shows one banner image (a url, path or resource) in the page's ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
