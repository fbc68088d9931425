/*
 * Home screen. It collects a destination and a mode into static Manager fields, then opens a map
 * screen. A signed-out user goes to LoginActivity instead, with Manager.REDIRECTSCREEN set so that
 * login continues to the chosen map. onCreate restores the saved stop ids and the base URL; only
 * when the URL is set does SetAllControl find the views, read the last known location and attach
 * listeners. isDestinationSelected is set by picking a suggestion and cleared by any later edit.
 * onResume keeps the mode buttons in step with Manager.GPS_STATUS.
 */
package com.solnerix.Activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.mapbox.services.api.geocoding.v5.models.CarmenFeature;
import com.solnerix.Adapter.GeocoderAdapter;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;
import com.solnerix.Widget.RadioButtonView;

import java.util.ArrayList;

/**
 * Home screen: the destination search, the driving (GPS) or planning mode, the two maps and the
 * entries to the account, FAQ, contact and policy screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // Ids of the rest stops the driver selected on the proximity map.
    public static ArrayList<String> SaveLastData = new ArrayList<>();

    /**
     * The same code is checked in onRequestPermissionsResult to recognise this request's answer.
     */
    private static final int LOCATION_REQUEST_CODE = 1;
    private PreferenceHelper preferenceHelper;
    private AutoCompleteTextView actv_Destination;
    private GeocoderAdapter geocoderAdapter;
    private RadioButtonView rb_Driving, rb_Planning;
    private Button btn_RouteMap, btn_ProximityMap;
    private TextView tv_MyProfile, tv_Faq, tv_ContactUs, tv_Policy;
    /**
     * The Route Map button needs this to be true.
     */
    private boolean isDestinationSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        preferenceHelper = new PreferenceHelper(this);
        // Both maps read the stops saved in an earlier run from here.
        ArrayList<String> savedStops = preferenceHelper.getLastReststopList();
        // SaveLastData is static and outlives this activity. Clearing it before addAll keeps stops
        // from doubling when onCreate runs again. When nothing is saved, the list keeps whatever
        // it already held.
        if (savedStops != null) {
            SaveLastData.clear();
            SaveLastData.addAll(savedStops);
        }
        // The stored URL is loaded before the check. An empty one leads to CheckInternet, and no
        // view is found or wired.
        ConstantManager.WebAPI.BASE_URL = preferenceHelper.getBASE_URL();
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {
        actv_Destination = findViewById(R.id.actv_Destination);
        geocoderAdapter = new GeocoderAdapter(this);
        actv_Destination.setAdapter(geocoderAdapter);
        rb_Driving = findViewById(R.id.rb_Driving);
        rb_Planning = findViewById(R.id.rb_Planning);
        btn_RouteMap = findViewById(R.id.btn_RouteMap);
        btn_ProximityMap = findViewById(R.id.btn_ProximityMap);
        tv_MyProfile = findViewById(R.id.tv_MyProfile);
        tv_Faq = findViewById(R.id.tv_Faq);
        tv_ContactUs = findViewById(R.id.tv_ContactUs);
        tv_Policy = findViewById(R.id.tv_Policy);
        // The location is read before the listeners are set. If the permission is missing, this
        // only starts the request, and the read is retried in onRequestPermissionsResult.
        GetCurrentLocation();
        SetAllClickListener();
    }

    private void SetAllClickListener() {
        actv_Destination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCenter() is [longitude, latitude].
                CarmenFeature feature = geocoderAdapter.getItem(position);
                // For example, a center of [-73.98, 40.75] gives LAT 40.75 and LNG -73.98.
                Manager.DESTINATION_LOCATION_LAT = feature.getCenter()[1];
                Manager.DESTINATION_LOCATION_LNG = feature.getCenter()[0];
                // Passing false keeps the dropdown from filtering again on the full place name.
                // This setText still triggers the TextWatcher, which clears isDestinationSelected.
                actv_Destination.setText(feature.getPlaceName(), false);
                // This must come after setText: set earlier, the watcher's afterTextChanged would
                // reset it to false.
                isDestinationSelected = true;
            }
        });
        // Text typed after a pick is no chosen destination until a match is picked again.
        actv_Destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isDestinationSelected = false;
            }
        });
        rb_Driving.setOnClickListener(this);
        rb_Planning.setOnClickListener(this);
        btn_RouteMap.setOnClickListener(this);
        btn_ProximityMap.setOnClickListener(this);
        tv_MyProfile.setOnClickListener(this);
        tv_Faq.setOnClickListener(this);
        tv_ContactUs.setOnClickListener(this);
        tv_Policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_Driving:
                Manager.GPS_STATUS = true;
                break;
            case R.id.rb_Planning:
                Manager.GPS_STATUS = false;
                break;
            case R.id.btn_RouteMap:
                // Both conditions are needed. For example, picking a place and then deleting one
                // character leaves text but clears the flag, so the toast appears.
                if (!isDestinationSelected || actv_Destination.getText().toString().trim().isEmpty()) {
                    HarmUtils.showToast("Please choose a destination.", MainActivity.this);
                    break;
                }
                // NORMAL_FLOW is true for the route map and false for the proximity map. It is set
                // before the login check, so it still holds when LoginActivity goes on to the map.
                Manager.NORMAL_FLOW = true;
                if (preferenceHelper.getIsLogin()) {
                    HarmUtils.openActivity(MainActivity.this, RouteSelectionActivity.class);
                } else {
                    // "2" matches LoginActivity's branch that opens RouteSelectionActivity.
                    Manager.REDIRECTSCREEN = "2";
                    HarmUtils.openActivity(MainActivity.this, LoginActivity.class);
                }
                break;
            case R.id.btn_ProximityMap:
                Manager.NORMAL_FLOW = false;
                if (preferenceHelper.getIsLogin()) {
                    HarmUtils.openActivity(MainActivity.this, DisplayMapWithRadiusActivity.class);
                } else {
                    // "3" matches LoginActivity's branch that opens DisplayMapWithRadiusActivity.
                    Manager.REDIRECTSCREEN = "3";
                    HarmUtils.openActivity(MainActivity.this, LoginActivity.class);
                }
                break;
            case R.id.tv_MyProfile:
                if (preferenceHelper.getIsLogin()) {
                    HarmUtils.openActivity(MainActivity.this, UpdateUserActivity.class);
                } else {
                    // No redirect value leads to the profile: "1" (as Manager starts) brings the
                    // user home after login.
                    Manager.REDIRECTSCREEN = "1";
                    HarmUtils.openActivity(MainActivity.this, LoginActivity.class);
                }
                break;
            case R.id.tv_Faq:
                HarmUtils.openActivity(MainActivity.this, FaqActivity.class);
                break;
            case R.id.tv_ContactUs:
                HarmUtils.openActivity(MainActivity.this, ContactUsActivity.class);
                break;
            case R.id.tv_Policy:
                HarmUtils.openActivity(MainActivity.this, PolicyActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The radio buttons show the mode kept in Manager.GPS_STATUS (true: driving with GPS),
        // which the map screens may have reset before coming back here.
        if (rb_Driving != null) {
            // The buttons exist only if SetAllControl ran. After the CheckInternet path they are
            // null, and this step is skipped.
            rb_Driving.setChecked(Manager.GPS_STATUS);
            rb_Planning.setChecked(!Manager.GPS_STATUS);
        }
    }

    /**
     * Reads the device's last known position (GPS, then network) into Manager.CUREENT_LOCATION_*;
     * asks for the location permission first when it is missing.
     */
    private void GetCurrentLocation() {
        // Without the permission, the method only asks for it and returns; the read is retried
        // only if it is granted. If it is denied, the Manager location fields keep their earlier
        // values.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS comes first, then the network provider. If both return null, the Manager fields stay
        // unchanged.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            Manager.CUREENT_LOCATION_LAT = location.getLatitude();
            Manager.CUREENT_LOCATION_LNG = location.getLongitude();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty results when the request is interrupted, so the length is checked
        // before reading grantResults[0].
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GetCurrentLocation();
        }
    }
}
