// Stand-in for AMap 2D map SDK's AMapUtils (the map renderer can't run here).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PlaceRegistry;

public final class AMapUtils {

    /** Great-circle distance between the points in metres (spherical Earth). */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) PlaceRegistry.distanceMeters(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
