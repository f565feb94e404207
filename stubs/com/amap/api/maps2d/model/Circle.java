// Stand-in for AMap 2D map SDK's Circle (the map renderer can't run here): a circle the AMap stand-in keeps until
// it is removed.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> owner;

    /** Made by AMap.addCircle; owner is the map's list of circles. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getCenter() {
        return options.center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return options.radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
