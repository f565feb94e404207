// Stand-in for AMap 2D map SDK's AMap (the map renderer can't run here): keeps the markers, circles and camera the
// caller sets. moveCamera/animateCamera apply at once (no animation) and then call the camera listener's
// onCameraChange and onCameraChangeFinish; zoom stays within 3..19 as on AMap's 2D map. The camera starts at
// (0, 0), zoom 10. A tap on the MapView reaches the map-click listener with the tapped point. While my-location is
// on and the map is not paused, the location source is activated (after the current main-loop turn).
package com.amap.api.maps2d;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private boolean paused;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
    };

    private final Runnable activation = new Runnable() {
        @Override
        public void run() {
            if (myLocationEnabled && locationSource != null && !locationActive && !paused) {
                locationActive = true;
                locationSource.activate(myLocationListener);
            }
        }
    };

    AMap() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        camera = new CameraPosition(target, zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** As moveCamera (nothing is animated). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** The markers on the map (not removed), oldest first. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Stand-in only: the circles on the map (not removed), oldest first. */
    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        deactivateLocation();
        locationSource = source;
        handler.post(activation);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            handler.post(activation);
        } else {
            deactivateLocation();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    void onTap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void onResume() {
        paused = false;
        handler.post(activation);
    }

    void onPause() {
        paused = true;
        deactivateLocation();
    }

    void onDestroy() {
        paused = true;
        deactivateLocation();
        markers.clear();
        circles.clear();
    }

    void save(Bundle out) {
        out.putDouble("amap.camera.lat", camera.target.latitude);
        out.putDouble("amap.camera.lng", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
    }

    void restore(Bundle in) {
        if (in != null && in.containsKey("amap.camera.zoom")) {
            camera = new CameraPosition(new LatLng(in.getDouble("amap.camera.lat"), in.getDouble("amap.camera.lng")),
                    in.getFloat("amap.camera.zoom"));
        }
    }

    private void deactivateLocation() {
        handler.removeCallbacks(activation);
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }
}
