// Stand-in for the Mapbox Navigation SDK for Android's OnRouteSelectionChangeListener: told when the user
// makes another route the primary one.
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public interface OnRouteSelectionChangeListener {
    void onNewPrimaryRouteSelected(DirectionsRoute directionsRoute);
}
