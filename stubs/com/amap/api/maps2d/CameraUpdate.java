// Stand-in for AMap 2D map SDK's CameraUpdate (the map renderer can't run here): a camera change to apply; a null
// target or NaN zoom keeps the current one.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
