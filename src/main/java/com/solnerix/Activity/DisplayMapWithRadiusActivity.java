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

/**
 * Map screen that shows rest stops within a selectable radius. It also holds the service filter
 * menu and the toggles for traffic level, rest stop visibility and direction. The map reports
 * readiness, clicks, long clicks and camera moves through the listener interfaces implemented
 * here.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final String TAG = "MapWithRadiusActivity";

    private MapboxMap map;
    private MapView mapView;
    private Style style;

    // The JSON object referencing a geographic point.
    private Point originPosition;
    private Point destinationPosition;

    private LatLng mLatLng;

    private final String icon_id = "-icon-id";
    private final String layer_id = "-symbol-layer-id";
    private final String source_id = "-source-id";

    private ApiInterface apiInterface;
    private Call<RestStopRadiusAPIResponse> call;

    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;
    private ArrayList<TipsContentListItems> tipsContentListItems;

    private final boolean simulateRoute = false;

    private Handler handler = new Handler();

    private boolean Long_Click = false;

    private Activity activity;

    private LinearLayout lv_home, btn_Tips, lv_marker_info, lv_finding_restarea;
    private PoppinsTextView tv_Mode;
    private CustomButton fb_Location;
    private FloatingActionButton fb_rest_stop_visible, fb_Direction, fb_refresh, fab_traffic_level, fb_services;

    private StepBarView sbv_Radius;

    private ImageButton btn_Cancel;
    private ImageButton ib_Share;

    private TextView tv_finding_restarea;

    private PoppinsTextView tv_View, tv_Clear;
    private FloatingActionButton fb_picnic, fb_wifi, fb_pet, fb_rvdump;
    private PoppinsTextView tv_picnic, tv_wifi, tv_pet, tv_rvdump;

    private com.google.android.material.floatingactionbutton.FloatingActionButton fb_Navigation;

    private DirectionsRoute Main_Route_Direction;
    private GoogleApiClient mGoogleApiClient;

    private PreferenceHelper preferenceHelper;

    private int lastClickedIndex;
    private String lastClicked = "";

    private boolean Status_picnic = false;
    private boolean Status_wifi = false;
    private boolean Status_pet = false;
    private boolean Status_rvdump = false;

    private boolean NoRestDialog = true;

    private TextViewWithImages tv_service_info;

    private int Screen_width;

    private FABRevealMenu fabMenu;

    private boolean sbv_Radius_Status = true;
    private SymbolLayer MarkerSymbolLayer = null;

    private NavigationMapRoute navigationMapRoute;

    // Builds a closed ring of points, one every 10 degrees, around position at the given radius in metres.
    private static ArrayList<LatLng> getCirclePoints(LatLng position, double radius) {
        // Thirty-six points at 10 degree steps cover the full 360 degrees of bearing.
        int numberOfPoints = (int) Math.floor(36);
        // Converts metres to an angular distance using a mean Earth radius of 6,371 km. For
        // example, a 1609 m radius gives about 0.0002525 radians.
        double distRadians = radius / 6.371E06;
        double centerLatRadians = position.getLatitude() * 3.141592653589793 / 180.0;
        double centerLonRadians = position.getLongitude() * 3.141592653589793 / 180.0;
        ArrayList<LatLng> polygons = new ArrayList<>();
        for (int index = 0; index < numberOfPoints; index++) {
            // This is the bearing of the current point, measured clockwise from north: 0, 10, 20
            // ... 350 degrees.
            double degrees = index * 10 * 3.141592653589793 / 180.0;
            // Spherical destination-point formula: the latitude reached by travelling distRadians
            // from the centre along this bearing.
            double pointLatRadians = Math.asin(Math.sin(centerLatRadians) * Math.cos(distRadians)
                    + Math.cos(centerLatRadians) * Math.sin(distRadians) * Math.cos(degrees));
            // The longitude offset is added to the centre longitude and is not wrapped afterwards.
            double pointLonRadians = Math.atan2(Math.sin(degrees) * Math.sin(distRadians) * Math.cos(centerLatRadians),
                    Math.cos(distRadians) - Math.sin(centerLatRadians) * Math.sin(pointLatRadians)) + centerLonRadians;
            polygons.add(new LatLng(pointLatRadians * 180.0 / 3.141592653589793, pointLonRadians * 180.0 / 3.141592653589793));
        }
        // Repeating the first point closes the ring, so the list always holds 37 points.
        polygons.add(polygons.get(0));
        return polygons;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox has to be initialised with the access token before the layout is inflated,
        // because the layout contains a MapView.
        Mapbox.getInstance(this, getString(R.string.MAP_BOX_ACCESS_TOKEN));
        setContentView(R.layout.activity_display_map_radius);
        CenteredToolbar toolbar = (CenteredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;

        // The key file name has the form "yyMMddHHmmss_" followed by 18 random characters. That
        // gives 12 + 1 + 18 = 31 characters, and the name changes on every onCreate.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        String time = format.format(new Date());

        StringBuilder Randomstring = new StringBuilder();
        String alphaString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random random = new Random();
        while (Randomstring.length() < 18) {
            // nextFloat() is below 1, so the truncated index stays within 0..35 of the
            // 36-character alphabet.
            int index = (int) (random.nextFloat() * alphaString.length());
            Randomstring.append(alphaString.charAt(index));
        }
        Manager.API_KEY_FILE = time + "_" + Randomstring.toString();

        if (!Manager.NORMAL_FLOW) {
            toolbar.setTitle(getString(R.string.Proximity_Map_Route));
        } else {
            toolbar.setTitle(getString(R.string.Proximity_Map_With_Route));
        }

        // SetAllControl runs only when BASE_URL is non-empty. On the other branch every view field
        // and list set up there stays null.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            // The progress dialog is shown here and is not dismissed in this method.
            HarmUtils.showSimpleProgressDialog(this);
            SetAllControl(savedInstanceState);
        }
    }

    private void SetAllControl(Bundle savedInstanceState) {
        preferenceHelper = new PreferenceHelper(this);
        restStopRadiusListItemses = new ArrayList<>();
        restStopListItemsbyServices = new ArrayList<>();
        Display display = getWindowManager().getDefaultDisplay();
        Screen_width = display.getWidth();

        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The shared SaveLastData list is cleared before it is refilled, so repeated launches do
        // not pile up duplicate entries.
        if (preferenceHelper.getLastReststopList() != null) {
            MainActivity.SaveLastData.clear();
            for (int j = 0; j < preferenceHelper.getLastReststopList().size(); j++) {
                MainActivity.SaveLastData.add((String) preferenceHelper.getLastReststopList().get(j));
            }
        }

        mapView = findViewById(R.id.mapView);
        // The savedInstanceState bundle is passed on to the MapView, because the MapView keeps its
        // own lifecycle state.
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
        // The blinking "finding" banner starts hidden, even though its animation is started below.
        lv_finding_restarea.setVisibility(View.GONE);

        fb_services = (FloatingActionButton) findViewById(R.id.fab);
        fabMenu = findViewById(R.id.fabMenu);

        // Each preference switch hides its floating button completely. The listeners are still
        // attached to the hidden buttons later on.
        if (!preferenceHelper.getTrafficLevel()) {
            fab_traffic_level.setVisibility(View.GONE);
        }

        if (!preferenceHelper.getServiceAmenities()) {
            fb_services.setVisibility(View.GONE);
        }

        if (!preferenceHelper.getDirectionIndicators()) {
            fb_Direction.setVisibility(View.GONE);
        }

        try {
            // The filter buttons read by IsSelectedServices are assigned only inside
            // setupCustomFilterView. This block must therefore run before SetAllClickListener.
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

        // This is a fade from invisible to opaque that reverses forever, so one full blink takes
        // 800 ms.
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(400); //You can manage the time of the blink with this parameter
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        tv_finding_restarea.startAnimation(animation);

        // Traffic level and direction are mutually exclusive. When one of them is active, its
        // button is highlighted and the other button is disabled.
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

        // The highlight colour reflects the stored GREEN_RESTSTOP_STATUS. The button itself stays
        // disabled until something enables it.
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

        // Maps the stored radius onto step 1 to 6 by comparing it with the numeric string
        // resources. If the radius matches none of them, the step bar keeps its default step.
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

        // This runs after the filter views and the step bar have been set up, because it attaches
        // listeners to them and reads their state.
        SetAllClickListener();

        // The tips request is started last, once all views have been bound.
        CallGetTipsAPI();
    }

    private void SetAllClickListener() {
        // Map setup continues asynchronously in onMapReady.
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

        // The rest stop visibility toggle starts disabled.
        fb_rest_stop_visible.setEnabled(false);
        // The step change listener is attached only after setReachedStep, so restoring the saved
        // radius does not count as a user change.
        sbv_Radius.setOnStepChangeListener(this);

        IsSelectedServices();
    }

    /**
     * Copies the global service selections into the Status_ fields and colours each filter button
     * and label. Selected ones use FBColor and the rest use white.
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
     * Binds the controls of the inflated reveal menu view and routes all of their clicks to this
     * activity's onClick.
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
        // The string resource contains HTML markup, so it is rendered through Html.fromHtml
        // instead of being set as plain text.
        tv_service_info.setText(Html.fromHtml(getResources().getString(R.string.FOR_MULTIPLE_SELECTIONS)));

        btn_Cancel.setOnClickListener(this);
        tv_View.setOnClickListener(this);
        tv_Clear.setOnClickListener(this);
        fb_picnic.setOnClickListener(this);
        fb_wifi.setOnClickListener(this);
        fb_pet.setOnClickListener(this);
        fb_rvdump.setOnClickListener(this);
    }

}
