package com.baidu.mapapi.bikenavi.model;

/** Plain stand-in for the Baidu navigation SDK's RouteGuideKind (not rebuilt): the kind of a turn on the route. */
public enum RouteGuideKind {
    STRAIGHT, TURN_LEFT, TURN_RIGHT, TURN_BACK
}
