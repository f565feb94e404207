// Stand-in for AMap 2D map SDK's AMapUtils (the map renderer can't run here).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class AMapUtils {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    /** Great-circle distance between the points in metres (spherical Earth). */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        double p1 = Math.toRadians(start.latitude);
        double p2 = Math.toRadians(end.latitude);
        double dp = p2 - p1;
        double dl = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (float) (2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }
}
