// Stand-in for the Mapbox Maps SDK for Android's CameraPosition: where the map camera looks (target, zoom, tilt).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
    /** A null target or a NaN zoom/tilt means "not set": applying the position keeps the current value. */
    public final LatLng target;
    public final double zoom;
    public final double tilt;

    public CameraPosition(LatLng target, double zoom, double tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    public static final class Builder {
        private LatLng target;
        private double tilt = Double.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, Double.NaN, tilt);
        }
    }
}
