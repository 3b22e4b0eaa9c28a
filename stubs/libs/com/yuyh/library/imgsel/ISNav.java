package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

/** Replacement for the image selector library (com.yuyh.library.imgsel), which no registry serves: opens the picker; the paths come back in the "result" extra. */
public class ISNav {
    private static final ISNav instance = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() { return instance; }

    public void init(ImageLoader loader) { imageLoader = loader; }

    public ImageLoader getImageLoader() { return imageLoader; }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISListActivity.class).putExtra("config", config), requestCode);
    }
}
