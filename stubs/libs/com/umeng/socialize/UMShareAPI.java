package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: holds the share results
 * still to be reported, so that release() drops them when the sharing activity closes.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    void post(Runnable result) { handler.post(result); }

    /** 丢弃还未回调的分享结果（分享页关闭时） */
    public void release() { handler.removeCallbacksAndMessages(null); }

    // 本替代不跳转到分享平台，没有要接收的返回结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
