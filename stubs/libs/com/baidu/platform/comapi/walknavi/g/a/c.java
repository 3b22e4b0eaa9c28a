package com.baidu.platform.comapi.walknavi.g.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

/** Plain stand-in for the Baidu walk-navigation SDK's guide-icon table (obfuscated walknavi.g.a.c; not rebuilt). */
public class c {
    /** the up and down icons of a guide marker; this stand-in gives every kind the same framework arrows */
    public static int[] a(RouteGuideKind kind) {
        return new int[]{android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
