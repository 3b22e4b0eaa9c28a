package com.baidu.mapapi.model.inner;

/** Plain stand-in for the Baidu map SDK's inner GeoPoint (not rebuilt): a point in the SDK's own coordinates. */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
