// Stand-in for the Mapbox Maps SDK for Android's LatLng: a latitude/longitude pair in degrees.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    /** Mean radius of the earth in metres, for great-circle distances. */
    private static final double EARTH_RADIUS_M = 6371008.8;
    private final double latitude;
    private final double longitude;

    public LatLng() {
        this(0, 0);
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle (haversine) distance to other, in metres. */
    public double distanceTo(LatLng other) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
