package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for the Baidu map SDK's ItemizedOverlay (not rebuilt): a group of markers put on one MapView. */
public class ItemizedOverlay {
    private final MapView mapView;
    private final List<MarkerOptions> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(MarkerOptions item) {
        items.add(item);
        mapView.getMarkers().add(item);
    }

    /** takes this overlay's markers off the map */
    public void removeAll() {
        mapView.getMarkers().removeAll(items);
        items.clear();
    }
}
