package com.baidu.platform.comapi.wnplatform;

/** Plain stand-in for the Baidu walk/bike-navigation platform state (obfuscated in the SDK; not rebuilt). */
public class a_2 {
    private static final a_2 PLATFORM = new a_2();

    public static a_2 a() {
        return PLATFORM;
    }

    /** the waypoint mode; 2 numbers the stops, and this stand-in always reports 2 */
    public int c() {
        return 2;
    }
}
