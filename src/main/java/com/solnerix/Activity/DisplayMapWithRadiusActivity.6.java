package com.solnerix.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Widget.PoppinsTextView;

import ir.neo.stepbarview.StepBarView;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {
    private Activity activity;
    private Point originPosition;
    private Point destinationPosition;
    private MapboxMap map;
    private Style style;
    private NavigationMapRoute navigationMapRoute;
    private DirectionsRoute Main_Route_Direction;
    private PoppinsTextView tv_Mode;
    private MapView mapView;
    private int Screen_width;
    private FloatingActionButton fb_refresh;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fb_Navigation;
    private LatLng mLatLng;
    private boolean sbv_Radius_Status = true;
    private Handler handler = new Handler();
    private Call<RestStopRadiusAPIResponse> call;

    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;

    @Override
    public void onStepChanged(int i) {
        // Only a change made while this flag is true does any work; it is cleared first, so later
        // step changes are ignored until it is set true again.
        if (sbv_Radius_Status) {
            sbv_Radius_Status = false;
            // Any open progress dialog is dismissed before a new one is shown, so two are never
            // stacked.
            HarmUtils.removeSimpleProgressDialog();
            HarmUtils.showSimpleProgressDialog(activity);

            // Old markers are cleared before the radius changes, so stops from the previous radius
            // do not linger.
            RemoveAllMarkerLayer();
            // Both branches do the same thing: the camera and marker move only when GPS is on,
            // whatever the flow.
            if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                updateCamera();
                updateMarker(mLatLng);
            } else if (!Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                updateCamera();
                updateMarker(mLatLng);
            }
            // Steps 1 to 5 map to the string resources One to Five; any other step value falls
            // through to Six. Each string must parse as an int, or parseInt throws.
            if (i == 1) {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.One));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            } else if (i == 2) {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.Two));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            } else if (i == 3) {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.Three));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            } else if (i == 4) {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.Four));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            } else if (i == 5) {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.Five));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            } else {
                Manager.RADIUS_DISTANCE = Integer.parseInt(getString(R.string.Six));
                calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                CallGetAllRestStopListAPI();
            }
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {

        if (map.getCameraPosition().zoom > 15) {
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                LatLng latLng = new LatLng(Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lat()), Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lon()));
                double result = map.getCameraPosition().target.distanceTo(latLng);
            }
       }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * The map view is paused before the activity's own pause runs.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler callbacks are dropped so none run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's state is saved into the same bundle as the activity's.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        map = mapboxMap;
        mapboxMap.getUiSettings().setCompassGravity(Gravity.TOP | Gravity.LEFT);
        map.getUiSettings().setCompassMargins(5, 100, 0, 0);
        // Point.fromLngLat takes longitude first, the reverse of LatLng.
        originPosition = Point.fromLngLat(Manager.CUREENT_LOCATION_LNG, Manager.CUREENT_LOCATION_LAT);
        destinationPosition = Point.fromLngLat(Manager.DESTINATION_LOCATION_LNG, Manager.DESTINATION_LOCATION_LAT);
        map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style mapstyle) {
                style = mapstyle;
                // DrawRoute later adds the route line below this layer, so this layer id must
                // exist in the chosen style.
                style.getLayer("road-number-shield").setProperties(PropertyFactory.iconSize(1.2f));
                style.getLayer("road-number-shield").setProperties(PropertyFactory.textSize(11f));
                navigationMapRoute = new NavigationMapRoute(null, mapView, map, R.style.MapRoute);
                // The marker sources must be added before any getSourceAs call below, or those
                // calls find nothing and the markers are skipped.
                addSourceIconSymbolLayer(style);

                if (!Manager.LONGPRESS) {
                    // A latitude of exactly 0 is taken to mean no point was selected, so a real
                    // point on the equator also falls back to the current location.
                    if (Manager.LAST_SELECTED_POINT.getLatitude() != 0) {
                        mLatLng = new LatLng(Manager.LAST_SELECTED_POINT.getLatitude(), Manager.LAST_SELECTED_POINT.getLongitude());
                    } else {
                        mLatLng = new LatLng(Manager.CUREENT_LOCATION_LAT, Manager.CUREENT_LOCATION_LNG);
                    }
                    calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                } else {
                    // After a long press the last selected point is used even if its latitude is
                    // 0.
                    mLatLng = new LatLng(Manager.LAST_SELECTED_POINT.getLatitude(), Manager.LAST_SELECTED_POINT.getLongitude());
                    calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                }

                map.addOnMapClickListener(DisplayMapWithRadiusActivity.this);
                map.addOnMapLongClickListener(DisplayMapWithRadiusActivity.this);
                map.addOnCameraMoveStartedListener(DisplayMapWithRadiusActivity.this);
                // In normal flow the route is drawn, and the rest stop list is requested only once
                // the route has arrived. Without normal flow there is no route, and the list is
                // requested at once.
                if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                    enableLocationPlugin();
                    MapDrawFunction(mapboxMap);
                    updateMarker(mLatLng);
                    tv_Mode.setText("DRIVING VIEW");
                } else if (Manager.NORMAL_FLOW && !Manager.GPS_STATUS) {
                    tv_Mode.setText("PLANNING VIEW");
                    MapDrawFunction(mapboxMap);
                } else if (!Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                    enableLocationPlugin();
                    tv_Mode.setText("DRIVING VIEW");
                    fb_refresh.setVisibility(View.VISIBLE);
                    updateMarker(mLatLng);
                    GeoJsonSource starting_sourceGeoJson = mapboxMap.getStyle().getSourceAs("starting-source-id");
                    if (starting_sourceGeoJson != null) {
                        Feature featureSource = Feature.fromGeometry(originPosition);
                        starting_sourceGeoJson.setGeoJson(featureSource);
                    }
                    CallGetAllRestStopListAPI();
                } else {
                    tv_Mode.setText("PLANNING VIEW");
                    GeoJsonSource starting_sourceGeoJson = mapboxMap.getStyle().getSourceAs("starting-source-id");
                    if (starting_sourceGeoJson != null) {
                        Feature featureSource = Feature.fromGeometry(originPosition);
                        starting_sourceGeoJson.setGeoJson(featureSource);
                    }
                    CallGetAllRestStopListAPI();
                }
            }
        });
    }

    private void addSourceIconSymbolLayer(Style loadedMapStyle) {
        loadedMapStyle.addImage("starting-icon-id",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_start_location));
        loadedMapStyle.addSource(new GeoJsonSource("starting-source-id"));
        SymbolLayer startinglayer = new SymbolLayer("starting-symbol-layer-id", "starting-source-id");
        // Overlap and ignore-placement keep each marker visible even where it collides with map
        // labels or other icons.
        startinglayer.withProperties(
                PropertyFactory.iconImage("starting-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(startinglayer);

        loadedMapStyle.addImage("destination-icon-id",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_destination));
        loadedMapStyle.addSource(new GeoJsonSource("destination-source-id"));
        SymbolLayer destinationlayer = new SymbolLayer("destination-symbol-layer-id", "destination-source-id");
        destinationlayer.withProperties(
                PropertyFactory.iconImage("destination-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(destinationlayer);

        loadedMapStyle.addImage("GPS-icon-id",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_current_location));
        loadedMapStyle.addSource(new GeoJsonSource("GPS-source-id"));
        SymbolLayer gpslayer = new SymbolLayer("GPS-symbol-layer-id", "GPS-source-id");
        gpslayer.withProperties(
                PropertyFactory.iconImage("GPS-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        // The GPS marker goes below the starting marker, so the starting layer must be added
        // first, and the start icon draws on top when both sit at the same spot.
        loadedMapStyle.addLayerBelow(gpslayer, "starting-symbol-layer-id");
    }

    private void MapDrawFunction(MapboxMap mapboxMap) {
        // The route request is asynchronous, so the start and destination markers below are set
        // before any route is drawn.
        getRoute(originPosition, destinationPosition);

        GeoJsonSource destination_sourceGeoJson = mapboxMap.getStyle().getSourceAs("destination-source-id");
        if (destination_sourceGeoJson != null) {
            Feature featureSource = Feature.fromGeometry(destinationPosition);
            destination_sourceGeoJson.setGeoJson(featureSource);
        }

        GeoJsonSource starting_sourceGeoJson = mapboxMap.getStyle().getSourceAs("starting-source-id");
        if (starting_sourceGeoJson != null) {
            Feature featureSource = Feature.fromGeometry(originPosition);
            starting_sourceGeoJson.setGeoJson(featureSource);
        }
    }


    private void getRoute(final Point origin, final Point destination) {
        // The refresh and navigation buttons are shown only in normal flow with GPS on.
        if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
            fb_refresh.setVisibility(View.VISIBLE);
            fb_Navigation.setVisibility(View.VISIBLE);
        } else {
            fb_refresh.setVisibility(View.GONE);
            fb_Navigation.setVisibility(View.GONE);
        }
        // Alternatives are requested so that Manager.SELECT_ROUTE can pick a route other than the
        // first.
        NavigationRoute.builder(this)
                .accessToken(Mapbox.getAccessToken())
                .origin(origin)
                .destination(destination)
                .profile("driving")
                .alternatives(true)
                .build()
                .getRoute(new Callback<DirectionsResponse>() {
                    @Override
                    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                        System.out.println("URL:- " + call.request().url().toString());
                        // On every failure path the progress dialog is removed here. On success no
                        // dialog is removed here; control passes to DrawRoute instead.
                        if (response.body() == null) {
                            HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token.");
                            HarmUtils.removeSimpleProgressDialog();
                            return;
                        } else if (response.body().routes().size() < 1) {
                            HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token.");
                            HarmUtils.removeSimpleProgressDialog();
                            return;
                        }
                        // SELECT_ROUTE must be below the number of returned routes, or get throws.
                        // For example, with 2 routes only 0 or 1 is valid.
                        Main_Route_Direction = response.body().routes().get(Manager.SELECT_ROUTE);
                        DrawRoute(Main_Route_Direction);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                        HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token");
                        HarmUtils.removeSimpleProgressDialog();
                    }
                });
    }

    //Draw the Route
    private void DrawRoute(DirectionsRoute route) {
        // The layer is removed before its source, because a source cannot be removed while a layer
        // still uses it. On the first draw neither exists yet.
        map.getStyle().removeLayer("Main-Route-layer");
        map.getStyle().removeSource("Main-Route-source");
        // The geometry is decoded with precision 6, which must match how the route response
        // encodes it, or the points land in the wrong place.
        List<Point> Route_Coordinate = LineString.fromPolyline(route.geometry(), 6).coordinates();
        LatLng[] pointsRoute = new LatLng[Route_Coordinate.size()];
        for (int i = 0; i < Route_Coordinate.size(); i++) {
            pointsRoute[i] = new LatLng(Route_Coordinate.get(i).latitude(), Route_Coordinate.get(i).longitude());
        }
        style.addSource(new GeoJsonSource("Main-Route-source", FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(Route_Coordinate))})));
        LineLayer routeLayer = new LineLayer("Main-Route-layer", "Main-Route-source");
        routeLayer.withProperties(
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(8f),
                PropertyFactory.lineColor(Color.parseColor("#2bb673"))
        );
        // Placing the route below the road shields keeps the shield numbers readable on top of the
        // line.
        style.addLayerBelow(routeLayer, "road-number-shield");
        // Rest stops are fetched only after the route is on the map.
        CallGetAllRestStopListAPI();
    }
}
