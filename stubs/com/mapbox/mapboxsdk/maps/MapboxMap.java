// Stand-in for the Mapbox Maps SDK for Android's MapboxMap: the map shown by a MapView, with its style, camera,
// projection, feature queries, click / long-click / camera listeners and snapshots.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    /** Reason given to OnCameraMoveStartedListener when the app moves the camera. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<OnCameraMoveStartedListener> cameraMoveStartedListeners = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public interface OnMapClickListener {
        /** True when the click was handled; later listeners then don't get it. */
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Loads the base style (see Style) and hands it over on the main looper, as a load from the network would. */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        mainHandler.post(() -> {
            style = new Style();
            if (callback != null) {
                callback.onStyleLoaded(style);
            }
        });
    }

    /** The loaded style, or null while it is loading. */
    public Style getStyle() {
        return style;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once (nothing is drawn in between). */
    public void animateCamera(CameraUpdate update) {
        for (OnCameraMoveStartedListener listener : new ArrayList<>(cameraMoveStartedListeners)) {
            listener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        }
        camera = update.getCameraPosition(this);
    }

    void setCameraPosition(CameraPosition position) {
        camera = position;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * The features of the given layers (all layers when none is named) that are visible and whose source's
     * Point geometries fall inside the rectangle of screen pixels, topmost layer first.
     */
    public List<Feature> queryRenderedFeatures(RectF rect, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) {
            return found;
        }
        List<Layer> layers = new ArrayList<>(style.getLayers());
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds.length > 0 && !contains(layerIds, layer.getId())
                    || Property.NONE.equals(layer.getVisibility().getValue())) {
                continue;
            }
            Source source = style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource) || ((GeoJsonSource) source).getFeatureCollection().features() == null) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatureCollection().features()) {
                if (feature.geometry() instanceof Point) {
                    Point point = (Point) feature.geometry();
                    PointF pixel = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                    if (pixel.x >= rect.left && pixel.x <= rect.right && pixel.y >= rect.top && pixel.y <= rect.bottom) {
                        found.add(feature);
                    }
                }
            }
        }
        return found;
    }

    private static boolean contains(String[] ids, String id) {
        for (String each : ids) {
            if (each.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListeners.add(listener);
    }

    /** A tap on the MapView at this pixel. */
    void onClick(PointF pixel) {
        LatLng point = projection.fromScreenLocation(pixel);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(point)) {
                return;
            }
        }
    }

    /** A long press on the MapView at this pixel. */
    void onLongClick(PointF pixel) {
        LatLng point = projection.fromScreenLocation(pixel);
        for (OnMapLongClickListener listener : new ArrayList<>(longClickListeners)) {
            if (listener.onMapLongClick(point)) {
                return;
            }
        }
    }

    /** Draws the MapView into a bitmap of its size (at least 1 x 1) and hands it over on the main looper. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
                    Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }
}
