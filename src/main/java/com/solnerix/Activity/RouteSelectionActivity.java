/*
 * Shows driving routes from the current location to the destination on a Mapbox map, lets the user
 * choose between the first two routes returned, and overlays rest-stop markers fetched from the
 * app's server. Once the map style loads, onMapReady requests routes; onResponse fills the route
 * labels, draws the lines with DrawRoute and then starts CallGetAllRestStopListAPI. That request
 * may chain into CallUserLastRestStopListAPI before PlaceMarkerOnMapRouteRestStop draws the
 * markers in three icon sets. Start and destination, the chosen route index and the marker filters
 * pass through static fields of Manager, which this class both reads and writes. The progress
 * dialog opened in onCreate is closed by the failure paths of these requests or, when drawing
 * succeeds, at the end of PutServiceMarker.
 */
package com.solnerix.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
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
import com.mapbox.services.android.navigation.ui.v5.route.OnRouteSelectionChangeListener;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as its own click, touch, map-click and Directions callback, so one instance receives every
 * UI event and the route reply. onResponse and onFailure belong to the Directions request made in
 * getRoute, while the rest-stop requests use anonymous callbacks.
 */
public class RouteSelectionActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, View.OnTouchListener, Callback<DirectionsResponse>, MapboxMap.OnMapClickListener {
    private static final String TAG = "RouteSelectionActivity";
    /**
     * Suffixes appended to a rest stop's id to name its marker image, layer and source; for a stop
     * id "42" these are "42-icon-id", "42-symbol-layer-id" and "42-source-id". onMapClick builds
     * the layer name the same way, so changing a suffix changes every lookup together.
     */
    private final String icon_id = "-icon-id";
    private final String layer_id = "-symbol-layer-id";
    private final String source_id = "-source-id";
    private MapboxMap map;
    private MapView mapView;
    private Style style;
    private Point originPosition;
    private Point destinationPosition;
    private NavigationMapRoute navigationMapRoute;
    /**
     * First two routes of the last Directions reply; the route-selection listener compares the
     * first leg's summary with Main_Route_Direction to tell which one became primary.
     */
    private DirectionsRoute Main_Route_Direction;
    private DirectionsRoute ALT_Route_Direction;
    /**
     * All routes of the last reply, in server order. DrawRoute indexes it directly, so index 0 is
     * the main route and index 1 exists only when at least two routes came back.
     */
    private ArrayList<DirectionsRoute> directionsRoutes;
    private Activity activity;
    private ImageButton ib_Share;
    private Button btn_Route1, btn_Route2, Btn_Map_Route1, Btn_Map_Route2,btn_Submit;
    private RelativeLayout dragView,CustomToolbar,Normal_View;
    private CenteredToolbar toolbar;
    private TextView Tv_RouteInformation;
    private LinearLayout LV_btn_Route1, LV_btn_Route2, LV_Map_Route1, LV_Map_Route2,lv_collapse;
    private View view_Route1,view_Route2;
    private RelativeLayout lv_Direct_Route;
    private ApiInterface apiInterface;
    private PreferenceHelper preferenceHelper;
    /**
     * Rest stops within the radius from the last rest-stop reply; drawn by PlaceMarkerOnMap and
     * also the list onMapClick searches for tapped markers.
     */
    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    /**
     * Stops grouped by the selected services, drawn by PutServiceMarker; replaced with a new empty
     * list at the start of each rest-stop request.
     */
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;
    private final Handler handler = new Handler();
    /**
     * Holds only the most recently created marker layer; each add*IconSymbolLayer call that
     * creates a layer overwrites it, while the style keeps the layers themselves.
     */
    private SymbolLayer MarkerSymbolLayer = null;
    /**
     * Set to fixed hex colours on each DrawRoute call; Color.parseColor needs the "#RRGGBB" form
     * used there.
     */
    private String MainRouteColor="",AltRouteColor="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox has to be initialised with the access token before setContentView inflates the
        // MapView from the layout; swapping these two steps makes inflation fail.
        Mapbox.getInstance(this, getString(R.string.MAP_BOX_ACCESS_TOKEN));
        setContentView(R.layout.custom_layout_route_selection);
        ib_Share = findViewById(R.id.ib_Share);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.Route_selection));
        activity = RouteSelectionActivity.this;
        mapView = findViewById(R.id.mapView);
        // The MapView receives onCreate with the saved state before getMapAsync is called;
        // onMapReady then arrives through this class's OnMapReadyCallback.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Resets the shared long-press flag and last selected point in Manager each time this
        // screen is created.
        Manager.LONGPRESS = false;
        Manager.LAST_SELECTED_POINT = new LatLng();
        // With no base URL configured, only the connectivity check runs: no progress dialog is
        // shown and SetAllControl is skipped, so the views and the API client are not set up.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(RouteSelectionActivity.this);
        } else {
            // The dialog shown here stays up across the route request and the rest-stop requests;
            // their error branches or PutServiceMarker remove it.
            HarmUtils.showSimpleProgressDialog(RouteSelectionActivity.this);
            SetAllControl(savedInstanceState);
        }
    }
    /**
     * Binds the views and creates the lists and API client that the response callbacks use later;
     * savedInstanceState is passed in but not read.
     */
    private void SetAllControl(Bundle savedInstanceState) {
        preferenceHelper = new PreferenceHelper(RouteSelectionActivity.this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Created here rather than at declaration, so these lists exist only when onCreate takes
        // the branch that calls this method.
        restStopRadiusListItemses = new ArrayList<>();
        directionsRoutes = new ArrayList<>();
        lv_collapse=findViewById(R.id.lv_collapse);
        Normal_View=findViewById(R.id.Normal_View);
        CustomToolbar=findViewById(R.id.CustomToolbar);
        dragView = findViewById(R.id.dragView);
        Tv_RouteInformation = findViewById(R.id.Tv_RouteInformation);
        LV_btn_Route1 = findViewById(R.id.LV_btn_Route1);
        LV_btn_Route2 = findViewById(R.id.LV_btn_Route2);
        btn_Route1 = findViewById(R.id.btn_Route1);
        btn_Route2 = findViewById(R.id.btn_Route2);
        LV_Map_Route1 = findViewById(R.id.LV_Map_Route1);
        LV_Map_Route2 = findViewById(R.id.LV_Map_Route2);
        Btn_Map_Route1 = findViewById(R.id.Btn_Map_Route1);
        Btn_Map_Route2 = findViewById(R.id.Btn_Map_Route2);
        btn_Submit=findViewById(R.id.btn_Submit);
        view_Route1=findViewById(R.id.view_Route1);
        view_Route2=findViewById(R.id.view_Route2);
        lv_Direct_Route=findViewById(R.id.lv_Direct_Route);
        // Listeners are attached only after every view above has been found, because
        // SetAllClickListener dereferences them.
        SetAllClickListener();
    }
    /**
     * The map view gets a touch listener rather than a click listener so onTouch can keep a
     * scrolling parent from taking its gestures.
     */
    private void SetAllClickListener() {
        ib_Share.setOnClickListener(this);
        LV_btn_Route1.setOnClickListener(this);
        LV_btn_Route2.setOnClickListener(this);
        LV_Map_Route1.setOnClickListener(this);
        LV_Map_Route2.setOnClickListener(this);
        btn_Submit.setOnClickListener(this);
        lv_collapse.setOnClickListener(this);
        Normal_View.setOnClickListener(this);
        mapView.setOnTouchListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_Share:
                Manager.sendCustomEvent(this,getString(R.string.road_share));
                // The toolbar title doubles as a mode flag: it reads Route_selection while
                // Normal_View is shown and Practical_Route while the direct-route panel is open
                // (see the lv_collapse and Normal_View cases). In the first mode the screen is
                // captured through the clicked view; otherwise the map is rendered with
                // map.snapshot.
                if (toolbar.getTitle().toString().equals(getString(R.string.Route_selection))) {
                    HarmUtils.showSimpleProgressDialog(activity);
                    Bitmap bitmap = HarmUtils.getScreenShot(v, activity);
                    HarmUtils.store(bitmap, activity);
                } else {
                    // map is set only in onMapReady, so this branch depends on the map having
                    // become ready; the bitmap comes back later in onSnapshotReady and is stored
                    // from there.
                    map.snapshot(new MapboxMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            HarmUtils.store(snapshot, activity);
                        }
                    });
                }
                break;
            case R.id.LV_btn_Route1:
                Manager.sendCustomEvent(this,getString(R.string.road_finish));
                // Choosing from the list moves straight on to the next screen; choosing on the map
                // (the LV_Map_Route cases) stays on this screen and redraws instead.
                Manager.SELECT_ROUTE = 0;
                HarmUtils.openActivity(this, DisplayMapWithRadiusActivity.class);
                break;
            case R.id.LV_btn_Route2:
                Manager.sendCustomEvent(this,getString(R.string.road_finish));
                Manager.SELECT_ROUTE = 1;
                HarmUtils.openActivity(this, DisplayMapWithRadiusActivity.class);
                break;
            case R.id.LV_Map_Route1:
                Manager.sendCustomEvent(this,getString(R.string.road_finish));
                Manager.SELECT_ROUTE = 0;
                // The two indicator views mirror the selection: colorPrimary marks the chosen
                // route and Background_Overlay the other. The route-selection listener in
                // onMapReady sets the same pair of colours.
                view_Route1.setBackground(ContextCompat.getDrawable(activity, R.color.colorPrimary));
                view_Route2.setBackground(ContextCompat.getDrawable(activity, R.color.Background_Overlay));
                // DrawRoute(0) puts route 0 on top as the main line and route 1 underneath it, if
                // there is a route 1.
                DrawRoute(0);
                break;
            case R.id.LV_Map_Route2:
                Manager.sendCustomEvent(this,getString(R.string.road_finish));
                Manager.SELECT_ROUTE = 1;
                view_Route1.setBackground(ContextCompat.getDrawable(activity, R.color.Background_Overlay));
                view_Route2.setBackground(ContextCompat.getDrawable(activity, R.color.colorPrimary));
                // DrawRoute(1) reads directionsRoutes.get(1); this button's container is made
                // visible only when the reply held more than one route.
                DrawRoute(1);
                break;
            case R.id.btn_Submit:
                // Opens the next screen with whatever value Manager.SELECT_ROUTE already holds
                // from the last route choice.
                HarmUtils.openActivity(this, DisplayMapWithRadiusActivity.class);
                if (Manager.SELECT_ROUTE==0) {

                } else {

                }
                break;
            case R.id.lv_collapse:
                // Closing the direct-route panel: the slide-down animation starts before the view
                // is set to GONE, and the list view and the Route_selection title that the share
                // case tests are restored.
                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                lv_Direct_Route.startAnimation(slideDown);
                lv_Direct_Route.setVisibility(View.GONE);
                Normal_View.setVisibility(View.VISIBLE);
                toolbar.setTitle(getString(R.string.Route_selection));
                break;
            case R.id.Normal_View:
                // Opening the panel sets the Practical_Route title, which makes the share button
                // take a map snapshot instead of a view capture.
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                lv_Direct_Route.startAnimation(slideUp);
                lv_Direct_Route.setVisibility(View.VISIBLE);
                Normal_View.setVisibility(View.GONE);
                toolbar.setTitle(getString(R.string.Practical_Route));
                break;
        }
    }
    /**
     * Builds Manager.Total_Highway, a "|"-separated list of road references taken from the steps
     * of the first leg, then opens DisplayMapWithRadiusActivity. New references are appended to
     * the existing value, so references from earlier calls stay in it.
     */
    private void getAllHighwayFromRouteRespomse(DirectionsRoute choice_Direction) {
        for (int j = 0; j < choice_Direction.legs().get(0).steps().size(); j++) {
            if (choice_Direction.legs().get(0).steps().get(j).ref() != null) {
                String temp_ref = choice_Direction.legs().get(0).steps().get(j).ref();
                // Direction words are joined to the number with "@", alternate markers are
                // dropped, and "; " between several refs becomes "|". " Alternate" is removed
                // before " Alt"; in the other order " Alternate" would leave "ernate" behind.
                // Example: "I 5 North; US 101" becomes "I 5@North|US 101".
                temp_ref = temp_ref.replace(" North", "@North").replace(" West", "@West").replace(" South", "@South").replace(" Alternate", "").replace(" Alt", "").replace(" East", "@East").replace("; ", "|").trim();
                // The duplicate test is a substring search on the whole accumulated string, so a
                // ref contained in one already stored, such as "I 5" after "I 50|", is not added
                // again.
                if (!Manager.Total_Highway.contains(temp_ref)) {
                    Manager.Total_Highway += temp_ref + "|";
                }
            }
        }
        // Spaces become hyphens only after the loop, so the example above ends as
        // "I-5@North|US-101|", with a trailing separator.
        Manager.Total_Highway = Manager.Total_Highway.replace(" ", "-").trim();
        HarmUtils.openActivity(RouteSelectionActivity.this, DisplayMapWithRadiusActivity.class);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback below is passed on to the MapView, as the Mapbox SDK requires;
        // the null checks cover mapView not having been assigned.
        if (mapView != null) {
            mapView.onStart();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            // Drops any messages still pending on the activity's handler when the screen resumes.
            handler.removeCallbacksAndMessages(null);
            mapView.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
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
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        map = mapboxMap;
        map.addOnMapClickListener(this);
        mapboxMap.getUiSettings().setCompassGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Point.fromLngLat takes longitude first; the LatLng used for the camera at the end of
        // this method takes latitude first.
        originPosition = Point.fromLngLat(Manager.CUREENT_LOCATION_LNG, Manager.CUREENT_LOCATION_LAT);
        destinationPosition = Point.fromLngLat(Manager.DESTINATION_LOCATION_LNG, Manager.DESTINATION_LOCATION_LAT);
        // Style loading is asynchronous; the camera animation after this call runs without waiting
        // for it.
        map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style loadedMapStyle) {
                style = loadedMapStyle;
                // road-number-shield is enlarged here and is also the layer that DrawRoute inserts
                // the route lines below, so the shields stay readable on top of the routes;
                // DrawRoute depends on this layer being in the loaded style.
                style.getLayer("road-number-shield").setProperties(PropertyFactory.iconSize(1.2f));
                style.getLayer("road-number-shield").setProperties(PropertyFactory.textSize(11f));
                // The listener registered below keeps Manager.SELECT_ROUTE and the two indicator
                // views in step whenever NavigationMapRoute reports a new primary route.
                navigationMapRoute = new NavigationMapRoute(null, mapView, map, R.style.MapRoute);
                navigationMapRoute.setOnRouteSelectionChangeListener(new OnRouteSelectionChangeListener() {
                    @Override
                    public void onNewPrimaryRouteSelected(DirectionsRoute directionsRoute) {
                        // The new primary route is identified by its first leg's summary text: a
                        // match with Main_Route_Direction means index 0, and anything else means
                        // index 1.
                        if (directionsRoute.legs().get(0).summary().equals(Main_Route_Direction.legs().get(0).summary())) {
                            Manager.SELECT_ROUTE = 0;
                            view_Route1.setBackground(ContextCompat.getDrawable(activity, R.color.colorPrimary));
                            view_Route2.setBackground(ContextCompat.getDrawable(activity, R.color.Background_Overlay));
                        } else {
                            Manager.SELECT_ROUTE = 1;
                            view_Route1.setBackground(ContextCompat.getDrawable(activity, R.color.Background_Overlay));
                            view_Route2.setBackground(ContextCompat.getDrawable(activity, R.color.colorPrimary));
                        }
                    }
                });
                navigationMapRoute.showAlternativeRoutes(true);
                // Requested only after the style exists, so the reply can draw into it.
                getRoute(originPosition, destinationPosition);
                // The start and end sources are created empty here and filled with their single
                // points right after.
                addSourceIconSymbolLayer(style);
                GeoJsonSource starting_source = mapboxMap.getStyle().getSourceAs("starting-source-id");
                if (starting_source != null) {
                    starting_source.setGeoJson(Feature.fromGeometry(originPosition));
                }
                GeoJsonSource destination_source = mapboxMap.getStyle().getSourceAs("destination-source-id");
                if (destination_source != null) {
                    destination_source.setGeoJson(Feature.fromGeometry(destinationPosition));
                }
            }
        });
        map.animateCamera((CameraUpdateFactory.newLatLngZoom(new LatLng(originPosition.latitude(), originPosition.longitude()), Manager.SET_MAP_ZOOM)));
    }
    /**
     * Registers an icon, an empty GeoJSON source and a symbol layer for each of the start and end
     * points. The markers allow overlap and ignore placement, so they are drawn even when they
     * collide with labels or other symbols. Mapbox rejects a second source or layer with an id
     * already in the style, so this runs once per loaded style, from onStyleLoaded.
     */
    private void addSourceIconSymbolLayer(Style loadedMapStyle) {
        loadedMapStyle.addImage("starting-icon-id", BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_start_location));
        loadedMapStyle.addSource(new GeoJsonSource("starting-source-id"));
        SymbolLayer iconLayer = new SymbolLayer("starting-symbol-layer-id", "starting-source-id");
        iconLayer.withProperties(PropertyFactory.iconImage("starting-icon-id"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        loadedMapStyle.addLayer(iconLayer);
        loadedMapStyle.addImage("destination-icon-id", BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_destination));
        loadedMapStyle.addSource(new GeoJsonSource("destination-source-id"));
        SymbolLayer destinationLayer = new SymbolLayer("destination-symbol-layer-id", "destination-source-id");
        destinationLayer.withProperties(PropertyFactory.iconImage("destination-icon-id"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
        loadedMapStyle.addLayer(destinationLayer);
    }
    /**
     * Asks the Mapbox Directions service, through NavigationRoute, for driving routes with
     * alternatives allowed; the reply comes back to this activity's onResponse or onFailure. The
     * points are rebuilt from their longitude and latitude with the same coordinates.
     */
    private void getRoute(Point origin, Point destination) {
        Point START_LOCATION = Point.fromLngLat(origin.longitude(), origin.latitude());
        Point END_LOCATION = Point.fromLngLat(destination.longitude(), destination.latitude());
        NavigationRoute.builder(this)
                .accessToken(Mapbox.getAccessToken())
                .origin(START_LOCATION)
                .destination(END_LOCATION)
                .profile("driving")
                .alternatives(true)
                .build()
                .getRoute(this);
    }

    @Override
    public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
        // Cleared first so that a reply never keeps routes from an earlier one; on the
        // early-return branches below the list stays empty.
        directionsRoutes.clear();
        Log.d(TAG, "Response code: " + response.code());
        // the request URL carries the access token, so it is printed without it
        System.out.println("URL:- " + call.request().url().newBuilder().removeAllQueryParameters("access_token").build().toString());
        // A missing body and an empty route list are handled alike: a message is shown, the dialog
        // is removed, nothing is drawn and no rest-stop request is made.
        if (response.body() == null) {
            HarmUtils.showInformationDialog(RouteSelectionActivity.this, RouteSelectionActivity.this, "Please enter the valid destination.");
            HarmUtils.removeSimpleProgressDialog();
            return;
        } else if (response.body().routes().size() < 1) {
            HarmUtils.showInformationDialog(RouteSelectionActivity.this, RouteSelectionActivity.this, "Please enter the valid destination.");
            HarmUtils.removeSimpleProgressDialog();
            return;
        } else if (response.body().routes().size() > 1) {
            // Two or more routes: only the first two are labelled and offered. The Directions
            // distance in metres is multiplied by the factor and truncated to an int; 12,000 gives
            // 7.456…, shown as 7.
            Main_Route_Direction = response.body().routes().get(0);
            ALT_Route_Direction = response.body().routes().get(1);
            int Main_Distance = (int) (Main_Route_Direction.distance() * 0.00062137119);
            int ALT_Distance = (int) (ALT_Route_Direction.distance() * 0.00062137119);
            btn_Route1.setText(getString(R.string.Route_includes) + " " + Main_Route_Direction.legs().get(0).summary() + " (" + Main_Distance + " m)");
            btn_Route2.setText(getString(R.string.Route_includes) + " " + ALT_Route_Direction.legs().get(0).summary() + " (" + ALT_Distance + " m)");
            Tv_RouteInformation.setText(getString(R.string.Select_Route_Text));
            Btn_Map_Route1.setText(getString(R.string.Route_includes) + " " + Main_Route_Direction.legs().get(0).summary() + " (" + Main_Distance + " m)");
            Btn_Map_Route2.setText(getString(R.string.Route_includes) + " " + ALT_Route_Direction.legs().get(0).summary() + " (" + ALT_Distance + " m)");
            // All four route containers become visible only in this branch, which is what makes
            // DrawRoute(1) reachable from the second map button.
            LV_btn_Route1.setVisibility(View.VISIBLE);
            LV_btn_Route2.setVisibility(View.VISIBLE);
            LV_Map_Route1.setVisibility(View.VISIBLE);
            LV_Map_Route2.setVisibility(View.VISIBLE);
        } else {
            // Exactly one route: only the first list entry is shown, and hiding Normal_View also
            // removes the view whose click opens the direct-route panel.
            Main_Route_Direction = response.body().routes().get(0);
            int Main_Distance = (int) (Main_Route_Direction.distance() * 0.00062137119);
            btn_Route1.setText(getString(R.string.Route_includes) + " " + Main_Route_Direction.legs().get(0).summary() + " (" + Main_Distance + " m)");
            // The map button label in this branch carries no distance, unlike in the two-route
            // branch.
            Btn_Map_Route1.setText(getString(R.string.Route_includes) + " " + Main_Route_Direction.legs().get(0).summary());
            Tv_RouteInformation.setText(getString(R.string.Select_Route_Text_Only_One_route));
            LV_btn_Route1.setVisibility(View.VISIBLE);
            Normal_View.setVisibility(View.GONE);
        }
        // Every returned route is stored, though DrawRoute reads at most indices 0 and 1. Drawing
        // happens before the rest-stop request, so the route lines appear first.
        directionsRoutes.addAll(response.body().routes());
        DrawRoute(0);
        // The rest-stop request starts only after a reply with at least one route.
        CallGetAllRestStopListAPI();
    }

    @Override
    public void onFailure(Call<DirectionsResponse> call, Throwable t) {
        // A network or parsing failure of the Directions call shows the same message as an empty
        // result and closes the dialog; no rest stops are requested.
        Log.e(TAG, "Error: " + t.getMessage());
        HarmUtils.showInformationDialog(RouteSelectionActivity.this, RouteSelectionActivity.this, "Please enter the valid destination.");
        HarmUtils.removeSimpleProgressDialog();
    }

    /**
     * Replaces both route lines on the map: direction 0 draws route 0 as the main line and route 1
     * as the alternative, and direction 1 swaps them. It needs a loaded style and at least one
     * stored route, and direction 1 needs two.
     */
    private void DrawRoute(int direction) {
        // Each layer is removed before its source, because Mapbox does not remove a source that a
        // layer still uses; on the first call these ids are not in the style yet and the removals
        // do nothing.
        map.getStyle().removeLayer("Main-Route-layer");
        map.getStyle().removeSource("Main-Route-source");
        map.getStyle().removeLayer("ALT-Route-layer");
        map.getStyle().removeSource("ALT-Route-source");
        MainRouteColor = "#2bb673";
        AltRouteColor = "#8285a0";
        LineString lineString = null;
        LineString altlineString = null;
        if (direction == 0) {
            // The route geometry is decoded as a polyline of precision 6; index 1 is read only
            // when more than one route is stored.
            lineString = LineString.fromPolyline(directionsRoutes.get(0).geometry(), Constants.PRECISION_6);
            if (directionsRoutes.size() > 1) {
                altlineString = LineString.fromPolyline(directionsRoutes.get(1).geometry(), Constants.PRECISION_6);
            }
        }else{
            lineString = LineString.fromPolyline(directionsRoutes.get(1).geometry(), Constants.PRECISION_6);
            altlineString = LineString.fromPolyline(directionsRoutes.get(0).geometry(), Constants.PRECISION_6);
        }
        List<Point> coordinates = lineString.coordinates();
        LatLng[] point = new LatLng[coordinates.size()];
        for (int i = 0; i < coordinates.size(); i++) {
            point[i] = new LatLng(coordinates.get(i).latitude(), coordinates.get(i).longitude());
        }
        if (directionsRoutes.size() > 1) {
            List<Point> altcoordinates = altlineString.coordinates();
            LatLng[] Altpoint = new LatLng[altcoordinates.size()];
            for (int i = 0; i < altcoordinates.size(); i++) {
                Altpoint[i] = new LatLng(altcoordinates.get(i).latitude(), altcoordinates.get(i).longitude());
            }
            // The alternative is added first, and each line goes directly below
            // road-number-shield, so the main line, added second, sits between the alternative and
            // the shields and is drawn over it. It is also wider, 8 against 6.
            style.addSource(new GeoJsonSource("ALT-Route-source", FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(altcoordinates))})));
            style.addLayerBelow(new LineLayer("ALT-Route-layer", "ALT-Route-source").withProperties(PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"), PropertyFactory.lineWidth(6f), PropertyFactory.lineColor(Color.parseColor(AltRouteColor))), "road-number-shield");
        }
        style.addSource(new GeoJsonSource("Main-Route-source", FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(coordinates))})));
        style.addLayerBelow(new LineLayer("Main-Route-layer", "Main-Route-source").withProperties(PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"), PropertyFactory.lineWidth(8f), PropertyFactory.lineColor(Color.parseColor(MainRouteColor))), "road-number-shield");
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        v.onTouchEvent(event);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Manager.GPS_STATUS = false;
                Manager.NORMAL_FLOW = true;
                HarmUtils.onBackPressed(RouteSelectionActivity.this, 1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        Manager.GPS_STATUS = false;
        Manager.NORMAL_FLOW = true;
        HarmUtils.onBackPressed(RouteSelectionActivity.this, 1);
    }
    /**
     * Fetches rest stops around the current location within Manager.RADIUS_DISTANCE for the
     * selected services and stores them in the two list fields. It then either loads the user's
     * last stops first or goes straight to drawing. It runs after each route reply that holds at
     * least one route.
     */
    private void CallGetAllRestStopListAPI() {
        restStopListItemsbyServices = new ArrayList<>();
        // An empty selection becomes "all"; the value is added to the shared Manager list itself,
        // so it stays there after this call.
        if (Manager.Selected_Services.size() == 0) {
            Manager.Selected_Services.add("all");
        }
        // List.toString gives "[a, b]"; removing the brackets and every space gives "a,b". A space
        // inside a service name is removed as well.
        String Services = String.valueOf(Manager.Selected_Services).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        Call<RestStopRadiusAPIResponse> call = apiInterface.CallGetRestStopCircleAPI(String.valueOf(Manager.CUREENT_LOCATION_LAT), String.valueOf(Manager.CUREENT_LOCATION_LNG), String.valueOf(Manager.RADIUS_DISTANCE), Services);
        call.enqueue(new Callback<RestStopRadiusAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopRadiusAPIResponse> call, Response<RestStopRadiusAPIResponse> response) {
                // body() is read before isSuccessful() is checked, but its fields are used only
                // inside the success branch.
                RestStopRadiusAPIResponse restStopRadiusAPIResponse = response.body();
                // The old radius list is cleared in every onResponse outcome, so an unsuccessful
                // reply leaves no radius stops to draw or to match in onMapClick.
                restStopRadiusListItemses.clear();
                if (response.isSuccessful()) {
                    // With status false both lists stay empty, but drawing still goes ahead, so
                    // the stops in Manager.restStopSelectedListItems are still placed.
                    if (restStopRadiusAPIResponse.isStatus()) {
                        if (restStopRadiusAPIResponse.getRestStopRadiusListItemses() != null) {
                            restStopRadiusListItemses = restStopRadiusAPIResponse.getRestStopRadiusListItemses();
                        }
                        if (restStopRadiusAPIResponse.getRestStopListItemsbyServices() != null) {
                            restStopListItemsbyServices = restStopRadiusAPIResponse.getRestStopListItemsbyServices();
                        }
                    }
                    // LAST_VISIBLE decides whether the user's last stops are reloaded from the
                    // server before drawing; otherwise Manager.restStopSelectedListItems is drawn
                    // as it already stands.
                    if( Manager.LAST_VISIBLE){
                        CallUserLastRestStopListAPI();
                    }else{
                        PlaceMarkerOnMapRouteRestStop();
                    }
                } else {
                    HarmUtils.removeSimpleProgressDialog();
                    // Every status code leads to the same toast; the dialog is removed before the
                    // switch.
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RestStopRadiusAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(RouteSelectionActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }
    /**
     * Loads the stops identified by MainActivity.SaveLastData into
     * Manager.restStopSelectedListItems, then draws all markers. The shared list is cleared on
     * every onResponse, so an unsuccessful reply leaves it empty.
     */
    private void CallUserLastRestStopListAPI() {
        Call<RestStopAPIResponse> call = apiInterface.CallRestDataByIdListAPI(String.valueOf(MainActivity.SaveLastData));
        call.enqueue(new Callback<RestStopAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopAPIResponse> call, Response<RestStopAPIResponse> response) {
                RestStopAPIResponse restStopAPIResponse = response.body();
                Manager.restStopSelectedListItems.clear();
                if (response.isSuccessful()) {
                    if (restStopAPIResponse.isStatus()) {
                        // A successful reply with status false or without items leaves the list
                        // empty, and drawing still runs.
                        if (restStopAPIResponse.getRestStopSelectedListItems() != null) {
                            Manager.restStopSelectedListItems = restStopAPIResponse.getRestStopSelectedListItems();
                        }
                    }
                    // On success the progress dialog stays open until PutServiceMarker closes it.
                    PlaceMarkerOnMapRouteRestStop();
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                        case 500:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                        default:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", RouteSelectionActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RestStopAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(RouteSelectionActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }
    /**
     * Draws each stop in Manager.restStopSelectedListItems with addRedIconSymbolLayer, then the
     * service stops through PutServiceMarker, and last, when GREEN_RESTSTOP_STATUS is set, the
     * radius stops through PlaceMarkerOnMap. Coordinates arrive as strings and are parsed with
     * Double.parseDouble, which throws NumberFormatException on text that is not a number.
     */
    private void PlaceMarkerOnMapRouteRestStop() {
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            Point TempPosition = Point.fromLngLat(Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lon()), Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lat()));
            // Icon choice: direction mode uses the stop's own direction; with more than one
            // service selected, the stop gets the multi-service icon only if it offers every
            // toggled service; otherwise the first of picnic, wifi, pet and RV dump that both the
            // stop and the toggles have decides; failing all of these, the plain icon is used.
            if (Manager.ICON_DIRECTION_STATUS) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), Manager.restStopSelectedListItems.get(i).getRa_dir(), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else if (Manager.Selected_Services.size() > 1) {
                // check counts the toggled services the stop offers and must equal
                // Manager.Active_Service_Count. Example: picnic and wifi on, count 2, a stop with
                // picnic "Y" and wifi "N" gives 1, so the NORMAL icon.
                int check = 0;
                if (Manager.btn_rvdump_Service && Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y")) {
                    check++;
                }
                if (Manager.btn_picnic_Service && Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y")) {
                    check++;
                }
                if (Manager.btn_pet_Service && Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y")) {
                    check++;
                }
                if (Manager.btn_wifi_Service && Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y")) {
                    check++;
                }
                if (check == Manager.Active_Service_Count) {
                    addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.MULTI_SERVICES), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                } else {
                    addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                }
            } else if (Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y") && Manager.btn_picnic_Service) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Picnic), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else if (Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y") && Manager.btn_wifi_Service) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Wifi), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else if (Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y") && Manager.btn_pet_Service) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Pet), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());

            } else if (Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y") && Manager.btn_rvdump_Service) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Rvdump), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL), Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            }
            // The add call has just made sure a source exists for this id, so the stop's single
            // point is set on it here and the layer shows the icon at that point.
            GeoJsonSource rest_stop_source = map.getStyle().getSourceAs(Manager.restStopSelectedListItems.get(i).getRa_id() + source_id);
            if (rest_stop_source != null) {
                rest_stop_source.setGeoJson(Feature.fromGeometry(TempPosition));
            }
        }
        PutServiceMarker();
        if (Manager.GREEN_RESTSTOP_STATUS) {
            PlaceMarkerOnMap();
        }
    }
    /**
     * Draws the radius stops with addGreenIconSymbolLayer, skipping any stop whose latitude string
     * equals that of a stop in Manager.restStopSelectedListItems. With no selected stops, every
     * radius stop is drawn.
     */
    private void PlaceMarkerOnMap() {
        if (Manager.restStopSelectedListItems.size() > 0) {
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                int Flag = 0;
                for (int j = 0; j < Manager.restStopSelectedListItems.size(); j++) {
                    // Only the latitude text is compared, exactly as returned; Flag just records
                    // whether any selected stop matched.
                    if (restStopRadiusListItemses.get(i).getRa_lat().equals(Manager.restStopSelectedListItems.get(j).getRa_lat())) {
                        if (Flag == 0) {
                            Flag = 1;
                        }
                    }
                }
                if (Flag != 1) {
                    Point TempPosition = Point.fromLngLat(Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lon()), Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lat()));
                    if (Manager.ICON_DIRECTION_STATUS) {
                        addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(i).getRa_id(), restStopRadiusListItemses.get(i).getRa_dir(), restStopRadiusListItemses.get(i).getClosure(), restStopRadiusListItemses.get(i).getRa_traffic_level());
                    } else {
                        addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(i).getRa_id(), "NORMAL", restStopRadiusListItemses.get(i).getClosure(), restStopRadiusListItemses.get(i).getRa_traffic_level());
                    }
                    GeoJsonSource rest_stop_source = map.getStyle().getSourceAs(restStopRadiusListItemses.get(i).getRa_id() + source_id);
                    if (rest_stop_source != null) {
                        rest_stop_source.setGeoJson(Feature.fromGeometry(TempPosition));
                    }
                }
            }
        } else {
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                Point TempPosition = Point.fromLngLat(Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lon()), Double.parseDouble(restStopRadiusListItemses.get(i).getRa_lat()));
                if (Manager.ICON_DIRECTION_STATUS) {
                    addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(i).getRa_id(), restStopRadiusListItemses.get(i).getRa_dir(), restStopRadiusListItemses.get(i).getClosure(), restStopRadiusListItemses.get(i).getRa_traffic_level());
                } else {
                    addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(i).getRa_id(), "NORMAL", restStopRadiusListItemses.get(i).getClosure(), restStopRadiusListItemses.get(i).getRa_traffic_level());
                }
                GeoJsonSource rest_stop_source = map.getStyle().getSourceAs(restStopRadiusListItemses.get(i).getRa_id() + source_id);
                if (rest_stop_source != null) {
                    rest_stop_source.setGeoJson(Feature.fromGeometry(TempPosition));
                }
            }
        }
    }
    /**
     * Draws the service-grouped stops with the same latitude-based skip as PlaceMarkerOnMap, then
     * closes the progress dialog. On the success path the dialog ends here, so radius markers from
     * PlaceMarkerOnMap are added after it has closed.
     */
    private void PutServiceMarker() {
        if (Manager.restStopSelectedListItems.size() > 0) {
            for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
                int Flag = 0;
                for (int j = 0; j < Manager.restStopSelectedListItems.size(); j++) {
                    if (restStopListItemsbyServices.get(i).getRa_lat().equals(Manager.restStopSelectedListItems.get(j).getRa_lat())) {
                        if (Flag == 0) {
                            Flag = 1;
                        }
                    }
                }
                if (Flag != 1) {
                    PutSelectedServiceMarker(i);
                }
            }
        } else {
            for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
                PutSelectedServiceMarker(i);
            }
        }
        HarmUtils.removeSimpleProgressDialog();
    }
    /**
     * Chooses the addServicesIconSymbolLayer icon for one entry of restStopListItemsbyServices.
     * Direction mode comes first, then the multi-service icon whenever more than one service is
     * selected, without checking what the stop offers. After that picnic, pet and wifi are tried,
     * in an order unlike the red markers', and every remaining stop gets the RV dump icon.
     */
    private void PutSelectedServiceMarker(int Position) {
        Point TempPosition = Point.fromLngLat(Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lon()), Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lat()));
        if (Manager.ICON_DIRECTION_STATUS) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), restStopListItemsbyServices.get(Position).getRa_dir(), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else if (Manager.Selected_Services.size() > 1) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.MULTI_SERVICES), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else if (restStopListItemsbyServices.get(Position).getRa_picnic().equals("Y") && Manager.btn_picnic_Service) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Picnic), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else if (restStopListItemsbyServices.get(Position).getRa_pet().equals("Y") && Manager.btn_pet_Service) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Pet), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else if (restStopListItemsbyServices.get(Position).getRa_wifi().equals("Y") && Manager.btn_wifi_Service) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Wifi), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Rvdump), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        }
        GeoJsonSource rest_stop_source = map.getStyle().getSourceAs(restStopListItemsbyServices.get(Position).getRa_id() + source_id);
        if (rest_stop_source != null) {
            rest_stop_source.setGeoJson(Feature.fromGeometry(TempPosition));
        }
    }
    /**
     * Puts the icon for stop rid under rid + icon_id, then creates its source and layer if this id
     * has none. Precedence: with traffic-level mode on and direction mode off, the level decides;
     * else, with direction mode off, closure "C" gives the closed icon; else value is matched
     * against the direction strings; else the plain icon. Example: traffic mode on, level "7",
     * closure "C" gives the level-5 icon, because closure is never looked at.
     */
    private void addGreenIconSymbolLayer(Style loadedMapStyle, String rid, String value, String closure, String traffic_level) {
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS && !Manager.ICON_DIRECTION_STATUS) {
            // Levels "1" to "4" pick their own icons; any other text, "5" included, falls through
            // to the level-5 icon.
            if (traffic_level.equals("1")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_1));
            } else if (traffic_level.equals("2")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_2));
            } else if (traffic_level.equals("3")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_3));
            } else if (traffic_level.equals("4")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_4));
            } else {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_5));
            }
        } else if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_close));
        } else if (value.equals(getString(R.string.EAST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_eb));
        } else if (value.equals(getString(R.string.SOUTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_sb));
        } else if (value.equals(getString(R.string.WEST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_wb));
        } else if (value.equals(getString(R.string.NORTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_nb));
        } else if (value.equals(getString(R.string.BOTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_both));
        } else {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_rest_stop));
        }
        // A new source and layer are added only for a stop id that does not yet have a source in
        // this style. A stop already drawn keeps its layer, which shows the image just put under
        // its id.
        if (loadedMapStyle.getSource(rid + source_id) == null) {
            loadedMapStyle.addSource(new GeoJsonSource(rid + source_id));
            MarkerSymbolLayer = new SymbolLayer(rid + layer_id, rid + source_id);
            MarkerSymbolLayer.withProperties(PropertyFactory.iconImage(rid + icon_id), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
            loadedMapStyle.addLayer(MarkerSymbolLayer);
        }
    }
    /**
     * Same precedence as addGreenIconSymbolLayer with the red icon set, plus five service values
     * (MULTI_SERVICES, Picnic, Wifi, Pet, Rvdump) checked after the direction strings; any other
     * value gets the plain red rest-stop icon.
     */
    private void addRedIconSymbolLayer(Style loadedMapStyle, String rid, String value, String closure, String traffic_level) {
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS && !Manager.ICON_DIRECTION_STATUS) {
            if (traffic_level.equals("1")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_1));
            } else if (traffic_level.equals("2")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_2));
            } else if (traffic_level.equals("3")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_3));
            } else if (traffic_level.equals("4")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_4));
            } else {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_5));
            }
        } else if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_close));
        } else if (value.equals(getString(R.string.EAST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_eb));
        } else if (value.equals(getString(R.string.SOUTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_sb));
        } else if (value.equals(getString(R.string.WEST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_wb));
        } else if (value.equals(getString(R.string.NORTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_nb));
        } else if (value.equals(getString(R.string.BOTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_both));
        } else if (value.equals(getString(R.string.MULTI_SERVICES))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_mullty_fc));
        } else if (value.equals(getString(R.string.Picnic))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_picnic));
        } else if (value.equals(getString(R.string.Wifi))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_wifi));
        } else if (value.equals(getString(R.string.Pet))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_pets));
        } else if (value.equals(getString(R.string.Rvdump))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_rvdump));
        } else {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_rest_stop_red));
        }
        // addLayer stacks each new marker layer above every layer already in the style, route
        // lines included, so stops whose layers are created later are drawn over earlier ones.
        if (loadedMapStyle.getSource(rid + source_id) == null) {
            loadedMapStyle.addSource(new GeoJsonSource(rid + source_id));
            MarkerSymbolLayer = new SymbolLayer(rid + layer_id, rid + source_id);
            MarkerSymbolLayer.withProperties(PropertyFactory.iconImage(rid + icon_id), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
            loadedMapStyle.addLayer(MarkerSymbolLayer);
        }
    }
    /**
     * Same precedence as addRedIconSymbolLayer, using the yellow icon set.
     */
    private void addServicesIconSymbolLayer(Style loadedMapStyle, String rid, String value, String closure, String traffic_level) {
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS && !Manager.ICON_DIRECTION_STATUS) {
            if (traffic_level.equals("1")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_1));
            } else if (traffic_level.equals("2")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_2));
            } else if (traffic_level.equals("3")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_3));
            } else if (traffic_level.equals("4")) {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_4));
            } else {
                loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_5));
            }
        } else if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_close));
        } else if (value.equals(getString(R.string.EAST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_eb));
        } else if (value.equals(getString(R.string.SOUTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_sb));
        } else if (value.equals(getString(R.string.WEST))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_wb));
        } else if (value.equals(getString(R.string.NORTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_nb));
        } else if (value.equals(getString(R.string.BOTH))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_both));
        } else if (value.equals(getString(R.string.MULTI_SERVICES))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_mullty_fc));
        } else if (value.equals(getString(R.string.Picnic))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_picnic));
        } else if (value.equals(getString(R.string.Wifi))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_wifi));
        } else if (value.equals(getString(R.string.Pet))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_pets));
        } else if (value.equals(getString(R.string.Rvdump))) {
            loadedMapStyle.addImage(rid + icon_id, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_rvdump));
        }
        // MarkerSymbolLayer ends up holding whichever layer the three add methods created last.
        if (loadedMapStyle.getSource(rid + source_id) == null) {
            loadedMapStyle.addSource(new GeoJsonSource(rid + source_id));
            MarkerSymbolLayer = new SymbolLayer(rid + layer_id, rid + source_id);
            MarkerSymbolLayer.withProperties(PropertyFactory.iconImage(rid + icon_id), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconIgnorePlacement(true));
            loadedMapStyle.addLayer(MarkerSymbolLayer);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs the restart; the map, routes and markers are left as they were.
        Log.d("lifecycle", "onRestart invoked");

    }
    // zoom level at which the selected radius fits the screen width
    private double calculateZoomLevel(int radius_distance) {
        // Screen width in pixels from the default display. The radius is compared with integers
        // parsed from string resources, and a value matching none of them takes the last constant.
        int scrWidth = getWindowManager().getDefaultDisplay().getWidth();
        double widthInPixels = scrWidth;
        double metersPerPixel;
        if (radius_distance == Integer.parseInt(getString(R.string.Six))) {
            metersPerPixel = 1883.94;
        } else if (radius_distance == Integer.parseInt(getString(R.string.Five))) {
            metersPerPixel = 3767.89;
        } else if (radius_distance == Integer.parseInt(getString(R.string.Four))) {
            metersPerPixel = 6437.38;
        } else if (radius_distance == Integer.parseInt(getString(R.string.Three))) {
            metersPerPixel = 20116.75;
        } else if (radius_distance == Integer.parseInt(getString(R.string.Two))) {
            metersPerPixel = 40233.60;
        } else {
            metersPerPixel = 160934;
        }
        double zoomLevel = 1;
        // Starting at zoom 1, the per-pixel value is divided by 256 and then halved once per zoom
        // step until its product with the screen width is 2000 or less. Example: 160934 / 256 =
        // 628.65; on a 1080-pixel screen that is 678,940, which needs nine halvings to reach
        // 1,326, so the result is 10.
        metersPerPixel /= 256;
        while ((metersPerPixel * widthInPixels) > 2000) {
            metersPerPixel /= 2;
            ++zoomLevel;
        }
        Log.i("ADNAN", "zoom level = " + zoomLevel);
        return zoomLevel;
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
            final PointF pixel = map.getProjection().toScreenLocation(point);
//          Convert LatLng coordinates to screen pixel and only query the rendered features.
            RectF rectF = new RectF(pixel.x - 10, pixel.y - 10, pixel.x + 10, pixel.y + 10);
            List<Feature> features = map.queryRenderedFeatures(rectF, restStopRadiusListItemses.get(i).getRa_id()+layer_id);
            if (features.size() > 0) {
                for (Feature feature : features) {
                    Timber.d("Feature found with %1$s", feature.toJson());
                    // One toast is shown for each feature found in that stop's layer.
                    Toast.makeText(this,restStopRadiusListItemses.get(i).getRa_name(),Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
