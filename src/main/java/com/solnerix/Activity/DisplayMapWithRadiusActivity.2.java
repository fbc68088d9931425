package com.solnerix.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopSelectedListItems;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Widget.CustomButton;
import com.solnerix.Widget.PoppinsTextView;

import ir.neo.stepbarview.StepBarView;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that draws rest stops as symbol layers and lets the user filter them by service,
 * share a snapshot and start turn-by-turn navigation. The activity itself is the listener for
 * clicks, map taps, long presses, location, permission and camera events.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        MapboxMap.OnMapLongClickListener,
        PermissionsListener,
        StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener,
        MapboxMap.OnCameraMoveStartedListener {


    /**
     * Set once the map is ready; onClick and onMapClick read its style and projection, so they
     * must not run before that.
     */
    private MapboxMap map;
    private Activity activity;
    /**
     * Origin for navigation. A long press replaces it with the pressed point while GPS is off.
     */
    private LatLng mLatLng;
    /**
     * Route handed as-is to the navigation launcher when navigation starts from "root".
     */
    private DirectionsRoute Main_Route_Direction;

    /**
     * Pending choices in the service menu. They only change button colours until "View" is tapped;
     * onMapClick reads the Manager.btn_*_Service flags instead.
     */
    private boolean Status_picnic = false;
    private boolean Status_wifi = false;
    private boolean Status_pet= false;
    private boolean Status_rvdump = false;


    // View
    private FABRevealMenu fabMenu;
    private com.google.android.material.floatingactionbutton.FloatingActionButton fb_Navigation;
    private ImageButton btn_Cancel, ib_Share;
    private PoppinsTextView tv_View, tv_Clear;
    private CustomButton fb_Location;
    private FloatingActionButton fb_Direction, fb_picnic, fb_wifi, fb_pet, fb_rvdump;
    private FloatingActionButton fb_refresh, fb_rest_stop_visible, fab_traffic_level;
    private PoppinsTextView tv_picnic, tv_wifi, tv_pet, tv_rvdump;
    private LinearLayout lv_marker_info,lv_home,btn_Tips;
    // Network
    private Call<RestStopRadiusAPIResponse> call;
    /**
     * The ra_id of each item names its map layer as ra_id + "-symbol-layer-id"; layer lookups here
     * depend on that exact suffix.
     */
    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;

    /**
     * Refresh clears every pending callback and message on this handler.
     */
    private Handler handler = new Handler();

    // Boolean
    private boolean Long_Click = false;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_home:
                Manager.sendCustomEvent(this, getString(R.string.drive_map));
                HarmUtils.OpenActivityBoolean(activity, MainActivity.class, false);
                break;
            case R.id.fb_rest_stop_visible:
                // GREEN_RESTSTOP_STATUS lives in Manager, so the toggle persists across screens
                // that read it.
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
                    Layer currentLayer = map.getStyle().getLayer(restStopRadiusListItemses.get(i).getRa_id() + "-symbol-layer-id");
                    if (currentLayer != null) {
                        if ("visible".equals(currentLayer.getVisibility().getValue())) {
                            currentLayer.setProperties(PropertyFactory.visibility("none"));
                        } else {
                            currentLayer.setProperties(PropertyFactory.visibility("visible"));
                        }
                    }
                }
                // Red markers are recomputed after every toggle that affects what is shown.
                FindRedRestStopsMareker();
                break;
            case R.id.tv_View:
                Manager.sendCustomEvent(this, getString(R.string.drive_service_view));
                // At least one pending service must be chosen; an empty filter is only reachable
                // through "Clear".
                if (Status_picnic || Status_wifi || Status_pet || Status_rvdump) {
                    HarmUtils.showSimpleProgressDialog(this);
                    CallGetAllRestStopListAPI();
                    fabMenu.closeMenu();
                } else {
                    HarmUtils.showToast("Please select at least one service to view results, or tap \"Clear\" ", this);
                }
                break;
            case R.id.btn_Cancel:
                fabMenu.closeMenu();
                // Closes the menu without fetching; the pending flags are not reset here.
                IsSelectedServices();
                break;
            case R.id.tv_Clear:
                Manager.sendCustomEvent(this, getString(R.string.drive_service_clear));
                // Clear resets both the pending flags and the Manager flags, empties the selected
                // services, then fetches again without a filter.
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
            // Toggling a service only changes the pending flag and colours; nothing is fetched
            // until "View".
            case R.id.fb_picnic:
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
                // Order matters: the camera and marker move to mLatLng before the list around it
                // is fetched. Passing null to removeCallbacksAndMessages drops everything queued
                // on the handler.
                updateCamera();
                updateMarker(mLatLng);
                CallGetAllRestStopListAPI();
                handler.removeCallbacksAndMessages(null);
                break;
            case R.id.fb_Direction:
                // Direction and traffic level are mutually exclusive. Turning one on disables the
                // other's button, and turning it off enables it again.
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
                // "root" navigates along Main_Route_Direction, which must already hold a route.
                StartNavigatioStartTODest("root", null);
                break;
            case R.id.fb_Location:
                // Leaves long-press mode: the manual point is replaced by a new LatLng rather than
                // null, and the starting point is recomputed.
                Long_Click = false;
                fb_Location.setVisibility(View.GONE);
                Manager.LONGPRESS = false;
                Manager.LAST_SELECTED_POINT = new LatLng();
                CallFunctionStartingPoint();
                break;
            case R.id.fab_traffic_level:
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
                // The snapshot arrives asynchronously. The progress dialog is shown first and the
                // bitmap is passed to HarmUtils.store when ready.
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
                OpenMarkerInfoDialog();
                break;
            case R.id.btn_Tips:
                Manager.sendCustomEvent(this, getString(R.string.drive_tips));
                TipsDialog();
                break;

        }
    }

    /**
     * navigatefrom must be non-null. "root" starts navigation at once with the stored route. Any
     * other value requests a fresh route from mLatLng to Destination, which must then be non-null.
     */
    private void StartNavigatioStartTODest(String navigatefrom, Point Destination) {
        if (navigatefrom.equals("root")) {
            Point orgin = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
            NavigationLauncherOptions options = NavigationLauncherOptions.builder()
                    .directionsRoute(Main_Route_Direction)
                    .shouldSimulateRoute(false)
                    .build();
            NavigationLauncher.startNavigation(DisplayMapWithRadiusActivity.this, options);
        } else {
            Point orgin = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
            Point dest = Point.fromLngLat(Destination.longitude(), Destination.latitude());
            // Uses the globally configured Mapbox access token; the route request runs
            // asynchronously.
            NavigationRoute.builder(this)
                    .accessToken(Mapbox.getAccessToken())
                    .origin(orgin)
                    .destination(dest)
                    .build()
                    .getRoute(new Callback<DirectionsResponse>() {
                        @Override
                        public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                            if (response.isSuccessful()) {
                                // Takes the first route in the Directions API response.
                                DirectionsRoute directionsRoute = response.body().routes().get(0);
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

                        }
                    });
        }
    }


    /**
     * Long Click To update current marker To updatable Marker
     */
    @Override
    public boolean onMapLongClick(LatLng point) {
        Long_Click = true;
        // With GPS on, a long press only sets Long_Click. With GPS off it moves the origin to the
        // pressed point and refetches around it. The event is consumed in both cases.
        if (!Manager.GPS_STATUS) {
            Manager.LONGPRESS = true;
            fb_Location.setVisibility(View.VISIBLE);
            mLatLng = new LatLng(point.getLatitude(), point.getLongitude());
            Manager.LAST_SELECTED_POINT = new LatLng(point.getLatitude(), point.getLongitude());
            CallGetAllRestStopListAPI();
        }
        return true;
    }


    //////////////////   MARKER HANDLING   //////////////////////

    @Override
    public boolean onMapClick(LatLng point) {

        // Three marker sets are checked in a fixed order: green (radius list), yellow (services
        // list), then red (Manager.restStopSelectedListItems). The first set with a hit opens its
        // dialog and returns, so an overlapping marker from a later set never opens.
        for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
            final PointF pixel = map.getProjection().toScreenLocation(point);
            // Hit box is 20 x 20 pixels centred on the tap. For example, a tap at (100, 200)
            // queries (90, 190) to (110, 210).
            RectF rectF = new RectF(pixel.x - 10, pixel.y - 10, pixel.x + 10, pixel.y + 10);
            List<Feature> features = map.queryRenderedFeatures(rectF,
                    restStopRadiusListItemses.get(i).getRa_id() + "-symbol-layer-id");
            if (features.size() > 0) {
                String properties_data = "";
                // Each matching feature opens a dialog. The dialog is built from the list item at
                // i, not from the feature's own properties.
                for (Feature feature : features) {
                    RestStopRadiusListItems mapdata = restStopRadiusListItemses.get(i);
                    // Only one service value is passed, by priority pet, picnic, RV dump, then
                    // wifi. If no service flag is set it stays the empty string.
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
        // Returning false lets the map handle the tap when no rest stop layer was hit.
        return false;
    }

}
