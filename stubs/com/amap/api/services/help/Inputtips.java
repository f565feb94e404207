// Stand-in for AMap search SDK's Inputtips (AMap's web tips service can't be reached here). It answers only from
// the places added to PlaceRegistry (empty unless a caller adds some): the places whose full address contains the
// keyword, limited to the query's city (name, city code or adcode) when city limit is on and a city is given.
// The answer goes to the listener on the main thread with code 1000 (AMap's success code).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceRegistry;
import com.amap.api.services.geocoder.GeocodeAddress;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        String city = query.getCity() == null ? "" : query.getCity().trim();
        if (!keyword.isEmpty()) {
            for (GeocodeAddress place : PlaceRegistry.all()) {
                String full = nonNull(place.getFormatAddress());
                if (!full.contains(keyword)) {
                    continue;
                }
                if (query.getCityLimit() && !city.isEmpty() && !city.equals(place.getCity())
                        && !city.equals(place.getCityCode()) && !city.equals(place.getAdcode())) {
                    continue;
                }
                String district = nonNull(place.getProvince()) + nonNull(place.getCity()) + nonNull(place.getDistrict());
                String address = full.startsWith(district) ? full.substring(district.length()) : full;
                tips.add(new Tip(address, district, address));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
