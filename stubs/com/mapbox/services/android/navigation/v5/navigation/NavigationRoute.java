// Stand-in for the Mapbox Navigation SDK for Android's NavigationRoute: a driving-directions request, handed on
// to the Mapbox Java SDK's MapboxDirections client. The service address is the app's string resource
// "MAP_BASE_URL" (e.g. "http://localhost:8089/").
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;

import retrofit2.Callback;

public final class NavigationRoute {
    private final MapboxDirections directions;

    private NavigationRoute(MapboxDirections directions) {
        this.directions = directions;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** Sends the request; the callback gets the response on the main looper. */
    public void getRoute(Callback<DirectionsResponse> callback) {
        directions.enqueueCall(callback);
    }

    public static final class Builder {
        private final MapboxDirections.Builder directions = MapboxDirections.builder();

        Builder(Context context) {
            // Unlike the SDK's builder, which defaults to the Mapbox API address, this stub takes
            // the address from a string resource and throws when that resource is missing.
            int id = context.getResources().getIdentifier("MAP_BASE_URL", "string", context.getPackageName());
            if (id == 0) {
                throw new IllegalStateException("string resource MAP_BASE_URL (the map services' address) is missing");
            }
            // The SDK's builder also requests voice and banner instructions, which are not asked
            // for here.
            directions.baseUrl(context.getString(id))
                    .profile(DirectionsCriteria.PROFILE_DRIVING)
                    .overview(DirectionsCriteria.OVERVIEW_FULL)
                    .steps(true)
                    .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6);
        }

        public Builder accessToken(String accessToken) {
            directions.accessToken(accessToken);
            return this;
        }

        public Builder origin(Point origin) {
            directions.origin(origin);
            return this;
        }

        public Builder destination(Point destination) {
            directions.destination(destination);
            return this;
        }

        public Builder profile(String profile) {
            directions.profile(profile);
            return this;
        }

        public Builder alternatives(Boolean alternatives) {
            directions.alternatives(alternatives);
            return this;
        }

        public NavigationRoute build() {
            return new NavigationRoute(directions.build());
        }
    }
}
