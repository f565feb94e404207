// Stand-in only (no such class in AMap's SDK; AMap's web services can't be reached here): the places the stand-in's
// geocoding, reverse geocoding, input tips and location fixes answer from. It starts empty, so with nothing added
// every search finds nothing; a caller (e.g. a test) adds the places it wants known. No place is made up here.
package com.amap.api.services.core;

import com.amap.api.services.geocoder.GeocodeAddress;

import java.util.ArrayList;
import java.util.List;

public final class PlaceRegistry {
    private static final List<GeocodeAddress> PLACES = new ArrayList<GeocodeAddress>();

    public static synchronized void add(GeocodeAddress place) {
        PLACES.add(place);
    }

    public static synchronized void clear() {
        PLACES.clear();
    }

    public static synchronized List<GeocodeAddress> all() {
        return new ArrayList<GeocodeAddress>(PLACES);
    }

    /** The known place nearest to the point within radiusMeters, or null. */
    public static synchronized GeocodeAddress nearest(double latitude, double longitude, double radiusMeters) {
        GeocodeAddress best = null;
        double bestDistance = Double.MAX_VALUE;
        for (GeocodeAddress place : PLACES) {
            LatLonPoint p = place.getLatLonPoint();
            double d = distanceMeters(latitude, longitude, p.getLatitude(), p.getLongitude());
            if (d <= radiusMeters && d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres (spherical Earth). */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
