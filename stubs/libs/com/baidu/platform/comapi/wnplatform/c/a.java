package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

/** Plain stand-in for the Baidu navigation SDK's logger (obfuscated wnplatform.c.a; not rebuilt). */
public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
