// Stand-in for the Mapbox Maps SDK for Android's Projection: converts between LatLng and screen pixels of the
// MapView. Flat Web Mercator at the camera's zoom with 512-pixel tiles, the camera target at the view's centre
// (tilt is not drawn, so it is not applied).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double TILE_SIZE = 512;
    private static final double MAX_LATITUDE = 85.051128779806;
    private final MapboxMap map;
    private final View view;

    Projection(MapboxMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double x = mercatorX(latLng.getLongitude(), world) - mercatorX(camera.target.getLongitude(), world);
        double y = mercatorY(latLng.getLatitude(), world) - mercatorY(camera.target.getLatitude(), world);
        return new PointF((float) (x + view.getWidth() / 2.0), (float) (y + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double x = mercatorX(camera.target.getLongitude(), world) + point.x - view.getWidth() / 2.0;
        double y = mercatorY(camera.target.getLatitude(), world) + point.y - view.getHeight() / 2.0;
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    private static double mercatorY(double latitude, double world) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2 * world;
    }
}
