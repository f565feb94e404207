// Stand-in for AMap 2D map SDK's UiSettings (the map renderer can't run here): the map's own controls; nothing is
// drawn.
package com.amap.api.maps2d;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
