package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image to share, by url. */
public class UMImage {
    public final String url;

    public UMImage(Context context, String url) { this.url = url; }
}
