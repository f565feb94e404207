// Stand-in for AMap 2D map SDK's LocationSource (the map renderer can't run here): the app's position provider for
// the my-location dot; the AMap stand-in activates it while my-location is on and the map is not paused.
package com.amap.api.maps2d;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
