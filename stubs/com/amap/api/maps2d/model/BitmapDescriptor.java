// Stand-in for AMap 2D map SDK's BitmapDescriptor (the map renderer can't run here): a marker image, kept as
// what it was made from (a drawable resource id or a view) since nothing is drawn.
package com.amap.api.maps2d.model;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
