// Stand-in for the Mapbox Maps SDK for Android's UiSettings: the map's on-screen controls; only the compass
// placement is set by the app, and this stand-in draws no compass, so it is only kept.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private int compassGravity;
    private final int[] compassMargins = new int[4];

    UiSettings() {
    }

    public void setCompassGravity(int gravity) {
        compassGravity = gravity;
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
        compassMargins[0] = left;
        compassMargins[1] = top;
        compassMargins[2] = right;
        compassMargins[3] = bottom;
    }
}
