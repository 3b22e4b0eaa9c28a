package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

/** Plain stand-in for the Baidu walk-navigation engine (obfuscated in the SDK; not rebuilt): a() is the engine, B() its navigation map. */
public class b_2 {
    private static final b_2 ENGINE = new b_2();
    private final NaviMap naviMap = new NaviMap();

    public static b_2 a() {
        return ENGINE;
    }

    public NaviMap B() {
        return naviMap;
    }

    /** the navigation map; its MapView is null until a navigation page shows one (none in this app) */
    public static class NaviMap {
        MapView mapView;

        public MapView a() {
            return mapView;
        }
    }
}
