package com.baidu.platform.comapi.walknavi;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

/** Plain stand-in for the Baidu walk-navigation engine (obfuscated in the SDK; not rebuilt): a() is the engine, B() its navigation map. */
public class b_2 {
    private static final b_2 ENGINE = new b_2();
    private final NaviMap naviMap = new NaviMap();

    public static b_2 a() {
        return ENGINE;
    }

    /** starts navigation on a page: the navigation map is then a MapView on that page */
    public void a(Context page) {
        naviMap.mapView = new MapView(page, null);
    }

    public NaviMap B() {
        return naviMap;
    }

    /** the navigation map; its MapView is null until navigation starts on a page */
    public static class NaviMap {
        MapView mapView;

        public MapView a() {
            return mapView;
        }
    }
}
