// Stand-in for the Mapbox Maps SDK for Android's OnMapReadyCallback: receives the map from MapView.getMapAsync.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
