package com.solnerix.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.Model.PageInfoApiResponse.PageInfoAPIResponse;
import com.solnerix.Model.PageInfoApiResponse.TipsContentListItems;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Widget.CustomButton;

import ir.neo.stepbarview.StepBarView;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that centers on the user's position and shows rest stops around it. Fused location
 * updates arrive through GoogleApiClient, and Mapbox map and camera events come through the
 * implemented listeners.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {

    private ImageButton btn_Cancel;
    private Activity activity;
    private MapboxMap map;
    private Style style;
    private LatLng mLatLng;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the SymbolLayer created most recently and is reused across markers.
     */
    private SymbolLayer MarkerSymbolLayer = null;
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;
    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    private ArrayList<TipsContentListItems> tipsContentListItems;
    private Handler handler = new Handler();
    private ApiInterface apiInterface;
    private Call<RestStopRadiusAPIResponse> call;
    private boolean NoRestDialog = true;

    /**
     * Redraws one rest-stop marker. Ids come from Rid: Rid "12" gives "12-icon-id", "12-source-id"
     * and "12-symbol-layer-id". The layer is removed before the source because Mapbox will not
     * remove a source that a layer still uses. value, closure and traffic_level must be non-null,
     * since each is compared with equals().
     */
    private void addLastNavigationIconSymbolLayer(Style loadedMapStyle, String Rid, String value, String closure, String traffic_level) {
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // In traffic-level mode an empty value gives the plain pin. Levels "1" to "4" pick their
        // own icon, and any other level, "5" or unexpected, falls through to ic_red_5.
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
            // Only closures "C" and "O" add an icon image. Any other closure adds none, so the
            // layer refers to an icon id with no image behind it.
            if (closure.equals("C")) {
                if (value.equals("")) {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ln_rest_stop_pin));
                } else {
                    loadedMapStyle.addImage(Rid + "-icon-id",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_red_close));
                }
            } else if (closure.equals("O")) {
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
        // A new SymbolLayer is built only when no source with this id exists. Otherwise the layer
        // last stored in MarkerSymbolLayer is the one styled and added.
        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        // Overlap and placement are ignored so that close rest stops all stay visible instead of
        // hiding one another.
        MarkerSymbolLayer.withProperties(
                PropertyFactory.iconImage(Rid + "-icon-id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconIgnorePlacement(true)
        );
        loadedMapStyle.addLayer(MarkerSymbolLayer);
    }

    /**
     * Clears markers for all three lists. The id suffixes must match those built in
     * addLastNavigationIconSymbolLayer, or stale layers stay on the map. Layers go before their
     * sources for the same reason as above.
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

    /**
     * Posts one run after 180000 ms, which is 3 minutes. The Handler uses the looper of the
     * calling thread, and the runnable reads mLatLng when it fires, not when it is posted.
     */
    private void CallFunction3Minute() {
        // Replacing the field means only this newest Handler is reachable through it. Runnables
        // posted on earlier instances still fire.
        handler = new Handler();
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
        // Starts from the location stored in Manager, not from a live fix.
        mLatLng = new LatLng(Manager.CUREENT_LOCATION_LAT, Manager.CUREENT_LOCATION_LNG);
        updateCamera();
        CallGetAllRestStopListAPI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Normal flow passes 2 and other flows pass 1. onBackPressed must use the same
                // mapping.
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

    private void OpenMarkerInfoDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.marker_info_dialog_main);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        // Besides lv_close, the dialog also closes on back press, because it stays cancelable.
        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void enableLocationPlugin() {
        // Runtime permissions exist only from Android 6.0 (M). Below that the permission is
        // granted at install.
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

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() is asynchronous. Location updates start only in onConnected.
        mGoogleApiClient.connect();
    }

    /**
     * Asks for updates every 100 ms and after 1 m of movement, at high accuracy. That keeps the
     * marker close to live at a high battery cost.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(100);
        mLocationRequest.setFastestInterval(100);
        mLocationRequest.setSmallestDisplacement(1);
        mLocationRequest.getSmallestDisplacement();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    /**
     * Sets only the target and a 30 degree tilt.
     */
    private void updateCamera() {
        CameraPosition moveCamPos = new CameraPosition.Builder()
                .target(mLatLng)
                .tilt(30.0)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(moveCamPos));
    }

    /**
     * Point.fromLngLat takes longitude first, in GeoJSON order. If the "GPS-source-id" source is
     * missing from the style, nothing is drawn.
     */
    private void updateMarker(LatLng originCoord) {
        Point point = Point.fromLngLat(originCoord.getLongitude(), originCoord.getLatitude());
        GeoJsonSource source = map.getStyle().getSourceAs("GPS-source-id");
        if (source != null) {
            source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    private void addMarker() {
        Point point = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
        GeoJsonSource source = map.getStyle().getSourceAs("GPS-source-id");
        if (source != null) {
            source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest mLocationRequest = createLocationRequest();
        // Checked again because requestLocationUpdates throws SecurityException when the
        // permission is absent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are ignored unless GPS mode is on. When it is, the marker moves but the camera
        // does not.
        if (Manager.GPS_STATUS) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Kept in Manager so that other screens can read the last position.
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
            // The rationale dialog appears only when the user has denied the permission before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Request code 99 must match the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 99:
                // An empty grantResults means the request was cancelled, and it is treated as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Builds the client only once, so repeated grants do not open a second
                        // connection.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Maps a radius to a zoom by comparing it with integers parsed from string resources. Each of
     * those resources must hold a plain number, or parseInt throws NumberFormatException. Example:
     * Miles equal to R.string.Six gives 3.74; any value that matches none gives 9.4. The result is
     * also stored in the shared Manager.SET_MAP_ZOOM.
     */
    private void calculateZoomLevel(int screenWidth, int Miles) {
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
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mLatLng.getLatitude(), mLatLng.getLongitude()), Manager.SET_MAP_ZOOM));
    }

    /**
     * Needs at least two tip items, because indexes 0 and 1 are read directly.
     */
    private void TipsDialog() {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        // The title feature must be requested before setContentView, or Android throws.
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
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        CustomButton btn_return = (CustomButton) dialog.findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The four branches cover every NORMAL_FLOW/GPS_STATUS pair, so tips_type is always set.
     * Html.fromHtml strips the markup, so plain text is sent as the tips type.
     */
    private void CallGetTipsAPI() {
        tipsContentListItems = new ArrayList<>();
        String tips_type = "";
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
                // The list is emptied first. It is replaced only when the status is true and the
                // list is non-null, so any other reply leaves it empty.
                tipsContentListItems.clear();
                HarmUtils.removeSimpleProgressDialog();
                if (response.isSuccessful()) {
                    if (tipsContentAPIResponse.isStatus() && tipsContentAPIResponse.getTipsContentListItems() != null) {
                        tipsContentListItems = tipsContentAPIResponse.getTipsContentListItems();
                    }
                } else {
                    int statusCode = response.code();
                    // Every error code gets the same toast. The progress dialog is removed on
                    // every path, including onFailure.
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
        // Not cancelable, and Cancel is hidden, so OK is the only way to close it. OK also sets
        // NoRestDialog to true.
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
                NoRestDialog = true;
                dialog_Alert.dismiss();
            }
        });
        dialog_Alert.show();
    }

}
