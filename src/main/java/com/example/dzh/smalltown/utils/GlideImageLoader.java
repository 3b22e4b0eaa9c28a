/*
 * Lets the banner widget load each page's image through Glide; path may be any model Glide
 * accepts, such as a URL string.
 */
package com.example.dzh.smalltown.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：用 Glide 把图片地址加载进轮播页的 ImageView
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
