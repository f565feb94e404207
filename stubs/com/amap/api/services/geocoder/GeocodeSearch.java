// Stand-in for AMap search SDK's GeocodeSearch (AMap's web geocoding service can't be reached here). It answers
// only from the places added to PlaceRegistry (empty unless a caller adds some), on the main thread, with result
// code 1000 (AMap's success code):
// - reverse geocode: the known place nearest to the point within the query radius; where none is, an address
//   whose fields are all "" (nothing known there);
// - geocode: the known places whose full address contains the query text or is contained in it (maybe none).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceRegistry;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in AMap's (GCJ-02) system. */
    public static final String AMAP = "autonavi";

    static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse geocode; the answer goes to onRegeocodeSearched. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        GeocodeAddress place = PlaceRegistry.nearest(p.getLatitude(), p.getLongitude(), query.getRadius());
        final RegeocodeAddress address = place == null
                ? new RegeocodeAddress("", "", "", "", "", "")
                : new RegeocodeAddress(place.getFormatAddress(), place.getProvince(), place.getCity(),
                place.getCityCode(), place.getDistrict(), place.getAdcode());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), SUCCESS);
                }
            }
        });
    }

    /** Geocode; the answer goes to onGeocodeSearched. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        String text = query.getLocationName() == null ? "" : query.getLocationName().trim();
        if (!text.isEmpty()) {
            for (GeocodeAddress place : PlaceRegistry.all()) {
                String full = place.getFormatAddress();
                if (full != null && !full.isEmpty() && (text.contains(full) || full.contains(text))) {
                    found.add(place);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, found), SUCCESS);
                }
            }
        });
    }
}
