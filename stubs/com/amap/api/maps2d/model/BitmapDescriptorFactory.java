// Stand-in for AMap 2D map SDK's BitmapDescriptorFactory (the map renderer can't run here).
package com.amap.api.maps2d.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
