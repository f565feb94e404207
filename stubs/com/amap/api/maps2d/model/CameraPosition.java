// Stand-in for AMap 2D map SDK's CameraPosition (the map renderer can't run here): the map's centre and zoom.
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
