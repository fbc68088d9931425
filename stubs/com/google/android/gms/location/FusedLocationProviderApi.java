// Stand-in for Google Play services' FusedLocationProviderApi: location updates, here taken from Android's
// LocationManager (the GPS provider for high accuracy, the network provider otherwise) on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** Needs a connected client built with LocationServices.API; each new location goes to listener. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected with LocationServices.API");
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        android.location.LocationListener updates = listener::onLocationChanged;
        requests.put(listener, updates);
        manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                updates, Looper.getMainLooper());
    }

    /** Needs a connected client; the listener gets no more locations. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet");
        }
        android.location.LocationListener updates = requests.remove(listener);
        if (updates != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }
}
