// Stand-in for AMap 2D map SDK's BitmapDescriptor (the map renderer can't run here): a marker image; nothing is
// drawn, so it holds nothing.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
}
