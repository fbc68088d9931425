// Stand-in for the Mapbox Maps SDK for Android's MapView: the view showing a MapboxMap. It draws no tiles; it
// owns the map, hands it to getMapAsync, keeps the camera across saved state, and turns a tap / long press
// on it into the map's click / long-click with the LatLng under the finger.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "mapbox_camera";
    private final MapboxMap map = new MapboxMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private boolean pressed;
    private boolean longPressed;
    private float downX;
    private float downY;
    /** Where the click being performed is; null means the centre of the view. */
    private PointF clickAt;
    private final Runnable longPress = () -> {
        longPressed = true;
        map.onLongClick(new PointF(downX, downY));
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the map over on the main looper, after the caller's current work, unless the view is destroyed. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (saved != null) {
            map.setCameraPosition(new CameraPosition(new LatLng(saved[0], saved[1]), saved[2], saved[3]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom, camera.tilt});
    }

    // There is no renderer to start, stop or trim here.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacks(longPress);
    }

    /** DOWN then UP without moving past the touch slop is a tap; held past the long-press timeout, a long press. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                longPressed = false;
                mainHandler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    pressed = false;
                    mainHandler.removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
                mainHandler.removeCallbacks(longPress);
                if (pressed && !longPressed) {
                    clickAt = new PointF(downX, downY);
                    performClick();
                    clickAt = null;
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mainHandler.removeCallbacks(longPress);
                pressed = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** A click reaches the map's click listeners: at the tapped point, or at the centre when performed without a touch. */
    @Override
    public boolean performClick() {
        super.performClick();
        map.onClick(clickAt != null ? clickAt : new PointF(getWidth() / 2f, getHeight() / 2f));
        return true;
    }
}
