// Stand-in for the Mapbox Navigation SDK for Android's NavigationMapRoute, which draws routes on a map and
// reports a tap on an alternative route. The app gives it no routes (it draws its own route lines), so this
// stand-in only keeps the listener and the alternatives setting it is given.
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class NavigationMapRoute {
    private OnRouteSelectionChangeListener onRouteSelectionChangeListener;
    private boolean alternativesVisible = true;

    /** navigation: the navigation session, none here (the app passes null); styleRes: the route line style. */
    public NavigationMapRoute(Object navigation, MapView mapView, MapboxMap mapboxMap, int styleRes) {
    }

    public void setOnRouteSelectionChangeListener(OnRouteSelectionChangeListener listener) {
        onRouteSelectionChangeListener = listener;
    }

    public void showAlternativeRoutes(boolean alternativesVisible) {
        this.alternativesVisible = alternativesVisible;
    }

    /** For tests: the listener the app set (call it to act as a tap on a route). */
    public OnRouteSelectionChangeListener getOnRouteSelectionChangeListener() {
        return onRouteSelectionChangeListener;
    }

    /** For tests. */
    public boolean isShowingAlternativeRoutes() {
        return alternativesVisible;
    }
}
