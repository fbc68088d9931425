/*
 * Shows a Mapbox map around a centre point, mLatLng, and marks rest stops within a radius picked
 * on a six-step bar: green for stops in the server's radius list, yellow for stops matching the
 * chosen service filters, red for stops the user has selected, plus an optional driving route.
 * onCreate builds the controls, and onMapReady loads the style and picks the centre. Refreshes run
 * through CallGetAllRestStopListAPI, which clears marker layers, queries the server, may reload
 * the selected stops and ends in FindRedRestStopsMareker. State is shared through static Manager
 * fields, MainActivity.SaveLastData and PreferenceHelper, and tapping a marker opens a detail
 * dialog to select, review or navigate to that stop.
 */
package com.solnerix.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.core.constants.Constants;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.Model.PageInfoApiResponse.TipsContentListItems;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;
import com.solnerix.Widget.CustomButton;
import com.solnerix.Widget.PoppinsTextView;
import com.solnerix.Widget.TextViewWithImages;

import ir.neo.stepbarview.StepBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopSelectedListItems;
import java.util.List;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import com.solnerix.Widget.CustomCheckBoxView;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopAPIResponse;
import androidx.annotation.NonNull;
import com.mapbox.mapboxsdk.style.layers.Property;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.solnerix.Model.PageInfoApiResponse.PageInfoAPIResponse;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {

    /**
     * Request code for the fine-location permission; onRequestPermissionsResult acts only on this
     * code, so both requests in checkLocationPermission pass it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final String TAG = "MapWithRadiusActivity";

    /**
     * Assigned in onMapReady; onClick, the marker methods and RemoveAllMarkerLayer dereference it,
     * so they rely on the map being ready before they run.
     */
    private MapboxMap map;
    private MapView mapView;
    /**
     * Set once the style has loaded; the add*IconSymbolLayer methods and DrawRoute add images,
     * sources and layers to it, while removals elsewhere go through map.getStyle().
     */
    private Style style;

    // The JSON object referencing a geographic point.
    private Point originPosition;
    /**
     * Both are built in onMapReady from Manager's current and destination coordinates, longitude
     * first as Point.fromLngLat expects; getRoute uses them and the start and destination icons
     * show them.
     */
    private Point destinationPosition;

    /**
     * Origin for navigation. A long press replaces it with the pressed point while GPS is off.
     * Origin for distance lookups and navigation; it must be set before the dialog opens, except
     * in the long-click-without-GPS case.
     * Origin point for the distance request and navigation. It must be non-null whenever the
     * dialog opens on the distance path.
     */
    private LatLng mLatLng;

    /**
     * Suffixes joined to a rest stop id to name its image, layer and source; the marker methods
     * write the same suffixes as string literals, so a rename has to change both places.
     */
    private final String icon_id = "-icon-id";
    private final String layer_id = "-symbol-layer-id";
    private final String source_id = "-source-id";

    /**
     * Retrofit service built in SetAllControl; the radius, selected-stop and tips requests all go
     * through it, so none of them can run before SetAllControl.
     */
    private ApiInterface apiInterface;
    /**
     * The latest radius request; each CallGetAllRestStopListAPI assigns a new one here before
     * enqueueing it.
     */
    private Call<RestStopRadiusAPIResponse> call;

    /**
     * Green-marker stops from the last radius response. Each response clears it first, then takes
     * the server's list when one is present; PutRadiusMarker later deletes entries whose latitude
     * matches a selected stop, so after drawing it holds only stops not shown in red.
     */
    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    /**
     * Yellow-marker stops from the same response, handled like restStopRadiusListItemses: replaced
     * on each response and pruned by PutServiceMarker of stops already selected.
     */
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;  //list of selected services rest stop listed around mapbox position
    /**
     * Filled by CallGetTipsAPI; it is empty until that call succeeds, and TipsDialog reads entries
     * 0 and 1 from it.
     */
    private ArrayList<TipsContentListItems> tipsContentListItems;

    private final boolean simulateRoute = false;

    /**
     * Created on the thread that constructs the activity, the main thread, so its posted refresh
     * runs there; CallFunction3Minute keeps at most one delayed refresh in it, and
     * removeCallbacksAndMessages(null) drops that refresh.
     */
    private Handler handler = new Handler();

    /**
     * When true and GPS is off, the detail dialog shows "N/A" for distance instead of measuring
     * from mLatLng.
     * When set and GPS is off, the dialog shows "N/A" instead of requesting a distance.
     */
    private boolean Long_Click = false;

    /**
     * Set to this in onCreate; anonymous listeners and network callbacks use it as the Context for
     * dialogs, toasts and activity launches.
     */
    private Activity activity;

    private LinearLayout lv_home, btn_Tips, lv_marker_info, lv_finding_restarea;
    private PoppinsTextView tv_Mode;
    private CustomButton fb_Location;
    /**
     * fb_rest_stop_visible, fb_Direction and fab_traffic_level are toggles whose icon and colour
     * show the Manager flag they control; fb_services is the anchor that opens fabMenu.
     */
    private FloatingActionButton fb_rest_stop_visible, fb_Direction, fb_refresh, fab_traffic_level, fb_services;

    /**
     * Six-step radius selector; step n stands for the radius held in the string resource One to
     * Six, and user changes arrive in onStepChanged.
     */
    private StepBarView sbv_Radius;

    private ImageButton btn_Cancel;
    private ImageButton ib_Share;

    private TextView tv_finding_restarea;

    private PoppinsTextView tv_View, tv_Clear;
    /**
     * Service filter buttons inside the reveal menu's custom view, looked up in
     * setupCustomFilterView; their colours show the pending Status_ flags, not the applied Manager
     * flags.
     */
    private FloatingActionButton fb_picnic, fb_wifi, fb_pet, fb_rvdump;
    private PoppinsTextView tv_picnic, tv_wifi, tv_pet, tv_rvdump;

    /**
     * Starts turn-by-turn navigation on Main_Route_Direction; getRoute makes it visible only when
     * a route is requested with GPS on in the route flow.
     */
    private com.google.android.material.floatingactionbutton.FloatingActionButton fb_Navigation;

    /**
     * Route taken from the directions response at index Manager.SELECT_ROUTE; null until getRoute
     * succeeds, and the navigation button does nothing while it is null.
     */
    private DirectionsRoute Main_Route_Direction;
    /**
     * Location client built in buildGoogleApiClient once fine-location permission is granted; it
     * stays null otherwise, which is why onStart and onStop test it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Created in SetAllControl; keeps the selected stop ids and the id of the last stop navigated
     * to between launches.
     */
    private PreferenceHelper preferenceHelper;

    /**
     * Index into Manager.restStopSelectedListItems of the stop most recently passed to
     * LastNavigationMarker.
     */
    private int lastClickedIndex;
    /**
     * An empty value makes Navigate pass "0" to LastNavigationMarker; any other value makes it
     * pass "1".
     * Empty or not empty selects the "0" or "1" flag sent to LastNavigationMarker on navigate.
     * Starts empty rather than null so it can be compared before any navigation marker has been
     * recorded.
     */
    private String lastClicked = "";

    /**
     * Pending service choices in the filter menu. They reach Manager.btn_*_Service and the server
     * only when CallGetAllRestStopListAPI copies them, so tapping a service button changes nothing
     * on the map until View, Clear or another refresh runs.
     */
    private boolean Status_picnic = false;
    private boolean Status_wifi = false;
    private boolean Status_pet = false;
    private boolean Status_rvdump = false;

    /**
     * True when the no-results alert may be shown; it is cleared as the alert opens and set again
     * by the alert's OK button, so at most one such alert is open.
     */
    private boolean NoRestDialog = true;

    private TextViewWithImages tv_service_info;

    /**
     * Display width in pixels from SetAllControl, passed to calculateZoomLevel, whose zoom choice
     * depends on the radius alone.
     */
    private int Screen_width;

    /**
     * Reveal menu anchored to fb_services; it holds the service filter view and is closed by View,
     * Cancel and Clear.
     */
    private FABRevealMenu fabMenu;

    /**
     * True while no radius refresh is running. onStepChanged clears it; PutServiceMarker sets it
     * back when drawing ends, and each failure path of the two rest stop requests sets it back
     * too.
     */
    private boolean sbv_Radius_Status = true;
    /**
     * One layer object shared by every marker method. It is only rebuilt when the stop's source is
     * missing, so otherwise it still holds the layer made for whichever stop last needed a new
     * one.
     * Holds the SymbolLayer created most recently and is reused across markers.
     */
    private SymbolLayer MarkerSymbolLayer = null;

    /**
     * Created after the style loads; the main route line on screen is the LineLayer that DrawRoute
     * adds.
     */
    private NavigationMapRoute navigationMapRoute;

    // Builds a closed ring of points, one every 10 degrees, around position at the given radius in metres.
    private static ArrayList<LatLng> getCirclePoints(LatLng position, double radius) {
        // Thirty-six points at 10-degree bearings cover 0 to 350 degrees; the closing step after
        // the loop adds a 37th point.
        int numberOfPoints = 36;
        // Angular distance in radians: metres divided by the Earth's mean radius in metres, so a
        // 1000 m radius gives about 0.000157 rad.
        double distRadians = radius / 6.371E06;
        double centerLatRadians = position.getLatitude() * Math.PI / 180.0;
        double centerLonRadians = position.getLongitude() * Math.PI / 180.0;
        ArrayList<LatLng> polygons = new ArrayList<>();
        for (int index = 0; index < numberOfPoints; index++) {
            // Bearing for this point in radians, clockwise from north: index 9 gives 90 degrees,
            // due east.
            double degrees = index * 10 * Math.PI / 180.0;
            // Spherical destination-point formula for the latitude. At bearing 0 it reduces to the
            // centre latitude plus distRadians, so the first point lies due north of the centre.
            double pointLatRadians = Math.asin(Math.sin(centerLatRadians) * Math.cos(distRadians)
                    + Math.cos(centerLatRadians) * Math.sin(distRadians) * Math.cos(degrees));
            // Longitude offset from atan2, added to the centre longitude; at bearing 0 the sine
            // term is 0, so the first point keeps the centre longitude.
            double pointLonRadians = Math.atan2(Math.sin(degrees) * Math.sin(distRadians) * Math.cos(centerLatRadians),
                    Math.cos(distRadians) - Math.sin(centerLatRadians) * Math.sin(pointLatRadians)) + centerLonRadians;
            // Converts both values back to degrees for LatLng, latitude first.
            polygons.add(new LatLng(pointLatRadians * 180.0 / Math.PI, pointLonRadians * 180.0 / Math.PI));
        }
        // Repeats the first point so the ring closes, giving 37 points in all.
        polygons.add(polygons.get(0));
        return polygons;
    }

    /**
     * The base URL test decides whether the map screen is built at all; with no base URL,
     * HarmUtils.CheckInternet takes over and the map, buttons and lists stay unset.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Mapbox token is registered before setContentView inflates the layout holding the
        // MapView, which needs Mapbox set up first.
        Mapbox.getInstance(this, getString(R.string.MAP_BOX_ACCESS_TOKEN));
        setContentView(R.layout.activity_display_map_radius);
        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;

        // Two-digit year, month, day, hours, minutes and seconds give a 12-character timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String time = format.format(new Date());

        StringBuilder Randomstring = new StringBuilder();
        String alphaString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random random = new Random();
        // Appends one of the 36 characters in alphaString per pass until there are 18. nextFloat
        // returns a value in [0, 1), so the index runs from 0 to 35; for example 0.5 times 36 is
        // 18, which picks 'S'.
        while (Randomstring.length() < 18) {
            int index = (int) (random.nextFloat() * alphaString.length());
            Randomstring.append(alphaString.charAt(index));
        }
        // The timestamp, an underscore and the random part are joined, 12 + 1 + 18 = 31
        // characters, into a static Manager field.
        Manager.API_KEY_FILE = time + "_" + Randomstring.toString();

        // The title string depends on Manager.NORMAL_FLOW, the same flag that later decides
        // whether a route is drawn.
        if (!Manager.NORMAL_FLOW) {
            toolbar.setTitle(getString(R.string.Proximity_Map_Route));
        } else {
            toolbar.setTitle(getString(R.string.Proximity_Map_With_Route));
        }

        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            // The progress dialog opened here is dismissed when the tips request answers, whether
            // it succeeds or fails.
            HarmUtils.showSimpleProgressDialog(this);
            SetAllControl(savedInstanceState);
        }
    }

    /**
     * Builds the controls and restores saved state; savedInstanceState must be the one onCreate
     * received, because MapView.onCreate restores the map from it.
     */
    private void SetAllControl(Bundle savedInstanceState) {
        preferenceHelper = new PreferenceHelper(this);
        restStopRadiusListItemses = new ArrayList<>();
        restStopListItemsbyServices = new ArrayList<>();
        // Display.getWidth returns pixels; the value feeds calculateZoomLevel.
        Display display = getWindowManager().getDefaultDisplay();
        Screen_width = display.getWidth();

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The stored selected-stop ids replace MainActivity.SaveLastData rather than being added
        // to it, so repeated visits do not pile up duplicates.
        if (preferenceHelper.getLastReststopList() != null) {
            MainActivity.SaveLastData.clear();
            for (int j = 0; j < preferenceHelper.getLastReststopList().size(); j++) {
                MainActivity.SaveLastData.add(preferenceHelper.getLastReststopList().get(j));
            }
        }

        mapView = findViewById(R.id.mapView);
        // MapView gets onCreate before getMapAsync is called in SetAllClickListener and before the
        // lifecycle forwards further down.
        mapView.onCreate(savedInstanceState);

        lv_home = (LinearLayout) findViewById(R.id.lv_home);
        btn_Tips = (LinearLayout) findViewById(R.id.btn_Tips);
        tv_Mode = (PoppinsTextView) findViewById(R.id.tv_Mode);
        lv_marker_info = (LinearLayout) findViewById(R.id.lv_marker_info);
        fb_Location = (CustomButton) findViewById(R.id.fb_Location);
        fb_rest_stop_visible = (FloatingActionButton) findViewById(R.id.fb_rest_stop_visible);
        ib_Share = (ImageButton) findViewById(R.id.ib_Share);
        fb_Navigation = findViewById(R.id.fb_Navigation);
        fb_Direction = (FloatingActionButton) findViewById(R.id.fb_Direction);
        fb_refresh = (FloatingActionButton) findViewById(R.id.fb_refresh);
        fab_traffic_level = (FloatingActionButton) findViewById(R.id.fab_traffic_level);

        sbv_Radius = (StepBarView) findViewById(R.id.sbv_Radius);

        lv_finding_restarea = (LinearLayout) findViewById(R.id.lv_finding_restarea);
        tv_finding_restarea = (TextView) findViewById(R.id.tv_finding_restarea);
        // The finding-rest-area strip starts hidden; the blinking animation is attached to its
        // text further down.
        lv_finding_restarea.setVisibility(View.GONE);

        fb_services = (FloatingActionButton) findViewById(R.id.fab);
        fabMenu = findViewById(R.id.fabMenu);

        // Each preference hides one optional control; the click handlers stay wired, but a hidden
        // button cannot be tapped.
        if (!preferenceHelper.getTrafficLevel()) {
            fab_traffic_level.setVisibility(View.GONE);
        }

        if (!preferenceHelper.getServiceAmenities()) {
            fb_services.setVisibility(View.GONE);
        }

        if (!preferenceHelper.getDirectionIndicators()) {
            fb_Direction.setVisibility(View.GONE);
        }

        // Builds the filter menu. IsSelectedServices, run later from SetAllClickListener, uses the
        // filter views found here, so an exception caught here leaves those views null.
        try {
            if (fb_services != null && fabMenu != null) {
                View customView = View.inflate(this, R.layout.layout_custom_reveal_menu, null);

                setupCustomFilterView(customView);

                fabMenu.setCustomView(customView);
                fabMenu.bindAnchorView(fb_services);
                Manager.sendCustomEvent(this, getString(R.string.drive_service));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Blinking text: alpha goes from 0 to 1 in 400 ms and back in reverse, repeating without
        // end, so one fade in and out lasts 800 ms after a 20 ms start delay.
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400); //You can manage the time of the blink with this parameter
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        tv_finding_restarea.startAnimation(animation);

        // Traffic-level and direction icons exclude each other: whichever is on disables the other
        // button, matching what the click handlers do.
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
            fab_traffic_level.setImageResource(R.mipmap.ic_traffic_level_white);
            fab_traffic_level.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fab_traffic_level.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fab_traffic_level.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fb_Direction.setEnabled(false);
        } else {
            fab_traffic_level.setImageResource(R.mipmap.ic_traffic_level_green);
            fab_traffic_level.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            fab_traffic_level.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
            fab_traffic_level.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
            fb_Direction.setEnabled(true);
        }

        // Restores the green-stop toggle's look from the shared flag without changing the flag.
        if (Manager.GREEN_RESTSTOP_STATUS) {
            fb_rest_stop_visible.setImageResource(R.mipmap.ic_with_radius_white);
            fb_rest_stop_visible.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fb_rest_stop_visible.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fb_rest_stop_visible.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else {
            fb_rest_stop_visible.setImageResource(R.mipmap.ic_without_radius_green);
            fb_rest_stop_visible.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            fb_rest_stop_visible.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
            fb_rest_stop_visible.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
        }

        if (Manager.ICON_DIRECTION_STATUS) {
            fb_Direction.setImageResource(R.mipmap.ic_fab_direction_white);
            fb_Direction.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fb_Direction.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fb_Direction.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            fab_traffic_level.setEnabled(false);
        } else {
            fb_Direction.setImageResource(R.mipmap.ic_fab_direction_green);
            fb_Direction.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            fb_Direction.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
            fb_Direction.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
            fab_traffic_level.setEnabled(true);
        }

        // Maps the stored radius back to its step by comparing it with the One to Six resources; a
        // radius matching none leaves the bar at its default step.
        if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.One))) {
            sbv_Radius.setReachedStep(1);
        } else if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.Two))) {
            sbv_Radius.setReachedStep(2);
        } else if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.Three))) {
            sbv_Radius.setReachedStep(3);
        } else if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.Four))) {
            sbv_Radius.setReachedStep(4);
        } else if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.Five))) {
            sbv_Radius.setReachedStep(5);
        } else if (Manager.RADIUS_DISTANCE == Integer.parseInt(getString(R.string.Six))) {
            sbv_Radius.setReachedStep(6);
        }

        // Listeners, including getMapAsync, are wired before the tips request starts.
        SetAllClickListener();

        CallGetTipsAPI();
    }

    private void SetAllClickListener() {
        // Registers onMapReady; all map and style work waits for that callback.
        mapView.getMapAsync(this);
        lv_marker_info.setOnClickListener(this);
        lv_home.setOnClickListener(this);
        btn_Tips.setOnClickListener(this);
        fb_rest_stop_visible.setOnClickListener(this);
        fb_Navigation.setOnClickListener(this);
        fb_Direction.setOnClickListener(this);
        fb_Location.setOnClickListener(this);
        fb_refresh.setOnClickListener(this);
        fab_traffic_level.setOnClickListener(this);
        ib_Share.setOnClickListener(this);

        // The green toggle stays disabled until a radius response carrying a list enables it.
        fb_rest_stop_visible.setEnabled(false);
        sbv_Radius.setOnStepChangeListener(this);

        // Loads the applied filters from Manager into the menu, so the menu opens showing what the
        // map uses.
        IsSelectedServices();
    }

    /**
     * Copies each applied Manager.btn_*_Service flag into its Status_ flag and recolours the
     * matching button and label. Called at start and by Cancel, it throws away service taps that
     * were never applied.
     */
    private void IsSelectedServices() {

        if (Manager.btn_picnic_Service) {
            Status_picnic = true;
            tv_picnic.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
            fb_picnic.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
            fb_picnic.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
            fb_picnic.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
        } else {
            fb_picnic.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            tv_picnic.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
            Status_picnic = false;
        }

        if (Manager.btn_wifi_Service) {
            Status_wifi = true;
            fb_wifi.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
            fb_wifi.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
            fb_wifi.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
            tv_wifi.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
        } else {
            fb_wifi.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            tv_wifi.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
            Status_wifi = false;
        }

        if (Manager.btn_pet_Service) {
            Status_pet = true;
            fb_pet.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
            fb_pet.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
            fb_pet.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
            tv_pet.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
        } else {
            fb_pet.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            tv_pet.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
            Status_pet = false;
        }

        if (Manager.btn_rvdump_Service) {
            Status_rvdump = true;
            fb_rvdump.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
            fb_rvdump.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
            fb_rvdump.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
            tv_rvdump.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
        } else {
            fb_rvdump.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
            tv_rvdump.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
            Status_rvdump = false;
        }
    }

    /**
     * Finds the menu's views in the inflated custom view and routes their clicks to onClick; it
     * has to run before IsSelectedServices.
     */
    private void setupCustomFilterView(View customView) {
        btn_Cancel = customView.findViewById(R.id.btn_Cancel);
        fb_picnic = customView.findViewById(R.id.fb_picnic);
        fb_wifi = customView.findViewById(R.id.fb_wifi);
        fb_pet = customView.findViewById(R.id.fb_pet);
        fb_rvdump = customView.findViewById(R.id.fb_rvdump);
        tv_View = customView.findViewById(R.id.tv_View);
        tv_Clear = customView.findViewById(R.id.tv_Clear);
        tv_picnic = customView.findViewById(R.id.tv_picnic);
        tv_wifi = customView.findViewById(R.id.tv_wifi);
        tv_pet = customView.findViewById(R.id.tv_pet);
        tv_rvdump = customView.findViewById(R.id.tv_rvdump);
        tv_service_info = customView.findViewById(R.id.tv_service_info);
        // Html.fromHtml renders the markup held in the FOR_MULTIPLE_SELECTIONS resource.
        tv_service_info.setText(Html.fromHtml(getResources().getString(R.string.FOR_MULTIPLE_SELECTIONS)));

        btn_Cancel.setOnClickListener(this);
        tv_View.setOnClickListener(this);
        tv_Clear.setOnClickListener(this);
        fb_picnic.setOnClickListener(this);
        fb_wifi.setOnClickListener(this);
        fb_pet.setOnClickListener(this);
        fb_rvdump.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // One switch handles the toolbar buttons, the filter menu buttons and the map overlays;
        // each case either changes a shared Manager flag and redraws or starts a request.
        switch (view.getId()) {
            case R.id.lv_home:
                Manager.sendCustomEvent(this, getString(R.string.drive_map));
                HarmUtils.OpenActivityBoolean(activity, MainActivity.class, false);
                break;
            case R.id.fb_rest_stop_visible:
                // Flips Manager.GREEN_RESTSTOP_STATUS and its button look; the layers themselves
                // are changed below.
                if (Manager.GREEN_RESTSTOP_STATUS) {
                    Manager.GREEN_RESTSTOP_STATUS = false;
                    fb_rest_stop_visible.setImageResource(R.mipmap.ic_without_radius_green);
                    fb_rest_stop_visible.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    fb_rest_stop_visible.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
                    fb_rest_stop_visible.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
                } else {
                    fb_rest_stop_visible.setImageResource(R.mipmap.ic_with_radius_white);
                    fb_rest_stop_visible.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fb_rest_stop_visible.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fb_rest_stop_visible.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    Manager.GREEN_RESTSTOP_STATUS = true;
                }

                // Toggle the visibility of every green rest stop layer
                for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                    // Finds the green layer by the stop id and literal suffix; stops whose layer
                    // is missing are skipped.
                    Layer currentLayer = map.getStyle().getLayer(restStopRadiusListItemses.get(i).getRa_id() + "-symbol-layer-id");
                    if (currentLayer != null) {
                        // Toggles each existing layer between visible and none. When the flag was
                        // just turned on, the redraw below re-adds the green layers with
                        // visibility VISIBLE anyway, since PutRadiusMarker runs only while the
                        // flag is set.
                        if ("visible".equals(currentLayer.getVisibility().getValue())) {
                            currentLayer.setProperties(PropertyFactory.visibility("none"));
                        } else {
                            currentLayer.setProperties(PropertyFactory.visibility("visible"));
                        }
                    }
                }
                // Redraws red and yellow markers, and green ones when the flag is on; drawing ends
                // with the progress dialog removed and the three-minute timer restarted if GPS is
                // on.
                FindRedRestStopsMareker();
                break;
            case R.id.tv_View:
                Manager.sendCustomEvent(this, getString(R.string.drive_service_view));
                // View needs at least one pending service; otherwise a toast asks for one and the
                // menu stays open.
                if (Status_picnic || Status_wifi || Status_pet || Status_rvdump) {
                    HarmUtils.showSimpleProgressDialog(this);
                    // Applies the pending choices: CallGetAllRestStopListAPI copies Status_ into
                    // Manager before building the request.
                    CallGetAllRestStopListAPI();
                    fabMenu.closeMenu();
                } else {
                    HarmUtils.showToast("Please select at least one service to view results, or tap \"Clear\" ", this);
                }
                break;
            case R.id.btn_Cancel:
                // Cancel closes the menu and reloads the applied filters, dropping pending taps.
                fabMenu.closeMenu();
                IsSelectedServices();
                break;
            case R.id.tv_Clear:
                Manager.sendCustomEvent(this, getString(R.string.drive_service_clear));
                // Clear resets pending and applied flags and empties Manager.Selected_Services, so
                // the request that follows sends the service list "all".
                Status_picnic = false;
                Status_wifi = false;
                Status_pet = false;
                Status_rvdump = false;

                Manager.btn_picnic_Service = false;
                Manager.btn_wifi_Service = false;
                Manager.btn_pet_Service = false;
                Manager.btn_rvdump_Service = false;

                Manager.Selected_Services.clear();

                fb_picnic.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                fb_wifi.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                fb_pet.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                fb_rvdump.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));

                tv_picnic.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                tv_wifi.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                tv_pet.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                tv_rvdump.setTextColor(ContextCompat.getColor(this, R.color.Common_white));

                fabMenu.closeMenu();
                CallGetAllRestStopListAPI();
                break;
            case R.id.fb_picnic:
                // Service buttons only flip the pending flag and its colours; nothing is sent
                // until View.
                if (Status_picnic) {
                    Status_picnic = false;
                    fb_picnic.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    tv_picnic.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                } else {
                    Status_picnic = true;
                    tv_picnic.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
                    fb_picnic.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
                    fb_picnic.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
                    fb_picnic.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
                }
                break;
            case R.id.fb_pet:
                if (Status_pet) {
                    Status_pet = false;
                    fb_pet.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    tv_pet.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                } else {
                    Status_pet = true;
                    fb_pet.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
                    fb_pet.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
                    fb_pet.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
                    tv_pet.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
                }
                break;
            case R.id.fb_rvdump:
                if (Status_rvdump) {
                    Status_rvdump = false;
                    fb_rvdump.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    tv_rvdump.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                } else {
                    Status_rvdump = true;
                    fb_rvdump.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
                    fb_rvdump.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
                    fb_rvdump.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
                    tv_rvdump.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
                }
                break;
            case R.id.fb_wifi:
                if (Status_wifi) {
                    Status_wifi = false;
                    fb_wifi.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    tv_wifi.setTextColor(ContextCompat.getColor(this, R.color.Common_white));
                } else {
                    Status_wifi = true;
                    fb_wifi.setColorNormal(ContextCompat.getColor(this, R.color.FBColor));
                    fb_wifi.setColorPressed(ContextCompat.getColor(this, R.color.FBColor));
                    fb_wifi.setColorRipple(ContextCompat.getColor(this, R.color.FBColor));
                    tv_wifi.setTextColor(ContextCompat.getColor(this, R.color.FBColor));
                }
                break;
            case R.id.fb_refresh:
                // Recentres camera and GPS icon on mLatLng, then reloads. The handler is cleared
                // once more after the request is queued; the next timer is posted only when the
                // response has been drawn.
                updateCamera();
                updateMarker(mLatLng);
                CallGetAllRestStopListAPI();
                handler.removeCallbacksAndMessages(null);
                break;
            case R.id.fb_Direction:
                // Flips direction icons; while they are on the traffic-level button is disabled,
                // and turning them off enables it again. The redraw picks icons from the new flag.
                if (Manager.ICON_DIRECTION_STATUS) {
                    Manager.ICON_DIRECTION_STATUS = false;
                    fb_Direction.setImageResource(R.mipmap.ic_fab_direction_green);
                    fb_Direction.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    fb_Direction.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
                    fb_Direction.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
                    fab_traffic_level.setEnabled(true);
                } else {
                    fb_Direction.setImageResource(R.mipmap.ic_fab_direction_white);
                    fb_Direction.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fb_Direction.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fb_Direction.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    Manager.ICON_DIRECTION_STATUS = true;
                    fab_traffic_level.setEnabled(false);
                }
                FindRedRestStopsMareker();
                break;
            case R.id.fb_Navigation:
                Manager.sendCustomEvent(this, getString(R.string.road_trip));
                // "root" navigates along Main_Route_Direction; while no route has arrived it does
                // nothing.
                StartNavigatioStartTODest("root", null);
                break;
            case R.id.fb_Location:
                // Returns from a long-pressed point to the device location: clears the long-press
                // state and hides this button.
                Long_Click = false;
                fb_Location.setVisibility(View.GONE);
                Manager.LONGPRESS = false;
                // A LatLng with latitude 0 is what onMapReady reads as no saved point, so the next
                // map load falls back to the current location.
                Manager.LAST_SELECTED_POINT = new LatLng();
                // Moves mLatLng to Manager's current location and reloads around it.
                CallFunctionStartingPoint();
                break;
            case R.id.fab_traffic_level:
                // Flips traffic-level icons, disabling the direction button while they are on and
                // enabling it when they are off, then redraws.
                if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                    Manager.ICON_TRAFFIC_LEVEL_STATUS = false;
                    fab_traffic_level.setImageResource(R.mipmap.ic_traffic_level_green);
                    fab_traffic_level.setColorNormal(ContextCompat.getColor(this, R.color.Common_white));
                    fab_traffic_level.setColorPressed(ContextCompat.getColor(this, R.color.Common_white));
                    fab_traffic_level.setColorRipple(ContextCompat.getColor(this, R.color.Common_white));
                    fb_Direction.setEnabled(true);
                } else {
                    fab_traffic_level.setImageResource(R.mipmap.ic_traffic_level_white);
                    fab_traffic_level.setColorNormal(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fab_traffic_level.setColorPressed(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    fab_traffic_level.setColorRipple(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    Manager.ICON_TRAFFIC_LEVEL_STATUS = true;
                    fb_Direction.setEnabled(false);
                }
                FindRedRestStopsMareker();
                break;
            case R.id.ib_Share:
                // The progress dialog opens before the asynchronous snapshot; the callback hands
                // the bitmap to HarmUtils.store.
                HarmUtils.showSimpleProgressDialog(activity);
                Manager.sendCustomEvent(this, getString(R.string.drive_share));
                map.snapshot(new MapboxMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        HarmUtils.store(bitmap, activity);
                    }
                });
                break;
            case R.id.lv_marker_info:
                Manager.sendCustomEvent(this, getString(R.string.drive_leegnd));
                // Opens the marker legend dialog.
                OpenMarkerInfoDialog();
                break;
            case R.id.btn_Tips:
                Manager.sendCustomEvent(this, getString(R.string.drive_tips));
                TipsDialog();
                break;

        }
    }

    /**
     * navigatefrom must be non-null. "root" starts navigation at once with the stored route, if
     * getRoute has stored one. Any other value requests a fresh route from mLatLng to Destination,
     * which must then be non-null.
     */
    private void StartNavigatioStartTODest(String navigatefrom, Point Destination) {
        // navigatefrom is compared with equals, so a null value throws here.
        if (navigatefrom.equals("root")) {
            if (Main_Route_Direction == null) {
                return;
            }
            NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                    .directionsRoute(Main_Route_Direction)
                    .shouldSimulateRoute(false)
                    .build();
            NavigationLauncher.startNavigation(DisplayMapWithRadiusActivity.this, options);
        } else {
            // The origin is whatever mLatLng holds now, so a long-pressed point or the latest GPS
            // fix is used.
            Point orgin = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
            Point dest = Point.fromLngLat(Destination.longitude(), Destination.latitude());
            // Requests a fresh route with the Mapbox token and starts navigation from the
            // callback; the result is not stored in Main_Route_Direction.
            NavigationRoute.builder(this)
                    .accessToken(Mapbox.getAccessToken())
                    .origin(orgin)
                    .destination(dest)
                    .build()
                    .getRoute(new Callback<DirectionsResponse>() {
                        @Override
                        public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                            if (response.isSuccessful()) {
                                // Takes the first route in the Directions API response, if any.
                                DirectionsRoute directionsRoute = response.body().routes().isEmpty() ? null : response.body().routes().get(0);
                                // An empty route list ends here with no message and no navigation.
                                if (directionsRoute != null) {
                                    NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                                            .directionsRoute(directionsRoute)
                                            .shouldSimulateRoute(false)
                                            .build();
                                    NavigationLauncher.startNavigation(DisplayMapWithRadiusActivity.this, options);
                                }
                            } else {
                                // There was a server issue - handle the response appropriately.
                                HarmUtils.showToast("Server isn't responding", activity);
                            }
                        }

                        @Override
                        public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                            HarmUtils.failureMessage(activity);
                        }
                    });
        }
    }


    /**
     * Long Click To update current marker To updatable Marker
     */
    @Override
    public boolean onMapLongClick(LatLng point) {
        // Records the long press even with GPS on; the detail dialogs show "N/A" distance only
        // when this is set and GPS is off.
        Long_Click = true;
        // Only with GPS off does a long press move the centre: it shows the return-to-location
        // button, moves mLatLng and reloads the stops around the pressed point.
        if (!Manager.GPS_STATUS) {
            Manager.LONGPRESS = true;
            fb_Location.setVisibility(View.VISIBLE);
            mLatLng = new LatLng(point.getLatitude(), point.getLongitude());
            // Saved in Manager so onMapReady can start from this point when the screen is opened
            // again with the long-press flag set.
            Manager.LAST_SELECTED_POINT = new LatLng(point.getLatitude(), point.getLongitude());
            CallGetAllRestStopListAPI();
        }
        // The event is consumed whether or not anything changed.
        return true;
    }


    //////////////////   MARKER HANDLING   //////////////////////

    @Override
    public boolean onMapClick(LatLng point) {

        // Hit-tests the green list first, then yellow, then red; the first stop whose layer has a
        // feature near the tap opens its dialog and the search stops there.
        for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
            final PointF pixel = map.getProjection().toScreenLocation(point);
            // A 20-by-20 pixel box around the tap: a tap at (300, 500) checks (290, 490) to (310,
            // 510).
            RectF rectF = new RectF(pixel.x - 10, pixel.y - 10, pixel.x + 10, pixel.y + 10);
            // The query is limited to this stop's own layer, so any feature found belongs to this
            // stop.
            List<Feature> features = map.queryRenderedFeatures(rectF,
                    restStopRadiusListItemses.get(i).getRa_id() + "-symbol-layer-id");
            if (features.size() > 0) {
                String properties_data = "";
                // Opens one dialog per feature returned, each for the same stop.
                for (Feature feature : features) {
                    RestStopRadiusListItems mapdata = restStopRadiusListItemses.get(i);
                    // servicesType comes from the first applied service in the order pet, picnic,
                    // rv, wifi; with picnic and wifi applied, the stop's picnic value is passed.
                    if (Manager.btn_pet_Service) {
                        properties_data = mapdata.getRa_pet();
                    } else if (Manager.btn_picnic_Service) {
                        properties_data = mapdata.getRa_picnic();
                    } else if (Manager.btn_rvdump_Service) {
                        properties_data = mapdata.getRa_rv();
                    } else if (Manager.btn_wifi_Service) {
                        properties_data = mapdata.getRa_wifi();
                    }
                    // Green Markers Popups
                    GreenMarkerDialog(point, mapdata, i, properties_data);
                }
                return true;
            }
        }

        for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
            final PointF pixel = map.getProjection().toScreenLocation(point);
            RectF rectF = new RectF(pixel.x - 10, pixel.y - 10, pixel.x + 10, pixel.y + 10);
            List<Feature> features = map.queryRenderedFeatures(rectF,
                    restStopListItemsbyServices.get(i).getRa_id() + "-symbol-layer-id");
            if (features.size() > 0) {
                String properties_data = "";
                for (Feature feature : features) {
                    RestStopListItemsbyServices mapdata = restStopListItemsbyServices.get(i);
                    if (Manager.btn_pet_Service) {
                        properties_data = mapdata.getRa_pet();
                    } else if (Manager.btn_picnic_Service) {
                        properties_data = mapdata.getRa_picnic();
                    } else if (Manager.btn_rvdump_Service) {
                        properties_data = mapdata.getRa_rv();
                    } else if (Manager.btn_wifi_Service) {
                        properties_data = mapdata.getRa_wifi();
                    }
                    YellowMarkerDialog(point, mapdata, i, properties_data);
                }
                return true;
            }
        }

        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            final PointF pixel = map.getProjection().toScreenLocation(point);
            RectF rectF = new RectF(pixel.x - 10, pixel.y - 10, pixel.x + 10, pixel.y + 10);
            List<Feature> features = map.queryRenderedFeatures(rectF,
                    Manager.restStopSelectedListItems.get(i).getRa_id() + "-symbol-layer-id");
            if (features.size() > 0) {
                String properties_data = "";
                for (Feature feature : features) {
                    RestStopSelectedListItems mapdata = Manager.restStopSelectedListItems.get(i);
                    if (Manager.btn_pet_Service) {
                        properties_data = mapdata.getRa_pet();
                    } else if (Manager.btn_picnic_Service) {
                        properties_data = mapdata.getRa_picnic();
                    } else if (Manager.btn_rvdump_Service) {
                        properties_data = mapdata.getRa_rv();
                    } else if (Manager.btn_wifi_Service) {
                        properties_data = mapdata.getRa_wifi();
                    }
                    // Red Markers Popups
                    RedMarkerDialog(point, mapdata, i, properties_data);
                }
                return true;
            }
        }
        // No marker was hit, so the map handles the click itself.
        return false;
    }
    /**
     * Detail dialog for a green stop; its icon starts green and switches to red when the stop is
     * selected from here.
     */
    private void GreenMarkerDialog(LatLng latLng,RestStopRadiusListItems mapdata,int m,String servicesType) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rest_stop_detail_dialog);
        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
        // Traffic-level mode picks the icon by level: "1" to "4" each have their own, and any
        // other value, "5" included, gets the level-5 icon.
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS){
            if (mapdata.getRa_traffic_level().equals("1")){
                iv_icon.setImageResource(R.mipmap.ic_green_1);
            }else  if (mapdata.getRa_traffic_level().equals("2")){
                iv_icon.setImageResource(R.mipmap.ic_green_2);
            }else  if (mapdata.getRa_traffic_level().equals("3")){
                iv_icon.setImageResource(R.mipmap.ic_green_3);
            }else  if (mapdata.getRa_traffic_level().equals("4")){
                iv_icon.setImageResource(R.mipmap.ic_green_4);}
            else {
                iv_icon.setImageResource(R.mipmap.ic_green_5);
            }
        }
        else {
            // Outside traffic mode, closure "C" shows the closed icon and "O" a direction or plain
            // icon; any other closure value keeps the layout's default image.
            if (mapdata.getClosure().equals( "C")){
                iv_icon.setImageResource(R.mipmap.ic_green_close);
            }else if(mapdata.getClosure().equals("O")) {
                if (Manager.ICON_DIRECTION_STATUS) {
                    // contains matches inside longer text, so "NORTHBOUND" counts as north; the
                    // first match in the order north, south, east, west wins, and no match gives
                    // the both-directions icon.
                    if (mapdata.getRa_dir().contains("NORTH")) {
                        iv_icon.setImageResource(R.mipmap.ic_green_nb);
                    } else if (mapdata.getRa_dir().contains("SOUTH")) {
                        iv_icon.setImageResource(R.mipmap.ic_green_sb);
                    } else if (mapdata.getRa_dir().contains("EAST")) {
                        iv_icon.setImageResource(R.mipmap.ic_green_eb);
                    } else if (mapdata.getRa_dir().contains("WEST")) {
                        iv_icon.setImageResource(R.mipmap.ic_green_wb);
                    } else {
                        iv_icon.setImageResource(R.mipmap.ic_green_both);
                    }
                } else {
                    iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                }
            }
            }
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_RestInfo = dialog.findViewById(R.id.tv_RestInfo);
        TextView tv_RestAlert = dialog.findViewById(R.id.tv_RestAlert);
        TextView tv_average_daily_traffic_level = dialog.findViewById(R.id.tv_average_daily_traffic_level);
        TextView tv_average_daily_traffic_dis = dialog.findViewById(R.id.tv_average_daily_traffic_dis);
        TextView tv_state = dialog.findViewById(R.id.tv_state);
        TextView tv_road = dialog.findViewById(R.id.tv_road);
        TextView tv_location = dialog.findViewById(R.id.tv_location);
        TextView tv_distance = dialog.findViewById(R.id.tv_distance);
        TextView tv_avg_rating = dialog.findViewById(R.id.tv_avg_rating);
        RatingBar rb_avg_rate = dialog.findViewById(R.id.rb_average);
        TextView tv_Discription = dialog.findViewById(R.id.tv_Discription);
        Button btn_Review = dialog.findViewById(R.id.btn_Review);
        Button Navigate = dialog.findViewById(R.id.btn_Navigate);
        LinearLayout lv_navigate = dialog.findViewById(R.id.lv_navigate);
        // Navigation is hidden until the stop is selected here with GPS on.
        lv_navigate.setVisibility(View.GONE);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog.findViewById(R.id.lv_rest_services);
        final CustomCheckBoxView chk_Select = dialog.findViewById(R.id.chk_Select);
        // These Manager fields are set as the dialog opens, before any button; btn_Review opens
        // the review screen through HarmUtils.openActivity with just the class.
        Manager.Rest_Name=mapdata.getRa_name();
        Manager.Rest_Id=mapdata.getRa_id();
        Manager.Avg_rating=mapdata.getAvg_rating();
        tv_name.setText(mapdata.getRa_name());
        tv_RestInfo.setText(mapdata.getRa_info());
        tv_RestAlert.setText(mapdata.getAlerts());
        tv_average_daily_traffic_level.setText(mapdata.getRa_traffic_level());
        tv_average_daily_traffic_dis.setText(mapdata.getRa_traffic_desp());
        tv_state.setText(mapdata.getRa_state());
        tv_road.setText(mapdata.getRa_highway());
        tv_location.setText(mapdata.getRa_location());
        // Average rating has to be a numeric string: an empty or non-numeric value makes
        // Float.parseFloat throw.
        rb_avg_rate.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("("+mapdata.getAvg_rating()+")");
        tv_Discription.setText(mapdata.getService_dec());
        // Distance shows "N/A" only for a long press with GPS off; otherwise HarmUtils.DistanceAPI
        // is asked for the distance from mLatLng to the stop and fills tv_distance, so mLatLng
        // must be set.
        if (Long_Click && !Manager.GPS_STATUS) {

            tv_distance.setText("N/A");
        } else {
            HarmUtils.DistanceAPI(this,mLatLng.getLatitude(),mLatLng.getLongitude(),mapdata.getRa_lat(),mapdata.getRa_lon(),tv_distance);
        }
        // Marks the box as selected when any selected stop has the same latitude string; in this
        // check stops are matched by latitude, not id.
        for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())){
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
            }
        // One badge per service the stop offers: a field counts when it contains "Y"; wifi also
        // accepts a lower-case "y".
        if (mapdata.getRa_pet().contains("Y")){
            ImageView iv = new ImageView(DisplayMapWithRadiusActivity.this);
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lparams);
            iv.setImageResource(R.mipmap.ic_yellow_pets);
            iv.setPadding(5,5,5,5);
            lv_rest_services.addView(iv);
        }
        if (mapdata.getRa_picnic().contains("Y")){
            ImageView iv = new ImageView(DisplayMapWithRadiusActivity.this);
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lparams);
            iv.setImageResource(R.mipmap.ic_yellow_picnic);
            iv.setPadding(5,5,5,5);
            lv_rest_services.addView(iv);
        }
        if (mapdata.getRa_rv().contains("Y")){
            ImageView iv = new ImageView(DisplayMapWithRadiusActivity.this);
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lparams);
            iv.setImageResource(R.mipmap.ic_yellow_rvdump);
            iv.setPadding(5,5,5,5);
            lv_rest_services.addView(iv);
        }
        if (mapdata.getRa_wifi().contains("Y") || mapdata.getRa_wifi().contains("y")){
            ImageView iv = new ImageView(DisplayMapWithRadiusActivity.this);
            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lparams);
            iv.setImageResource(R.mipmap.ic_yellow_wifi);
            iv.setPadding(5,5,5,5);
            lv_rest_services.addView(iv);
        }
        btn_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HarmUtils.openActivity(activity,RestStopReviewActivity.class);
                dialog.dismiss();
            }
        });
        Navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty lastClicked makes LastNavigationMarker get "1", otherwise "0". Only
                // a stop already in the selected list, matched by id, gets a last-navigation
                // marker and is stored as the last navigated stop.
                if (!lastClicked.isEmpty()){
                    for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
                        if (mapdata.getRa_id().equals(Manager.restStopSelectedListItems.get(i).getRa_id())){
                            LastNavigationMarker(i,"1");
                            preferenceHelper.putLastNavigate(Manager.restStopSelectedListItems.get(i).getRa_id());
                        }
                    }
                }else {
                    for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
                        if (mapdata.getRa_id().equals(Manager.restStopSelectedListItems.get(i).getRa_id())){
                            LastNavigationMarker(i,"0");
                            preferenceHelper.putLastNavigate(Manager.restStopSelectedListItems.get(i).getRa_id());
                        }
                    }
                }
                // Redraws the markers, then asks for a route from mLatLng to this stop; the dialog
                // closes at once while the route request is still running.
                FindRedRestStopsMareker();
                // Stop coordinates are strings and must parse as doubles; Point takes longitude
                // first.
                Point destination = Point.fromLngLat(Double.parseDouble(mapdata.getRa_lon()), Double.parseDouble(mapdata.getRa_lat()));
                StartNavigatioStartTODest("rest_stop",destination);
                dialog.dismiss();
            }
        });
        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        chk_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box state after the tap decides: checked adds the stop to the selected list,
                // unchecked removes it.
                if (chk_Select.isChecked()) {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // A new selected-list entry is built field by field from the green item; the
                    // argument order must match the RestStopSelectedListItems constructor.
                    Manager.restStopSelectedListItems.add(new RestStopSelectedListItems(mapdata.getRa_id(), mapdata.getRa_name(), mapdata.getRa_state(), mapdata.getRa_rv(), mapdata.getRa_picnic(), mapdata.getRa_pet(), mapdata.getRa_wifi(), mapdata.getRa_dir(), mapdata.getRa_highway(), mapdata.getRa_location(), mapdata.getRa_lat(), mapdata.getRa_lon(), mapdata.getType(), mapdata.getRa_status(), mapdata.getRa_info(), mapdata.getAlerts(), mapdata.getTotal_review(), mapdata.getAvg_rating(), mapdata.getService_dec(), mapdata.getClosure(), mapdata.getRa_traffic_level(), mapdata.getRa_traffic_desp()));
                    // The dialog icon then switches to its red form, using the same mode rules as
                    // on opening.
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_1);
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_2);
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_3);
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_4);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_red_5);
                        }
                    }
                    else{
                        if (mapdata.getClosure().equals("C")){
                            iv_icon.setImageResource(R.mipmap.ic_red_close);
                        }else if(mapdata.getClosure().equals("O")){
                            if (Manager.ICON_DIRECTION_STATUS) {
                                if (mapdata.getRa_dir().contains("NORTH")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_nb);
                                } else if (mapdata.getRa_dir().contains("SOUTH")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_sb);
                                } else if (mapdata.getRa_dir().contains("EAST")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_eb);
                                } else if (mapdata.getRa_dir().contains("WEST")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_wb);
                                } else {
                                    iv_icon.setImageResource(R.mipmap.ic_red_both);
                                }
                            }else {
                                // With several services applied, the multi-service icon needs the
                                // stop to have every applied one. Example: picnic, pet and wifi
                                // applied (count 3), stop has picnic "Y", pet "Y", wifi "N", so
                                // the count is 2 and the plain red icon is shown.
                                int Mullty_Select_Service_Count =0;
                                if (Manager.Selected_Services.size()>1){
                                    if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")){
                                        Mullty_Select_Service_Count+=1;
                                    }
                                    if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")){
                                        Mullty_Select_Service_Count+=1;
                                    }
                                    if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")){
                                        Mullty_Select_Service_Count+=1;
                                    }
                                    if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")){
                                        Mullty_Select_Service_Count+=1;
                                    }
                                    if (Mullty_Select_Service_Count==Manager.Active_Service_Count){
                                        iv_icon.setImageResource(R.mipmap.ic_red_mullty_fc);
                                    }else {
                                        iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                }else {
                                    // With one service, servicesType is the stop's value for that
                                    // service, so a "Y" picks that service's red icon.
                                    if (servicesType.equals("Y") && Manager.btn_picnic_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_red_picnic);
                                    } else if (servicesType.equals("Y") && Manager.btn_wifi_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_red_wifi);
                                    } else if (servicesType.equals("Y") && Manager.btn_pet_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_red_pets);
                                    } else if (servicesType.equals("Y") && Manager.btn_rvdump_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_red_rvdump);
                                    } else {
                                        iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                }

                            }
                        }

                    }

                    // A selected stop can be navigated to, but the navigate row appears only while
                    // GPS is on.
                    if (Manager.GPS_STATUS){
                        lv_navigate.setVisibility(View.VISIBLE);
                    }
                    // The id is added to the saved list and persisted at once; the redraw then
                    // paints this stop red. Green and red markers of one stop share the id-based
                    // layer and source names, so the red layer replaces the green one.
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                } else {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // Removes every selected entry with this latitude; stepping i back keeps the
                    // loop from skipping the element that slides into the freed slot. Example:
                    // entries [A, B, C] with B matching: B is removed at i = 1, i drops to 0, and
                    // C is checked next at i = 1.
                    for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())){
                            Manager.restStopSelectedListItems.remove(i);
                            i--;
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                        }
                    }
                    // The dialog icon goes back to the green form for the current mode.
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            iv_icon.setImageResource(R.mipmap.ic_green_1);
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            iv_icon.setImageResource(R.mipmap.ic_green_2);
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            iv_icon.setImageResource(R.mipmap.ic_green_3);
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            iv_icon.setImageResource(R.mipmap.ic_green_4);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_green_5);
                        }
                    }else {
                        if (mapdata.getClosure().equals("C")){
                            iv_icon.setImageResource(R.mipmap.ic_green_close);
                        }else if(mapdata.getClosure().equals("O")){
                            iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                        }
                    }
                    lv_navigate.setVisibility(View.GONE);
                    // A full reload, rather than a redraw, puts the stop back among the green or
                    // yellow markers.
                    CallGetAllRestStopListAPI();

                }
            }
        });
        dialog.show();
    }


    // Builds and shows the rest stop detail dialog for a tapped marker: sets the marker icon,
    // fills the text fields and wires the review, navigate, close and select controls.
    @SuppressLint({"NewApi", "SetTextI18n"})
    private void YellowMarkerDialog(final LatLng latLng, final RestStopListItemsbyServices mapdata, final int m, final String servicesType) {

        // Back and outside touches do not close it; the close row, review and navigate buttons
        // dismiss it.
        final Dialog dialog = new Dialog(DisplayMapWithRadiusActivity.this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rest_stop_detail_dialog);
        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
        // Traffic-level mode uses the yellow level icons "1" to "4", and the level-5 one for any
        // other value.
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS)
        {
            //traffic level indicator
            if (mapdata.getRa_traffic_level().equals("1"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_1);
            }
            else if (mapdata.getRa_traffic_level().equals("2"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_2);

            }
            else if (mapdata.getRa_traffic_level().equals("3"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_3);
            }
            else if (mapdata.getRa_traffic_level().equals("4"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_4);
            }
            else
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_5);
            }

        }
        else
        {
            if (mapdata.getClosure().equals("C"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
            }
            else if (mapdata.getClosure().equals("O"))
            {
                if (Manager.ICON_DIRECTION_STATUS)
                {
                    // Unlike the green dialog, only "BOTH" selects the both-directions icon;
                    // direction text matching none of the five words keeps the layout's default
                    // image.
                    if (mapdata.getRa_dir().contains("NORTH"))
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_nb);
                    }
                    else if (mapdata.getRa_dir().contains("SOUTH"))
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_sb);
                    }
                    else if (mapdata.getRa_dir().contains("EAST"))
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_eb);
                    }
                    else if (mapdata.getRa_dir().contains("WEST"))
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_wb);
                    }
                    else if (mapdata.getRa_dir().contains("BOTH"))
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_both);
                    }
                }
                else
                {
                    // With more than one service applied, the multi-service icon is shown on
                    // opening without checking which services this stop offers.
                    if (Manager.Selected_Services.size() > 1)
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_mullty_fc);
                    }
                    else
                    {
                        // The picnic test reads the stop's own picnic field; the others rely on
                        // servicesType, which onMapClick took from the first applied service.
                        if (mapdata.getRa_picnic().equals("Y") && Manager.btn_picnic_Service)
                        {
                            iv_icon.setImageResource(R.mipmap.ic_yellow_picnic);
                        }
                        else if (servicesType.equals("Y") && Manager.btn_wifi_Service)
                        {
                            iv_icon.setImageResource(R.mipmap.ic_yellow_wifi);
                        }
                        else if (servicesType.equals("Y") && Manager.btn_pet_Service)
                        {
                            iv_icon.setImageResource(R.mipmap.ic_yellow_pets);
                        }
                        else if (servicesType.equals("Y") && Manager.btn_rvdump_Service)
                        {
                            iv_icon.setImageResource(R.mipmap.ic_yellow_rvdump);
                        }
                        else
                        {
                            // A stop matching no single applied service is shown with the green
                            // icon.
                            iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                        }

                    }

                }

            }
        }


        TextView tv_name = dialog.findViewById(R.id.tv_name);
        final TextView tv_RestInfo = dialog.findViewById(R.id.tv_RestInfo);
        TextView tv_RestAlert = dialog.findViewById(R.id.tv_RestAlert);
        TextView tv_average_daily_traffic_number = dialog.findViewById(R.id.tv_average_daily_traffic_level);
        TextView tv_average_daily_traffic_discription = dialog.findViewById(R.id.tv_average_daily_traffic_dis);
        TextView tv_state = dialog.findViewById(R.id.tv_state);
        TextView tv_road = dialog.findViewById(R.id.tv_road);
        TextView tv_location = dialog.findViewById(R.id.tv_location);
        TextView tv_distance = dialog.findViewById(R.id.tv_distance);
        TextView tv_avg_rating = dialog.findViewById(R.id.tv_avg_rating);
        RatingBar rb_average = dialog.findViewById(R.id.rb_average);
        TextView tv_Discription = dialog.findViewById(R.id.tv_Discription);
        final CustomCheckBoxView chk_Select = dialog.findViewById(R.id.chk_Select);

        // Selected state is found by latitude string, as in the other dialogs.
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
        {
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat()))
            {
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
        }

        Button btn_Review = dialog.findViewById(R.id.btn_Review);
        final Button btn_Navigate = dialog.findViewById(R.id.btn_Navigate);
        final LinearLayout lv_navigate = dialog.findViewById(R.id.lv_navigate);
        lv_navigate.setVisibility(View.GONE);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog.findViewById(R.id.lv_rest_services);

        Manager.Rest_Name = mapdata.getRa_name();
        Manager.Rest_Id = mapdata.getRa_id();
        Manager.Avg_rating = mapdata.getAvg_rating();

        tv_name.setText(mapdata.getRa_name());
        tv_RestInfo.setText(mapdata.getRa_info());
        tv_RestAlert.setText(mapdata.getAlerts());
        tv_average_daily_traffic_number.setText(mapdata.getRa_traffic_level());
        tv_average_daily_traffic_discription.setText(mapdata.getRa_traffic_desp());
        tv_state.setText(mapdata.getRa_state());
        tv_road.setText(mapdata.getRa_highway());
        tv_location.setText(mapdata.getRa_location());
        rb_average.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("(" + mapdata.getAvg_rating() + ")");
        tv_Discription.setText(mapdata.getService_dec());


        // Same distance rule as the green dialog: "N/A" only for a long press with GPS off;
        // otherwise mLatLng must be set.
        if (Long_Click && !Manager.GPS_STATUS)
        {
            tv_distance.setText("N/A");
        }
        else
        {
            HarmUtils.DistanceAPI(DisplayMapWithRadiusActivity.this,
                    mLatLng.getLatitude(), mLatLng.getLongitude(),
                    mapdata.getRa_lat(), mapdata.getRa_lon(), tv_distance);

        }

        if (mapdata.getRa_pet().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_pets);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_picnic().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_picnic);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_rv().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_rvdump);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_wifi().contains("Y") || mapdata.getRa_wifi().contains("y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_wifi);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }


        btn_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                HarmUtils.openActivity(activity, RestStopReviewActivity.class);
                dialog.dismiss();


            }
        });

        btn_Navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flag rule as the green dialog: the last-navigation marker is drawn only if
                // this stop is in the selected list.
                if (!lastClicked.isEmpty())
                {
                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
                    {
                        if (mapdata.getRa_id().equals(Manager.restStopSelectedListItems.get(i).getRa_id()))
                        {
                            LastNavigationMarker(i, "1");
                            preferenceHelper.putLastNavigate(Manager.restStopSelectedListItems.get(i).getRa_id());
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
                    {
                        if (mapdata.getRa_id().equals(Manager.restStopSelectedListItems.get(i).getRa_id()))
                        {
                            LastNavigationMarker(i, "0");
                            preferenceHelper.putLastNavigate(Manager.restStopSelectedListItems.get(i).getRa_id());
                        }
                    }

                }


                FindRedRestStopsMareker();
                Point destinationPosition = Point.fromLngLat(Double.parseDouble(mapdata.getRa_lon()), Double.parseDouble(mapdata.getRa_lat()));
                StartNavigatioStartTODest("rest_stop", destinationPosition);
                dialog.dismiss();
            }
        });
        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        chk_Select.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "ResourceAsColor"})
            @Override
            public void onClick(View view) {


                CustomCheckBoxView cb = (CustomCheckBoxView) view;
                if (cb.isChecked())
                {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // Adds a selected copy of the yellow stop, with arguments in constructor
                    // order.
                    Manager.restStopSelectedListItems.add(new RestStopSelectedListItems(mapdata.getRa_id(), mapdata.getRa_name(),
                            mapdata.getRa_state(), mapdata.getRa_rv(),
                            mapdata.getRa_picnic(), mapdata.getRa_pet(),
                            mapdata.getRa_wifi(), mapdata.getRa_dir(),
                            mapdata.getRa_highway(), mapdata.getRa_location(),
                            mapdata.getRa_lat(), mapdata.getRa_lon(),
                            mapdata.getType(), mapdata.getRa_status(),
                            mapdata.getRa_info(), mapdata.getAlerts(),
                            mapdata.getTotal_review(), mapdata.getAvg_rating(),
                            mapdata.getService_dec(), mapdata.getClosure(),
                            mapdata.getRa_traffic_level(), mapdata.getRa_traffic_desp()));


                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS)
                    {
                        if (mapdata.getRa_traffic_level().equals("1"))
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_1);
                        }
                        else if (mapdata.getRa_traffic_level().equals("2"))
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_2);
                        }
                        else if (mapdata.getRa_traffic_level().equals("3"))
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_3);
                        }
                        else if (mapdata.getRa_traffic_level().equals("4"))
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_4);
                        }
                        else
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_5);
                        }
                    }
                    else
                    {
                        if (mapdata.getClosure().equals("C"))
                        {
                            iv_icon.setImageResource(R.mipmap.ic_red_close);
                        }
                        else if (mapdata.getClosure().equals("O"))
                        {
                            if (Manager.ICON_DIRECTION_STATUS)
                            {
                                if (mapdata.getRa_dir().contains("NORTH"))
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_nb);
                                }
                                else if (mapdata.getRa_dir().contains("SOUTH"))
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_sb);
                                }
                                else if (mapdata.getRa_dir().contains("EAST"))
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_eb);
                                }
                                else if (mapdata.getRa_dir().contains("WEST"))
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_wb);
                                }
                                else
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_both);
                                }

                            }
                            else
                            {
                                // Outside direction mode, the red icon uses the item's own
                                // services_status flag to choose the multi-service icon, instead
                                // of counting services.
                                if (mapdata.isServices_status())
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_red_mullty_fc);
                                }
                                else
                                {
                                    if (servicesType.equals("Y") && Manager.btn_picnic_Service)
                                    {
                                        iv_icon.setImageResource(R.mipmap.ic_red_picnic);
                                    }
                                    else if (servicesType.equals("Y") && Manager.btn_wifi_Service)
                                    {
                                        iv_icon.setImageResource(R.mipmap.ic_red_wifi);
                                    }
                                    else if (servicesType.equals("Y") && Manager.btn_pet_Service)
                                    {
                                        iv_icon.setImageResource(R.mipmap.ic_red_pets);
                                    }
                                    else if (servicesType.equals("Y") && Manager.btn_rvdump_Service)
                                    {
                                        iv_icon.setImageResource(R.mipmap.ic_red_rvdump);
                                    }
                                    else
                                    {
                                        iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }


                                }
                            }


                        }
                    }


                    // The navigate row appears for the newly selected stop only with GPS on.
                    if (Manager.GPS_STATUS)
                    {
                        lv_navigate.setVisibility(View.VISIBLE);
                    }

                    // Persists the selection and redraws; the red layer replaces this stop's
                    // yellow one because both use the same id-based names.
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                }
                else
                {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));

                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
                    {


                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat()))
                        {
                            Manager.restStopSelectedListItems.remove(i);
                            i--;
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);


                        }

                    }

                    // After unselecting, traffic-level mode shows the yellow level icon when any
                    // service is applied and the green one when none is.
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS)
                    {
                        if (mapdata.getRa_traffic_level().equals("1"))
                        {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service || Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_1);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_1);
                            }

                        }
                        else if (mapdata.getRa_traffic_level().equals("2"))
                        {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service || Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_2);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_2);
                            }

                        }
                        else if (mapdata.getRa_traffic_level().equals("3"))
                        {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service || Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_3);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_3);
                            }


                        }
                        else if (mapdata.getRa_traffic_level().equals("4"))
                        {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service || Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_4);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_4);
                            }
                        }
                        else
                        {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service || Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_5);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_5);
                            }
                        }

                    }
                    else
                    {
                        // A closed stop shows the yellow closed icon when servicesType is "Y" and
                        // any service is applied, since all four branches give that image;
                        // otherwise the green closed icon.
                        if (mapdata.getClosure().equals("C"))
                        {
                            if (servicesType.equals("Y") && Manager.btn_picnic_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            }
                            else if (servicesType.equals("Y") && Manager.btn_wifi_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            }
                            else if (servicesType.equals("Y") && Manager.btn_pet_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            }
                            else if (servicesType.equals("Y") && Manager.btn_rvdump_Service)
                            {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            }
                            else
                            {
                                iv_icon.setImageResource(R.mipmap.ic_green_close);
                            }
                        }
                        else if (mapdata.getClosure().equals("O"))
                        {
                            // Several services applied: the yellow multi icon only if the stop has
                            // every applied service, counted as in the red path, otherwise green.
                            if (Manager.Selected_Services.size() > 1)
                            {
                                int count = 0;

                                if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y"))
                                {
                                    count++;
                                }
                                if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y"))
                                {
                                    count++;
                                }
                                if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y"))
                                {
                                    count++;
                                }
                                if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y"))
                                {
                                    count++;
                                }

                                if (count == Manager.Active_Service_Count)
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_mullty_fc);
                                }
                                else
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                                }

                            }
                            else
                            {
                                if (servicesType.equals("Y") && Manager.btn_picnic_Service)
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_picnic);
                                }
                                else if (servicesType.equals("Y") && Manager.btn_wifi_Service)
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_wifi);
                                }
                                else if (servicesType.equals("Y") && Manager.btn_pet_Service)
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_pets);
                                }
                                else if (servicesType.equals("Y") && Manager.btn_rvdump_Service)
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_rvdump);
                                }
                                else
                                {
                                    iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                                }
                            }
                        }
                    }

                    lv_navigate.setVisibility(View.GONE);
                    // Reload so the stop comes back as a yellow or green marker.
                    CallGetAllRestStopListAPI();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the detail dialog for one rest stop, with its icon in the selected (red) style. index
     * is passed on to LastNavigationMarker. yellowMarkerServiceUse of "Y" allows a single-service
     * icon when only one service filter is on.
     */
    private void RedMarkerDialog(LatLng latLng, RestStopSelectedListItems mapdata, int index, String yellowMarkerServiceUse) {
        // Uses the same layout as the other two dialogs and, like them, cannot be closed with
        // back.
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rest_stop_detail_dialog);

        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);

        if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
            if (mapdata.getRa_traffic_level().equals("1")) {
                iv_icon.setImageResource(R.mipmap.ic_red_1);
            } else if (mapdata.getRa_traffic_level().equals("2")) {
                iv_icon.setImageResource(R.mipmap.ic_red_2);
            } else if (mapdata.getRa_traffic_level().equals("3")) {
                iv_icon.setImageResource(R.mipmap.ic_red_3);
            } else if (mapdata.getRa_traffic_level().equals("4")) {
                iv_icon.setImageResource(R.mipmap.ic_red_4);
            } else {
                iv_icon.setImageResource(R.mipmap.ic_red_5);
            }
        } else {
            if (mapdata.getClosure().equals("C")) {
                iv_icon.setImageResource(R.mipmap.ic_red_close);
            } else if (mapdata.getClosure().equals("O")) {
                // Direction icons need both the flag and a matching word; with the flag off, or no
                // word matched, the service rules below decide.
                if (mapdata.getRa_dir().contains("NORTH") && Manager.ICON_DIRECTION_STATUS) {
                    iv_icon.setImageResource(R.mipmap.ic_red_nb);
                } else if (mapdata.getRa_dir().contains("SOUTH") && Manager.ICON_DIRECTION_STATUS) {
                    iv_icon.setImageResource(R.mipmap.ic_red_sb);
                } else if (mapdata.getRa_dir().contains("EAST") && Manager.ICON_DIRECTION_STATUS) {
                    iv_icon.setImageResource(R.mipmap.ic_red_eb);
                } else if (mapdata.getRa_dir().contains("WEST") && Manager.ICON_DIRECTION_STATUS) {
                    iv_icon.setImageResource(R.mipmap.ic_red_wb);
                } else if (mapdata.getRa_dir().contains("BOTH") && Manager.ICON_DIRECTION_STATUS) {
                    iv_icon.setImageResource(R.mipmap.ic_red_both);
                } else {
                    // With more than one service selected, the multi-facility icon needs the stop
                    // to offer every active service. Example: rv and wifi active
                    // (Active_Service_Count 2), stop has rv "Y" and wifi "N", so service_count is 1
                    // and the plain red icon is used.
                    if (Manager.Selected_Services.size() > 1) {
                        int service_count = 0;
                        if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                            service_count++;
                        }
                        if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                            service_count++;
                        }
                        if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                            service_count++;
                        }
                        if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                            service_count++;
                        }

                        if (service_count == Manager.Active_Service_Count) {
                            iv_icon.setImageResource(R.mipmap.ic_red_mullty_fc);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                        }
                    } else {
                        if (yellowMarkerServiceUse.equals("Y") && Manager.btn_picnic_Service) {
                            iv_icon.setImageResource(R.mipmap.ic_red_picnic);
                        } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_wifi_Service) {
                            iv_icon.setImageResource(R.mipmap.ic_red_wifi);
                        } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_pet_Service) {
                            iv_icon.setImageResource(R.mipmap.ic_red_pets);
                        } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_rvdump_Service) {
                            iv_icon.setImageResource(R.mipmap.ic_red_rvdump);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                        }
                    }
                }

            }
        }
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_RestInfo = dialog.findViewById(R.id.tv_RestInfo);
        TextView tv_RestAlert = dialog.findViewById(R.id.tv_RestAlert);

        TextView tv_average_daily_traffic_level = dialog.findViewById(R.id.tv_average_daily_traffic_level);
        TextView tv_average_daily_traffic_dis = dialog.findViewById(R.id.tv_average_daily_traffic_dis);
        TextView tv_state = dialog.findViewById(R.id.tv_state);
        TextView tv_road = dialog.findViewById(R.id.tv_road);
        TextView tv_location = dialog.findViewById(R.id.tv_location);
        TextView tv_distance = dialog.findViewById(R.id.tv_distance);
        TextView tv_avg_rating = dialog.findViewById(R.id.tv_avg_rating);
        RatingBar rb_average = dialog.findViewById(R.id.rb_average);
        TextView tv_Discription = dialog.findViewById(R.id.tv_Discription);

        CustomCheckBoxView chk_Select = dialog.findViewById(R.id.chk_Select);

        // Red stops come from the selected list, so the box opens checked whenever the latitude
        // strings match.
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())) {
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
        }

        Button btn_Review = dialog.findViewById(R.id.btn_Review);
        Button btn_Navigate = dialog.findViewById(R.id.btn_Navigate);
        LinearLayout lv_navigate = dialog.findViewById(R.id.lv_navigate);
        // With GPS off the navigate row is hidden; with GPS on it keeps the layout's visibility,
        // so a selected stop can be navigated to at once.
        if (!Manager.GPS_STATUS) {
            lv_navigate.setVisibility(View.GONE);
        }
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog.findViewById(R.id.lv_rest_services);

        Manager.Rest_Name = mapdata.getRa_name();
        Manager.Rest_Id = mapdata.getRa_id();
        Manager.Avg_rating = mapdata.getAvg_rating();

        tv_name.setText(mapdata.getRa_name());
        tv_RestInfo.setText(mapdata.getRa_info());
        tv_RestAlert.setText(mapdata.getAlerts());
        tv_average_daily_traffic_level.setText(mapdata.getRa_traffic_level());
        tv_average_daily_traffic_dis.setText(mapdata.getRa_traffic_desp());
        tv_state.setText(mapdata.getRa_state());
        tv_road.setText(mapdata.getRa_highway());
        tv_location.setText(mapdata.getRa_location());
        rb_average.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("(" + mapdata.getAvg_rating() + ")");
        tv_Discription.setText(mapdata.getService_dec());
        if (Long_Click && !Manager.GPS_STATUS) {
            tv_distance.setText("N/A");
        } else {
            HarmUtils.DistanceAPI(this, mLatLng.getLatitude(), mLatLng.getLongitude(), mapdata.getRa_lat(), mapdata.getRa_lon(), tv_distance);
        }

        if (mapdata.getRa_pet().contains("Y")) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_pets);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_picnic().contains("Y")) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_picnic);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_rv().contains("Y")) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_rvdump);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_wifi().contains("Y")) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_wifi);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }


        btn_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HarmUtils.openActivity(activity, RestStopReviewActivity.class);
                dialog.dismiss();
            }
        });

        btn_Navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is this stop's position in Manager.restStopSelectedListItems from
                // onMapClick and is used directly, so the list must not have changed since the
                // dialog opened.
                if (!lastClicked.isEmpty()) {
                    LastNavigationMarker(index, "1");
                    preferenceHelper.putLastNavigate(mapdata.getRa_id());
                } else {
                    LastNavigationMarker(index, "0");
                    preferenceHelper.putLastNavigate(mapdata.getRa_id());
                }

                FindRedRestStopsMareker();
                Point destinationPoint = Point.fromLngLat(Double.parseDouble(mapdata.getRa_lon()), Double.parseDouble(mapdata.getRa_lat()));
                StartNavigatioStartTODest("rest_stop", destinationPoint);
                dialog.dismiss();
            }
        });

        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        chk_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking adds the stop to the selected list again and shows its red icon;
                // unchecking removes it.
                boolean isSelected = ((CustomCheckBoxView) v).isChecked();
                if (isSelected) {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));

                    Manager.restStopSelectedListItems.add(new RestStopSelectedListItems(mapdata.getRa_id(), mapdata.getRa_name(), mapdata.getRa_state(), mapdata.getRa_rv(),
                            mapdata.getRa_picnic(), mapdata.getRa_pet(), mapdata.getRa_wifi(), mapdata.getRa_dir(), mapdata.getRa_highway(), mapdata.getRa_location(), mapdata.getRa_lat(),
                            mapdata.getRa_lon(), mapdata.getType(), mapdata.getRa_status(), mapdata.getRa_info(), mapdata.getAlerts(), mapdata.getTotal_review(), mapdata.getAvg_rating(),
                            mapdata.getService_dec(), mapdata.getClosure(), mapdata.getRa_traffic_level(), mapdata.getRa_traffic_desp()));
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_1);
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_2);
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_3);
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_4);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_red_5);
                        }
                    } else {

                        if (mapdata.getClosure().equals("C")) {
                            iv_icon.setImageResource(R.mipmap.ic_red_close);
                        } else if (mapdata.getClosure().equals("O")) {
                            if (Manager.ICON_DIRECTION_STATUS) {
                                if (mapdata.getRa_dir().contains("NORTH")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_nb);
                                } else if (mapdata.getRa_dir().contains("SOUTH")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_sb);
                                } else if (mapdata.getRa_dir().contains("EAST")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_eb);
                                } else if (mapdata.getRa_dir().contains("WEST")) {
                                    iv_icon.setImageResource(R.mipmap.ic_red_wb);
                                } else {
                                    iv_icon.setImageResource(R.mipmap.ic_red_both);
                                }
                            } else {
                                if (Manager.Selected_Services.size() > 1) {
                                    int service_count = 0;
                                    if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                                        service_count++;
                                    }
                                    if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                                        service_count++;
                                    }
                                    if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                                        service_count++;
                                    }
                                    if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                                        service_count++;
                                    }

                                    if (service_count == Manager.Active_Service_Count) {
                                        // In this dialog a re-selected stop that has every applied
                                        // service shows the yellow multi icon; the plain red icon
                                        // covers the rest.
                                        iv_icon.setImageResource(R.mipmap.ic_yellow_mullty_fc);
                                    } else {
                                        iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                } else {
                                    if (yellowMarkerServiceUse.equals("Y") && Manager.btn_picnic_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_yellow_picnic);
                                    } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_wifi_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_yellow_wifi);
                                    } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_pet_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_yellow_pets);
                                    } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_rvdump_Service) {
                                        iv_icon.setImageResource(R.mipmap.ic_yellow_rvdump);
                                    } else {
                                        iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                }
                            }

                        }
                    }
                    if (Manager.GPS_STATUS) {
                        lv_navigate.setVisibility(View.VISIBLE);
                    }
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                } else {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // Unselecting here also removes the stop's layer, then its source, right away;
                    // the reload below draws it again in its new colour.
                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())) {
                            Manager.restStopSelectedListItems.remove(i);
                            i--;
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            map.getStyle().removeLayer(mapdata.getRa_id() + "-symbol-layer-id");
                            map.getStyle().removeSource(mapdata.getRa_id() + "-source-id");
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                        }
                    }

                    // The icon returns to yellow or green: yellow when any service is applied,
                    // following the same traffic, closure and service rules as the yellow dialog.
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service
                                    || Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_1);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_1);
                            }
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service
                                    || Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_2);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_2);
                            }
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service
                                    || Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_3);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_3);
                            }
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service
                                    || Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_4);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_4);
                            }
                        } else {
                            if (Manager.btn_pet_Service || Manager.btn_picnic_Service || Manager.btn_rvdump_Service
                                    || Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_5);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_5);
                            }
                        }
                    } else {


                        if (mapdata.getClosure().equals("C")) {
                            if (yellowMarkerServiceUse.equals("Y") && Manager.btn_picnic_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_wifi_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_pet_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_rvdump_Service) {
                                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
                            } else {
                                iv_icon.setImageResource(R.mipmap.ic_green_close);
                            }

                        } else if (mapdata.getClosure().equals("O")) {
                            if (Manager.Selected_Services.size() > 1) {
                                int service_count = 0;
                                if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                                    service_count++;
                                }
                                if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                                    service_count++;
                                }
                                if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                                    service_count++;
                                }
                                if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                                    service_count++;
                                }

                                if (service_count == Manager.Active_Service_Count) {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_mullty_fc);
                                } else {
                                    iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                                }
                            } else {
                                if (yellowMarkerServiceUse.equals("Y") && Manager.btn_picnic_Service) {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_picnic);
                                } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_wifi_Service) {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_wifi);
                                } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_pet_Service) {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_pets);
                                } else if (yellowMarkerServiceUse.equals("Y") && Manager.btn_rvdump_Service) {
                                    iv_icon.setImageResource(R.mipmap.ic_yellow_rvdump);
                                } else {
                                    iv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                                }
                            }
                        }
                    }

                    lv_navigate.setVisibility(View.GONE);
                    CallGetAllRestStopListAPI();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onStepChanged(int i) {
        // Only a change made while this flag is true does any work; it is cleared first, so later
        // step changes are ignored until the refresh started here has ended, well or not.
        if (sbv_Radius_Status) {
            sbv_Radius_Status = false;
            // Removing first keeps just one progress dialog on screen if one was already open.
            HarmUtils.removeSimpleProgressDialog();
            HarmUtils.showSimpleProgressDialog(activity);

            // Old marker layers are removed while the lists still hold their ids; the next
            // response replaces the lists.
            RemoveAllMarkerLayer();
            // Both flows behave alike with GPS on: the camera and GPS icon go back to mLatLng,
            // which GPS fixes keep current.
            if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                updateCamera();
                updateMarker(mLatLng);
            } else if (!Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                updateCamera();
                updateMarker(mLatLng);
            }
            // Step i maps to the radius resource with the same number; any step other than 1 to 5
            // uses Six. Zoom is set before the request so the camera frames the new radius.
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

        // Above zoom 15 it parses each green stop's coordinates and measures from the camera
        // target; coordinates must be numeric strings or parseDouble throws while the camera
        // moves.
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
        // mapView is null when onCreate skipped SetAllControl for a missing base URL, so each
        // lifecycle forward checks it.
        if (mapView != null) {
            mapView.onStart();
        }
        // After a stop the location client connects again, and onConnected asks for updates again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            // The map is paused before the activity's own pause.
            mapView.onPause();
        }
        super.onPause();
    }

    /**
     * Location updates end and the client disconnects while the screen is not seen; onStart
     * connects it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // Updates can only be removed through a connected client, so the removal is
                // skipped when the connection never completed.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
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
        if (handler != null) {
            // Drops the pending three-minute refresh so its runnable cannot run against a
            // destroyed map.
            handler.removeCallbacksAndMessages(null);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the MapView store its state in the same bundle that SetAllControl later passes
            // to MapView.onCreate.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        map = mapboxMap;
        // Compass goes to the top-left, with a 100-pixel top margin below the toolbar area.
        mapboxMap.getUiSettings().setCompassGravity(Gravity.TOP | Gravity.LEFT);
        map.getUiSettings().setCompassMargins(5, 100, 0, 0);
        // Origin and destination are read from Manager once, as they are when the map becomes
        // ready.
        originPosition = Point.fromLngLat(Manager.CUREENT_LOCATION_LNG, Manager.CUREENT_LOCATION_LAT);
        destinationPosition = Point.fromLngLat(Manager.DESTINATION_LOCATION_LNG, Manager.DESTINATION_LOCATION_LAT);
        // Everything that needs the style waits for this callback; until then style is null.
        map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style mapstyle) {
                style = mapstyle;
                // Enlarges road shield icons and text. The layer id has to exist in this style,
                // because getLayer returns null for an unknown id; DrawRoute also inserts the
                // route below this layer.
                style.getLayer("road-number-shield").setProperties(PropertyFactory.iconSize(1.2f));
                style.getLayer("road-number-shield").setProperties(PropertyFactory.textSize(11f));
                navigationMapRoute = new NavigationMapRoute(null, mapView, map, R.style.MapRoute);
                // Start, destination and GPS layers are added before any code writes to their
                // sources.
                addSourceIconSymbolLayer(style);

                // Choosing the centre: without a long press, a saved point with non-zero latitude
                // wins, otherwise the current location; with a long press the saved point is used
                // as is. Example: after the return-to-location button the saved point is (0, 0),
                // so the current location is used.
                if (!Manager.LONGPRESS) {
                    if (Manager.LAST_SELECTED_POINT.getLatitude() != 0) {
                        mLatLng = new LatLng(Manager.LAST_SELECTED_POINT.getLatitude(), Manager.LAST_SELECTED_POINT.getLongitude());
                    } else {
                        mLatLng = new LatLng(Manager.CUREENT_LOCATION_LAT, Manager.CUREENT_LOCATION_LNG);
                    }
                    // Zoom is set for the current radius around the chosen centre.
                    calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                } else {
                    mLatLng = new LatLng(Manager.LAST_SELECTED_POINT.getLatitude(), Manager.LAST_SELECTED_POINT.getLongitude());
                    calculateZoomLevel(Screen_width, Manager.RADIUS_DISTANCE);
                }

                // Click, long-click and camera listeners are registered only after the style has
                // loaded, so taps before that are not hit-tested.
                map.addOnMapClickListener(DisplayMapWithRadiusActivity.this);
                map.addOnMapLongClickListener(DisplayMapWithRadiusActivity.this);
                map.addOnCameraMoveStartedListener(DisplayMapWithRadiusActivity.this);
                // Four cases by route flow and GPS. In the route flow, stops are loaded once
                // DrawRoute receives the route; in the location flow they are requested right
                // here.
                if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
                    // GPS cases start location tracking, which may first ask for permission.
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
                    // Puts the start icon at originPosition when its source exists.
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

    /**
     * Registers the start, destination and GPS icons, each with an empty GeoJSON source and a
     * symbol layer whose overlap settings keep collision rules from hiding it.
     */
    private void addSourceIconSymbolLayer(Style loadedMapStyle) {
        loadedMapStyle.addImage("starting-icon-id",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_start_location));
        loadedMapStyle.addSource(new GeoJsonSource("starting-source-id"));
        SymbolLayer startinglayer = new SymbolLayer("starting-symbol-layer-id", "starting-source-id");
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
        // The GPS layer sits below the start layer, so the start icon is drawn on top where the
        // two meet.
        loadedMapStyle.addLayerBelow(gpslayer, "starting-symbol-layer-id");
    }

    private void MapDrawFunction(MapboxMap mapboxMap) {
        // Starts the asynchronous route request, then places the destination and start icons
        // straight away; the route line arrives later.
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
        // Refresh and navigation buttons appear only for the route flow with GPS on; otherwise
        // both are hidden.
        if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
            fb_refresh.setVisibility(View.VISIBLE);
            fb_Navigation.setVisibility(View.VISIBLE);
        } else {
            fb_refresh.setVisibility(View.GONE);
            fb_Navigation.setVisibility(View.GONE);
        }
        // Driving profile with alternatives requested, so Manager.SELECT_ROUTE can pick a route
        // other than the first.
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
                        // A null body, from an HTTP error, and an empty route list both end with
                        // the information dialog and no rest stop request.
                        if (response.body() == null) {
                            HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token.");
                            HarmUtils.removeSimpleProgressDialog();
                            return;
                        } else if (response.body().routes().size() < 1) {
                            HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token.");
                            HarmUtils.removeSimpleProgressDialog();
                            return;
                        }
                        // SELECT_ROUTE must be smaller than the number of routes returned; for
                        // example index 1 with a single route throws IndexOutOfBoundsException.
                        Main_Route_Direction = response.body().routes().get(Manager.SELECT_ROUTE);
                        // Drawing the route also triggers the rest stop request.
                        DrawRoute(Main_Route_Direction);
                    }

                    @Override
                    public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                        // A network failure is reported with the same message as an empty answer.
                        HarmUtils.showInformationDialog(activity, activity, "No routes found, make sure you set the right user and access token");
                        HarmUtils.removeSimpleProgressDialog();
                    }
                });
    }

    //Draw the Route
    private void DrawRoute(DirectionsRoute route) {
        // The layer is removed before its source, since a source still used by a layer is not
        // removed; on the first call neither exists and both removals simply find nothing.
        map.getStyle().removeLayer("Main-Route-layer");
        map.getStyle().removeSource("Main-Route-source");
        // The encoded geometry is decoded at precision 6; it must have been encoded at that
        // precision to give correct coordinates.
        List<Point> Route_Coordinate = LineString.fromPolyline(route.geometry(), Constants.PRECISION_6).coordinates();
        LatLng[] pointsRoute = new LatLng[Route_Coordinate.size()];
        for (int i = 0; i < Route_Coordinate.size(); i++) {
            pointsRoute[i] = new LatLng(Route_Coordinate.get(i).latitude(), Route_Coordinate.get(i).longitude());
        }
        // The line is added as one LineString feature in a fresh source.
        style.addSource(new GeoJsonSource("Main-Route-source", FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(Route_Coordinate))})));
        LineLayer routeLayer = new LineLayer("Main-Route-layer", "Main-Route-source");
        routeLayer.withProperties(
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(8f),
                PropertyFactory.lineColor(Color.parseColor("#2bb673"))
        );
        // Placed below the road shield layer, so shields draw above the green line.
        style.addLayerBelow(routeLayer, "road-number-shield");
        // Rest stops are requested only after the route is on the map.
        CallGetAllRestStopListAPI();
    }

    private void CallGetAllRestStopListAPI() {
        // Drops the pending three-minute refresh; a new one is posted when this request's markers
        // are drawn.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        String get_selected_services = "";
        // Old marker layers are removed while the lists still hold their ids; the response clears
        // the lists after that.
        RemoveAllMarkerLayer();

        // Applied services are rebuilt from the pending Status_ flags, and the count is what the
        // multi-service icons compare against.
        Manager.Selected_Services.clear();
        Manager.Active_Service_Count = 0;

        // Each pending flag sets or clears its applied flag. get_selected_services ends as the
        // last chosen name and only tells whether any was chosen.
        if (Status_picnic) {
            Manager.btn_picnic_Service = true;
            get_selected_services = "picnic";
            Manager.Selected_Services.add("picnic");
            Manager.Active_Service_Count++;
        } else {
            Manager.btn_picnic_Service = false;
        }
        if (Status_wifi) {
            Manager.btn_wifi_Service = true;
            get_selected_services = "wifi";
            Manager.Selected_Services.add("wifi");
            Manager.Active_Service_Count++;
        } else {
            Manager.btn_wifi_Service = false;
        }
        if (Status_pet) {
            Manager.btn_pet_Service = true;
            get_selected_services = "pet";
            Manager.Selected_Services.add("pet");
            Manager.Active_Service_Count++;
        } else {
            Manager.btn_pet_Service = false;
        }
        if (Status_rvdump) {
            Manager.btn_rvdump_Service = true;
            get_selected_services = "rv_dump";
            Manager.Selected_Services.add("rv_dump");
            Manager.Active_Service_Count++;
        } else {
            Manager.btn_rvdump_Service = false;
        }

        // No service chosen means the list sent is "all".
        if (get_selected_services.equals("")) {
            Manager.Selected_Services.add("all");
        }
        // Turns the list's toString into a comma list: [picnic, wifi] becomes picnic,wifi.
        String Services = String.valueOf(Manager.Selected_Services).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        // Centre, radius and services go as strings; mLatLng must be set first, which onMapReady
        // or a long press does.
        call = apiInterface.CallGetRestStopCircleAPI(String.valueOf(mLatLng.getLatitude()), String.valueOf(mLatLng.getLongitude()),
                String.valueOf(Manager.RADIUS_DISTANCE), Services);

        call.enqueue(new Callback<RestStopRadiusAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopRadiusAPIResponse> call, Response<RestStopRadiusAPIResponse> response) {
                // The body is read before the success test; on an HTTP error it is null and only
                // the error branch runs.
                RestStopRadiusAPIResponse ApiResponse = response.body();
                // Both lists are emptied before anything is checked, so a failed or empty answer
                // leaves no green or yellow stops.
                restStopRadiusListItemses.clear();
                restStopListItemsbyServices.clear();
                if (response.isSuccessful()) {
                    if (ApiResponse.isStatus()) {
                        // Markers are still drawn when both lists are null or status is false; red
                        // stops come from Manager.restStopSelectedListItems, not from this
                        // response. A list missing from the response stays the emptied one.
                        if (ApiResponse.getRestStopRadiusListItemses() != null || ApiResponse.getRestStopListItemsbyServices() != null) {
                            if (ApiResponse.getRestStopRadiusListItemses() != null) {
                                restStopRadiusListItemses = ApiResponse.getRestStopRadiusListItemses();
                            }
                            if (ApiResponse.getRestStopListItemsbyServices() != null) {
                                restStopListItemsbyServices = ApiResponse.getRestStopListItemsbyServices();
                            }
                            // A response with either list enables the green toggle and makes it
                            // fully opaque.
                            fb_rest_stop_visible.setEnabled(true);
                            fb_rest_stop_visible.setAlpha(1);
                            // With LAST_VISIBLE the selected stops are fetched first and drawing
                            // follows their response; otherwise the current selected list is drawn
                            // now.
                            if (Manager.LAST_VISIBLE) {
                                CallUserLastRestStopListAPI();
                            } else {
                                FindRedRestStopsMareker();
                            }
                        } else {
                            if (Manager.LAST_VISIBLE) {
                                CallUserLastRestStopListAPI();
                            } else {
                                FindRedRestStopsMareker();
                            }
                        }
                    } else {
                        // A false status shows the no-results alert if none is open, and drawing
                        // still goes on so red stops remain.
                        if (NoRestDialog) {
                            NoRestDialog = false;
                            showAlertDialog();
                        }
                        if (Manager.LAST_VISIBLE) {
                            CallUserLastRestStopListAPI();
                        } else {
                            FindRedRestStopsMareker();
                        }
                    }
                } else {
                    // Every HTTP error code gets the same handling: the progress dialog is
                    // dismissed, a toast is shown, and no markers are drawn. The refresh has ended,
                    // so the step bar may change the radius again.
                    sbv_Radius_Status = true;
                    switch (response.code()) {
                        case 404:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        case 500:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        default:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RestStopRadiusAPIResponse> call, Throwable t) {
                // A network or parsing failure only dismisses the dialog, lets the step bar change
                // the radius again and reports it; the cleared lists stay as they were.
                HarmUtils.removeSimpleProgressDialog();
                sbv_Radius_Status = true;
                HarmUtils.failureMessage(activity);
            }
        });
    }

    private void CallUserLastRestStopListAPI() {
        // The ids go as the list's toString, brackets included: ids 12 and 15 are sent as "[12,
        // 15]".
        Call<RestStopAPIResponse> call = apiInterface.CallRestDataByIdListAPI(String.valueOf(MainActivity.SaveLastData));
        call.enqueue(new Callback<RestStopAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopAPIResponse> call, Response<RestStopAPIResponse> response) {
                RestStopAPIResponse apiResponse = response.body();
                // The selected list is emptied before the success test, so an HTTP error leaves it
                // empty until a later response fills it.
                Manager.restStopSelectedListItems.clear();
                if (response.isSuccessful()) {
                    if (apiResponse.isStatus()) {
                        if (apiResponse.getRestStopSelectedListItems() != null) {
                            // The server's list replaces the selected list outright.
                            Manager.restStopSelectedListItems = apiResponse.getRestStopSelectedListItems();
                            FindRedRestStopsMareker();
                        } else {
                            FindRedRestStopsMareker();
                        }
                    } else {
                        FindRedRestStopsMareker();
                    }
                } else {
                    // A non-2xx response never reaches FindRedRestStopsMareker, so no markers of
                    // any colour are drawn for this refresh; the step bar may change the radius
                    // again.
                    sbv_Radius_Status = true;
                    switch (response.code()) {
                        case 404:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        case 500:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        default:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<RestStopAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                sbv_Radius_Status = true;
                HarmUtils.failureMessage(activity);
            }
        });
    }

    /**
     * Draws red first, then yellow, then green; the yellow and green passes skip stops already in
     * the selected list, so a selected stop gets one marker.
     */
    private void FindRedRestStopsMareker() {
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            // The stop whose id equals the stored last-navigated id gets status "1", the rest "0".
            // With stored id "7" and selected ids 3 and 7, stop 3 gets "0" and stop 7 gets "1".
            if (!preferenceHelper.getLastNavigate().isEmpty()) {
                if (preferenceHelper.getLastNavigate().equals(Manager.restStopSelectedListItems.get(i).getRa_id())) {
                    PutRedReststopMarker(i, "1");
                } else {
                    PutRedReststopMarker(i, "0");
                }
            } else {
                PutRedReststopMarker(i, "0");
            }
        }
        // PutServiceMarker also ends the refresh, so green markers are drawn after the progress
        // dialog is gone.
        PutServiceMarker();
        if (Manager.GREEN_RESTSTOP_STATUS) {
            PutRadiusMarker();
        }
    }

    private void PutRedReststopMarker(int i, String Status) {
        // Coordinates are stored as strings; a non-numeric value throws here.
        double longitude = Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lon());
        double latitude = Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lat());

        Point point = Point.fromLngLat(longitude, latitude);
        // Status "1" and "0" take the same path except for the last single-service fallback: "1"
        // passes LAST_NAVIGATE, which gives the pin icon, while "0" passes NORMAL, the plain red
        // icon.
        if (Status.equals("1")) {

            // In direction mode the stop's direction text picks the icon; it must equal one of the
            // direction string resources exactly to get a direction icon.
            if (Manager.ICON_DIRECTION_STATUS) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), Manager.restStopSelectedListItems.get(i).getRa_dir(),
                        Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else {
                // Several services applied: MULTI_SERVICES when the stop has all of them, else
                // NORMAL. Example: rv and picnic applied (count 2) and the stop has both as "Y",
                // so the count is 2 and the multi icon is used.
                if (Manager.Selected_Services.size() > 1) {
                    int service_count = 0;
                    if (Manager.btn_rvdump_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_picnic_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_pet_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_wifi_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (service_count == Manager.Active_Service_Count) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.MULTI_SERVICES),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    }
                } else {
                    // One service or none: the first of picnic, wifi, pet and rv that is both
                    // applied and offered by the stop picks the icon.
                    if (Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y") && Manager.btn_picnic_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Picnic),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y") && Manager.btn_wifi_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Wifi),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y") && Manager.btn_pet_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Pet),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y") && Manager.btn_rvdump_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Rvdump),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.LAST_NAVIGATE),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    }
                }
            }
        } else {

            if (Manager.ICON_DIRECTION_STATUS) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), Manager.restStopSelectedListItems.get(i).getRa_dir(),
                        Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else {
                if (Manager.Selected_Services.size() > 1) {
                    int service_count = 0;
                    if (Manager.btn_rvdump_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_picnic_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_pet_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (Manager.btn_wifi_Service) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y")) {
                            service_count++;
                        }
                    }
                    if (service_count == Manager.Active_Service_Count) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.MULTI_SERVICES),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    }
                } else {
                    if (Manager.restStopSelectedListItems.get(i).getRa_picnic().equals("Y") && Manager.btn_picnic_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Picnic),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_wifi().equals("Y") && Manager.btn_wifi_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Wifi),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_pet().equals("Y") && Manager.btn_pet_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Pet),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else if (Manager.restStopSelectedListItems.get(i).getRa_rv().equals("Y") && Manager.btn_rvdump_Service) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.Rvdump),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    }
                }
            }
        }

        // The source was just created by addRedIconSymbolLayer; giving it the point is what places
        // the marker.
        GeoJsonSource geo_source = map.getStyle().getSourceAs(Manager.restStopSelectedListItems.get(i).getRa_id() + "-source-id");
        if (geo_source != null) {
            geo_source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    private void PutRadiusMarker() {
        // With stops selected, green entries sharing a selected stop's latitude are removed from
        // the list instead of drawn, so a selected stop is not also green.
        if (Manager.restStopSelectedListItems.size() > 0) {
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                boolean Status = false;
                for (int j = 0; j < Manager.restStopSelectedListItems.size(); j++) {
                    if (restStopRadiusListItemses.get(i).getRa_lat().equals(Manager.restStopSelectedListItems.get(j).getRa_lat())) {
                        if (!Status) {
                            Status = true;
                        }
                    }
                }
                if (Status) {
                    // Removing shifts later entries down, so i steps back. Example: [A, B, C] with
                    // B selected: at i = 1 B is removed, i becomes 0, and the loop goes on with C
                    // at i = 1.
                    restStopRadiusListItemses.remove(i);
                    i--;
                } else {
                    PutGreenMarker(i);
                }
            }
        } else {
            // Nothing selected: every green stop is drawn.
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                PutGreenMarker(i);
            }
        }
    }

    private void PutGreenMarker(int Position) {
        double longitude = Double.parseDouble(restStopRadiusListItemses.get(Position).getRa_lon());
        double latitude = Double.parseDouble(restStopRadiusListItemses.get(Position).getRa_lat());

        Point point = Point.fromLngLat(longitude, latitude);
        // Creates the image, source and layer for this stop; the source then gets the point.
        addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(Position));
        GeoJsonSource geo_source = map.getStyle().getSourceAs(restStopRadiusListItemses.get(Position).getRa_id() + "-source-id");
        if (geo_source != null) {
            geo_source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    // for selected services marker on mapbox
    private void PutServiceMarker() {
        // Same pruning as PutRadiusMarker, applied to the yellow list.
        if (Manager.restStopSelectedListItems.size() > 0) {
            for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
                boolean Status = false;
                for (int j = 0; j < Manager.restStopSelectedListItems.size(); j++) {
                    if (restStopListItemsbyServices.get(i).getRa_lat().equals(Manager.restStopSelectedListItems.get(j).getRa_lat())) {
                        if (!Status) {
                            Status = true;
                        }
                    }
                }
                if (Status) {
                    restStopListItemsbyServices.remove(i);
                    i--;
                } else {
                    PutSelectedServiceMarker(i);
                }
            }
        } else {
            for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
                PutSelectedServiceMarker(i);
            }
        }

        // This is where a refresh ends: the dialog is dismissed and sbv_Radius_Status is set back
        // to true (a failed request sets it back where it fails). The periodic call is restarted
        // only while GPS_STATUS is on.
        HarmUtils.removeSimpleProgressDialog();
        sbv_Radius_Status = true;
        if (Manager.GPS_STATUS) {
            CallFunction3Minute();
        }
    }

    private void PutSelectedServiceMarker(int Position) {
        // The point is built first so it can be set once the source exists.
        Point restStopPoint = Point.fromLngLat(Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lon()), Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lat()));
        // Direction mode passes the direction text; otherwise several services give the multi icon
        // regardless of which services the stop offers.
        if (Manager.ICON_DIRECTION_STATUS) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), restStopListItemsbyServices.get(Position).getRa_dir(), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else {
            if (Manager.Selected_Services.size() > 1) {
                addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.MULTI_SERVICES), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
            }
            // After selecting single service.
            else {
                // Single service: picnic, then pet, then wifi are checked against the stop and the
                // applied flag; anything else gets the rv-dump icon.
                if (restStopListItemsbyServices.get(Position).getRa_picnic().equals("Y") && Manager.btn_picnic_Service) {
                    addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Picnic), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
                } else if (restStopListItemsbyServices.get(Position).getRa_pet().equals("Y") && Manager.btn_pet_Service) {
                    addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Pet), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
                } else if (restStopListItemsbyServices.get(Position).getRa_wifi().equals("Y") && Manager.btn_wifi_Service) {
                    addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Wifi), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
                } else {
                    addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.Rvdump), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
                }
            }
        }
        // Sets the point on the new source, placing the yellow marker.
        GeoJsonSource rest_stop_source = map.getStyle().getSourceAs(restStopListItemsbyServices.get(Position).getRa_id() + "-source-id");
        if (rest_stop_source != null) {
            rest_stop_source.setGeoJson(Feature.fromGeometry(restStopPoint));
        }
    }

    /**
     * Draws the last-navigation marker for entry index of Manager.restStopSelectedListItems.
     * Every branch passes the same arguments with an empty value, so the result does not depend on
     * clicked or on the service flags.
     */
    private void LastNavigationMarker(int index, String clicked) {
        if (clicked.equals("0")) {
            if (Manager.ICON_DIRECTION_STATUS) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.Selected_Services.size() > 1) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_picnic_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_wifi_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_pet_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_rvdump_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            }
        } else {
            if (Manager.ICON_DIRECTION_STATUS) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.Selected_Services.size() > 1) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_picnic_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_wifi_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_pet_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else if (Manager.btn_rvdump_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            } else {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(index).getRa_id(), "", Manager.restStopSelectedListItems.get(index).getClosure(), Manager.restStopSelectedListItems.get(index).getRa_traffic_level());
            }
        }
        // lastClicked becomes the stop's direction text, so a stop with an empty direction leaves
        // it empty and the next navigation passes "0" again.
        lastClicked = Manager.restStopSelectedListItems.get(index).getRa_dir();
        lastClickedIndex = index;
    }

    // Add the green marker icon image to the map
    private void addGreenIconSymbolLayer(@NonNull Style loadedMapStyle, RestStopRadiusListItems restStopRadiusListItems) {

        // Reads id, closure and traffic level from the green item; value is the direction text
        // only in direction mode.
        String Rid = restStopRadiusListItems.getRa_id();
        String closure = restStopRadiusListItems.getClosure();
        String Traffic_level = restStopRadiusListItems.getRa_traffic_level();
        String value;
        if(Manager.ICON_DIRECTION_STATUS) {
           value = restStopRadiusListItems.getRa_dir();
        }else{
            value = "NORMAL";
        }

        // Any earlier layer and source for this id are dropped, layer first, so the marker can be
        // recreated with a new image.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // Traffic-level icons apply only when direction mode is off; if both flags are set,
        // direction mode wins here.
        if(Manager.ICON_TRAFFIC_LEVEL_STATUS && !Manager.ICON_DIRECTION_STATUS){
            if (Traffic_level.equals("1")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_1));
            } else if (Traffic_level.equals("2")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_2));
            } else if (Traffic_level.equals("3")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_3));
            } else if (Traffic_level.equals("4")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_4));
            } else {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_5));
            }

        }else{
            // The closed icon is skipped in direction mode. value must equal a direction resource
            // exactly; text equal to none of the five gets the plain green icon.
            if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_close));
            } else if (value.equals(getString(R.string.EAST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_eb));
            } else if (value.equals(getString(R.string.SOUTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_sb));
            } else if (value.equals(getString(R.string.WEST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_wb));
            } else if (value.equals(getString(R.string.NORTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_nb));
            } else if (value.equals(getString(R.string.BOTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_both));
            } else {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_green_rest_stop));
            }
        }
        // After the removal above the source is missing, so a fresh source and layer named for Rid
        // are made; MarkerSymbolLayer holds that layer for the steps below.
        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        // visibility VISIBLE means a redraw undoes an earlier toggle to none.
        MarkerSymbolLayer
                .withProperties(
                        iconImage(Rid + "-icon-id"),
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true),
                        visibility(Property.VISIBLE)
                );
        // Added on top of the existing layers, above the route and the fixed icons.
        loadedMapStyle.addLayer(MarkerSymbolLayer);
    }

    // Add the red marker icon image to the map
    private void addRedIconSymbolLayer(@NonNull Style loadedMapStyle, String Rid, String value, String closure, String Traffic_level) {

        // Drops any existing layer and source for this id, including a green or yellow marker of
        // the same stop, since all colours share the id-based names.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        if(Manager.ICON_TRAFFIC_LEVEL_STATUS  && !Manager.ICON_DIRECTION_STATUS){
            if (Traffic_level.equals("1")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_1));
            } else if (Traffic_level.equals("2")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_2));
            } else if (Traffic_level.equals("3")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_3));
            } else if (Traffic_level.equals("4")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_4));
            } else {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_5));
            }
        }else{
            if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
                // A closed stop passed LAST_NAVIGATE gets the pin icon instead of the closed icon.
                if (!value.equals(getString(R.string.LAST_NAVIGATE))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_close));
                } else {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_ln_rest_stop_pin));
                }
            }
            else if (value.equals(getString(R.string.EAST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_eb));
            } else if (value.equals(getString(R.string.SOUTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_sb));
            } else if (value.equals(getString(R.string.WEST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_wb));
            } else if (value.equals(getString(R.string.NORTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_nb));
            } else if (value.equals(getString(R.string.BOTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_both));
            } else if (value.equals(getString(R.string.MULTI_SERVICES))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_mullty_fc));
            } else if (value.equals(getString(R.string.Picnic))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_picnic));
            } else if (value.equals(getString(R.string.Wifi))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_wifi));
            } else if (value.equals(getString(R.string.Pet))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_pets));
            } else if (value.equals(getString(R.string.Rvdump))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_red_rvdump));
            } else if (value.equals(getString(R.string.NORMAL))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_rest_stop_red));
            } else {
                // value matching none of the names, LAST_NAVIGATE among them, gives the pin icon.
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_ln_rest_stop_pin));
            }
        }

        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        MarkerSymbolLayer
                .withProperties(
                        iconImage(Rid + "-icon-id"),
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true)
                );
        loadedMapStyle.addLayer(MarkerSymbolLayer);
    }

    // Add the yellow marker icon image to the map
    private void addServicesIconSymbolLayer(@NonNull Style loadedMapStyle, String Rid, String value, String closure, String Traffic_level) {

        // Replaces any marker for this id, whichever colour, before adding the yellow one.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        if(Manager.ICON_TRAFFIC_LEVEL_STATUS  && !Manager.ICON_DIRECTION_STATUS){
            if (Traffic_level.equals("1")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_1));
            } else if (Traffic_level.equals("2")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_2));
            } else if (Traffic_level.equals("3")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_3));
            } else if (Traffic_level.equals("4")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_4));
            } else {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_5));
            }

        }else {
            // Closed stops get the yellow closed icon unless direction mode is on; otherwise value
            // picks the direction or service icon.
            if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_close));
            } else if (value.equals(getString(R.string.EAST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_eb));
            } else if (value.equals(getString(R.string.SOUTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_sb));
            } else if (value.equals(getString(R.string.WEST))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_wb));
            } else if (value.equals(getString(R.string.NORTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_nb));
            } else if (value.equals(getString(R.string.BOTH))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_both));
            } else if (value.equals(getString(R.string.MULTI_SERVICES))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_mullty_fc));
            } else if (value.equals(getString(R.string.Picnic))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_picnic));
            } else if (value.equals(getString(R.string.Wifi))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_wifi));
            } else if (value.equals(getString(R.string.Pet))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_pets));
            } else if (value.equals(getString(R.string.Rvdump))) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_yellow_rvdump));
            }
        }
            // The source was removed above, so a new source and layer are built for Rid.
            if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
                loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
                MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
            }
            MarkerSymbolLayer
                    .withProperties(
                            iconImage(Rid + "-icon-id"),
                            iconAllowOverlap(true),
                            iconIgnorePlacement(true)
                    );
            loadedMapStyle.addLayer(MarkerSymbolLayer);
        }

    private void addLastNavigationIconSymbolLayer(Style loadedMapStyle, String Rid, String value, String closure, String traffic_level) {
        // Replaces the stop's current marker with the last-navigation one under the same names.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // Here traffic mode is tested without the direction flag. With the empty value that
        // LastNavigationMarker passes, both the traffic branch and the closed branch pick the pin
        // icon.
        if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
            if (value.equals("")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ln_rest_stop_pin));
            } else if (traffic_level.equals("1")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_1));
            } else if (traffic_level.equals("2")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_2));
            } else if (traffic_level.equals("3")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_3));
            } else if (traffic_level.equals("4")) {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_4));
            } else {
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_5));
            }
        } else {
            if (closure.equals("C")) {
                if (value.equals("")) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ln_rest_stop_pin));
                } else {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_close));
                }
            } else if (closure.equals("O")) {
                // An open stop is matched against the direction and service names, and the empty
                // value from LastNavigationMarker reaches this chain too.
                if (value.equals(getString(R.string.EAST))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_eb));
                } else if (value.equals(getString(R.string.SOUTH))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_sb));
                } else if (value.equals(getString(R.string.WEST))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_wb));
                } else if (value.equals(getString(R.string.NORTH))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_nb));
                } else if (value.equals(getString(R.string.BOTH))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_both));
                } else if (value.equals(getString(R.string.MULTI_SERVICES))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_mullty_fc));
                } else if (value.equals(getString(R.string.Picnic))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_picnic));
                } else if (value.equals(getString(R.string.Wifi))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_wifi));
                } else if (value.equals(getString(R.string.Pet))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_pets));
                } else if (value.equals(getString(R.string.Rvdump))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_rvdump));
                } else if (value.equals(getString(R.string.NORMAL))) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rest_stop_red));
                } else {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ln_rest_stop_pin));
                }
            }
        }
        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        MarkerSymbolLayer.withProperties(
                PropertyFactory.iconImage(Rid + "-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(MarkerSymbolLayer);
    }

    /**
     * Removes layer then source for every id in the three lists; it has to run before the lists
     * are replaced, because a stop missing from the lists keeps its layer.
     */
    private void RemoveAllMarkerLayer() {
        for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
            map.getStyle().removeLayer(restStopRadiusListItemses.get(i).getRa_id() + "-symbol-layer-id");
            map.getStyle().removeSource(restStopRadiusListItemses.get(i).getRa_id() + "-source-id");
        }
        for (int i = 0; i < restStopListItemsbyServices.size(); i++) {
            map.getStyle().removeLayer(restStopListItemsbyServices.get(i).getRa_id() + "-symbol-layer-id");
            map.getStyle().removeSource(restStopListItemsbyServices.get(i).getRa_id() + "-source-id");
        }
        for (int j = 0; j < Manager.restStopSelectedListItems.size(); j++) {
            map.getStyle().removeLayer(Manager.restStopSelectedListItems.get(j).getRa_id() + "-symbol-layer-id");
            map.getStyle().removeSource(Manager.restStopSelectedListItems.get(j).getRa_id() + "-source-id");
        }
    }

    private void CallFunction3Minute() {
        // The refresh posted earlier is dropped, so one is pending at a time.
        handler.removeCallbacksAndMessages(null);
        // 180000 ms is three minutes. The runnable starts a refresh whose drawing calls this
        // method again, so the cycle repeats while GPS is on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCamera();
                updateMarker(mLatLng);
                CallGetAllRestStopListAPI();
            }
        }, 180000);
    }

    private void CallFunctionStartingPoint() {
        // Moves the centre back to Manager's current location before recentring and reloading.
        mLatLng = new LatLng(Manager.CUREENT_LOCATION_LAT, Manager.CUREENT_LOCATION_LNG);
        updateCamera();
        CallGetAllRestStopListAPI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back behaviour depends on the flow: HarmUtils.onBackPressed receives 2 for the
                // route flow and 1 otherwise, the same as the system back key below.
                if (Manager.NORMAL_FLOW) {
                    HarmUtils.onBackPressed(this, 2);
                } else {
                    HarmUtils.onBackPressed(this, 1);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        if (Manager.NORMAL_FLOW) {
            HarmUtils.onBackPressed(this, 2);
        } else {
            HarmUtils.onBackPressed(this, 1);
        }
    }

    /**
     * Legend dialog; unlike the stop dialogs it can be closed with back.
     */
    private void OpenMarkerInfoDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.marker_info_dialog_main);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void enableLocationPlugin() {
        // Runtime permission is needed from Android 6.0 (API 23); below that the client is built
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }

    /**
     * synchronized on the activity; connect leads to onConnected, where updates are requested.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        // Asks for fixes every 100 ms, at most every 100 ms, only after 1 m of movement, with high
        // accuracy.
        mLocationRequest.setInterval(100);
        mLocationRequest.setFastestInterval(100);
        mLocationRequest.setSmallestDisplacement(1);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    private void updateCamera() {
        // Animates the camera to mLatLng with a 30-degree tilt; mLatLng must be non-null.
        CameraPosition moveCamPos = new CameraPosition.Builder()
                .target(mLatLng)
                .tilt(30.0)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(moveCamPos));
    }

    private void updateMarker(LatLng originCoord) {
        // Moves the GPS icon to the given point if its source exists.
        Point point = Point.fromLngLat(originCoord.getLongitude(), originCoord.getLatitude());
        GeoJsonSource source = map.getStyle().getSourceAs("GPS-source-id");
        if (source != null) {
            source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    private void addMarker() {
        // Same as updateMarker, using mLatLng.
        Point point = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
        GeoJsonSource source = map.getStyle().getSourceAs("GPS-source-id");
        if (source != null) {
            source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest mLocationRequest = createLocationRequest();
        // Permission is checked again because it can be revoked between the request and the
        // connection.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only with GPS on does a fix move the centre; it also becomes the saved point and the GPS
        // icon moves. Camera and rest stops follow on the next refresh.
        if (Manager.GPS_STATUS) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            Manager.LAST_SELECTED_POINT = new LatLng(mLatLng.getLatitude(), mLatLng.getLongitude());
            addMarker();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onPermissionResult(boolean granted) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When the system says an explanation is due, the request waits for the dialog's OK;
            // otherwise it goes out at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The request code must match the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty result array, from a cancelled request, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A client is built only if none exists, so a repeated grant does not
                        // create a second one.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
        }
    }

    private void calculateZoomLevel(int screenWidth, int Miles) {
        // Zoom comes from the radius alone: Six gives 3.74, Five 5.0, Four 6.0, Three 7.0, Two
        // 8.0, and any other radius, One included, 9.4; screenWidth does not enter it.
        if (Miles == Integer.parseInt(getString(R.string.Six))) {
            Manager.SET_MAP_ZOOM = 3.74;
        } else if (Miles == Integer.parseInt(getString(R.string.Five))) {
            Manager.SET_MAP_ZOOM = 5.0;
        } else if (Miles == Integer.parseInt(getString(R.string.Four))) {
            Manager.SET_MAP_ZOOM = 6.0;
        } else if (Miles == Integer.parseInt(getString(R.string.Three))) {
            Manager.SET_MAP_ZOOM = 7.0;
        } else if (Miles == Integer.parseInt(getString(R.string.Two))) {
            Manager.SET_MAP_ZOOM = 8.0;
        } else {
            Manager.SET_MAP_ZOOM = 9.4;
        }
        // Animates to the centre at that zoom, which is also kept in Manager.SET_MAP_ZOOM.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mLatLng.getLatitude(), mLatLng.getLongitude()), Manager.SET_MAP_ZOOM));
    }

    /**
     * Needs at least two tip items, because indexes 0 and 1 are read directly; until they have
     * arrived it shows nothing.
     */
    private void TipsDialog() {
        if (tipsContentListItems.size() < 2) {
            return;
        }
        // Full-screen, title-less dialog showing the first two tips as HTML.
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tips_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        TextView tv_tips = (TextView) dialog.findViewById(R.id.tv_tips);
        TextView tv_tips_2 = (TextView) dialog.findViewById(R.id.tv_tips_2);
        LinearLayout lv_tips_main = dialog.findViewById(R.id.lv_tips_main);
        lv_tips_main.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_title_2 = (TextView) dialog.findViewById(R.id.tv_title_2);
        tv_title.setText(Html.fromHtml(tipsContentListItems.get(0).getTips_title()));
        tv_tips.setText(Html.fromHtml(tipsContentListItems.get(0).getTips_desc()));
        tv_title_2.setText(Html.fromHtml(tipsContentListItems.get(1).getTips_title()));
        tv_tips_2.setText(Html.fromHtml(tipsContentListItems.get(1).getTips_desc()));
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag and centres the window.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        // The return button is looked up after show; the content view was set earlier, so it is
        // found either way.
        CustomButton btn_return = (CustomButton) dialog.findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void CallGetTipsAPI() {
        // Reset before the request so TipsDialog finds fewer than two items and does nothing until
        // the answer arrives.
        tipsContentListItems = new ArrayList<>();
        String tips_type = "";
        // The tips type is the plain text of one of four title resources, chosen by route flow and
        // GPS; Html.fromHtml strips the markup and String.valueOf turns the result into a String.
        if (Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
            tips_type = String.valueOf(Html.fromHtml(getResources().getString(R.string.ROUTE_MAP_GPS_MODE_TITLE)));
        } else if (!Manager.NORMAL_FLOW && Manager.GPS_STATUS) {
            tips_type = String.valueOf(Html.fromHtml(getResources().getString(R.string.LOCATION_MAP_GPS_MODE_TITLE)));
        } else if (Manager.NORMAL_FLOW && !Manager.GPS_STATUS) {
            tips_type = String.valueOf(Html.fromHtml(getResources().getString(R.string.ROUTE_MAP_PLANNING_MODE_TITLE)));
        } else if (!Manager.NORMAL_FLOW && !Manager.GPS_STATUS) {
            tips_type = String.valueOf(Html.fromHtml(getResources().getString(R.string.LOCATION_MAP_PLANNING_MODE_TITLE)));
        }
        Call<PageInfoAPIResponse> call = apiInterface.CallTipsContentAPI(tips_type);
        call.enqueue(new Callback<PageInfoAPIResponse>() {
            @Override
            public void onResponse(Call<PageInfoAPIResponse> call, Response<PageInfoAPIResponse> response) {
                PageInfoAPIResponse tipsContentAPIResponse = response.body();
                tipsContentListItems.clear();
                // Dismisses the progress dialog opened in onCreate, whatever the outcome.
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    // A false status or missing list leaves the empty list in place.
                    if (tipsContentAPIResponse.isStatus() && tipsContentAPIResponse.getTipsContentListItems() != null) {
                        tipsContentListItems = tipsContentAPIResponse.getTipsContentListItems();
                    }
                } else {
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 404:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        case 500:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                            break;
                        default:
                            HarmUtils.removeSimpleProgressDialog();
                            HarmUtils.showToast("Server isn't responding", activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<PageInfoAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(activity);
            }
        });
    }

    private void showAlertDialog() {
        // Reuses the exit dialog layout: the cancel button is hidden and the exit button
        // relabelled OK.
        final Dialog dialog_Alert = new Dialog(activity, R.style.CustomDialog);
        dialog_Alert.setCancelable(false);
        dialog_Alert.setContentView(R.layout.exit_dialog);
        TextView tv_title = (TextView) dialog_Alert.findViewById(R.id.tv_title);
        TextView tv_alert_text = (TextView) dialog_Alert.findViewById(R.id.tv_alert_text);
        tv_title.setText("Alert");
        tv_alert_text.setText("There are no rest stops with these selection within this proximity");
        Button btn_Cancel = (Button) dialog_Alert.findViewById(R.id.btn_Cancel);
        btn_Cancel.setVisibility(View.GONE);
        Button btn_Exit = (Button) dialog_Alert.findViewById(R.id.btn_Exit);
        btn_Exit.setText(activity.getString(R.string.ok));

        btn_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the next empty result show the alert again.
                NoRestDialog = true;
                dialog_Alert.dismiss();
            }
        });
        dialog_Alert.show();
    }
}
