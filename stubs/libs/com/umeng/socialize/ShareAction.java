package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves and which is not rebuilt:
 * share() reaches no platform; it reports onStart and then, on the main thread, onError for the platform (no
 * share platform is available here), unless UMShareAPI was released first.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction withMedia(UMWeb media) { this.media = media; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public void share() {
        if (Config.DEBUG) Log.d("ShareAction", platform + ": " + media);
        if (callback == null) return;
        callback.onStart(platform);
        UMShareAPI.get(activity).post(new Runnable() {
            @Override
            public void run() { callback.onError(platform, new IllegalStateException("没有可用的分享平台")); }
        });
    }
}
