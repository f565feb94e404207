// Stand-in for AMap location SDK's AMapLocationListener (AMap's location service can't be reached here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
