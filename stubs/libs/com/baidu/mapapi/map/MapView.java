package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for the Baidu map SDK's MapView (not rebuilt): a View that draws no map and holds the markers added to it through overlays. */
public class MapView extends View {
    private final List<MarkerOptions> markers = new ArrayList<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the markers on this map, in the order they were added */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
