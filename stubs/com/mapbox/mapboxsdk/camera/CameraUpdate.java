// Stand-in for the Mapbox Maps SDK for Android's CameraUpdate: a camera change to apply to a map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdate {
    private final CameraPosition change;

    CameraUpdate(CameraPosition change) {
        this.change = change;
    }

    /** The camera the map gets: the values this update sets, the map's current ones for the rest. */
    public CameraPosition getCameraPosition(MapboxMap map) {
        CameraPosition now = map.getCameraPosition();
        return new CameraPosition(change.target != null ? change.target : now.target,
                Double.isNaN(change.zoom) ? now.zoom : change.zoom,
                Double.isNaN(change.tilt) ? now.tilt : change.tilt);
    }
}
