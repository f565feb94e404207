// Stand-in for AMap location SDK's AMapLocationClient (AMap's location service can't be reached here). It takes
// the position from the device itself: startLocation answers the listener once, on the main thread, with
// - error 12 when the app holds neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION;
// - error 13 when no LocationManager provider has a last known location;
// - else a fix (error 0) at the newest last known location, its address fields taken from the nearest place
//   added to PlaceRegistry within 1000 m ("" when there is none).
// Repeated locating (once-location off) is not done: each startLocation gives one answer.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceRegistry;
import com.amap.api.services.geocoder.GeocodeAddress;

public class AMapLocationClient {
    private static final double ADDRESS_RADIUS_METERS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locateNow());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        handler.removeCallbacks(locate);
        listener = null;
    }

    private AMapLocation locateNow() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location l;
                try {
                    l = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    l = null;
                }
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            }
        }
        if (newest == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的定位来源");
        }
        AMapLocation fix = new AMapLocation(newest);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        GeocodeAddress place = PlaceRegistry.nearest(newest.getLatitude(), newest.getLongitude(), ADDRESS_RADIUS_METERS);
        if (place != null) {
            fix.setProvince(place.getProvince());
            fix.setCity(place.getCity());
            fix.setCityCode(place.getCityCode());
            fix.setDistrict(place.getDistrict());
            fix.setAdCode(place.getAdcode());
            fix.setAddress(place.getFormatAddress());
        }
        return fix;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
