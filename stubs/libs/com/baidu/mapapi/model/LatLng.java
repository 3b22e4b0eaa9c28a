package com.baidu.mapapi.model;

/** Plain stand-in for the Baidu map SDK's LatLng (not rebuilt): a point given in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
