package com.solnerix.Utils;

import android.content.Context;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopSelectedListItems;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * State shared between the screens for one run of the app: the chosen points, the map mode, the
 * radius, the service filters, the marker toggles and the stop shown last.
 */
public class Manager {

    // Name of the share image written by HarmUtils.store; DisplayMapWithRadiusActivity sets it.
    public static String API_KEY_FILE = "";

    // Driver's start point and the chosen destination.
    public static double CUREENT_LOCATION_LAT = 0.0;
    public static double CUREENT_LOCATION_LNG = 0.0;
    public static double DESTINATION_LOCATION_LAT = 0.0;
    public static double DESTINATION_LOCATION_LNG = 0.0;

    // Point picked by a long press (planning) or the last GPS fix (driving); latitude 0 means none.
    public static LatLng LAST_SELECTED_POINT = new LatLng();
    public static boolean LONGPRESS = false;

    // NORMAL_FLOW: the map was reached through route selection. GPS_STATUS: driving view.
    public static boolean NORMAL_FLOW = true;
    public static boolean GPS_STATUS = false;

    // Marker toggles on the proximity map: green stops shown, direction icons, traffic level icons.
    public static boolean GREEN_RESTSTOP_STATUS = true;
    public static boolean ICON_DIRECTION_STATUS = false;
    public static boolean ICON_TRAFFIC_LEVEL_STATUS = false;

    // When set, the stops saved in MainActivity.SaveLastData are fetched and shown as selected.
    public static boolean LAST_VISIBLE = true;

    // Search radius in miles (one of R.string.One .. Six) and the map zoom picked for it.
    public static int RADIUS_DISTANCE = 10;
    public static double SET_MAP_ZOOM = 9.4;

    // Index of the chosen route: 0 the main route, 1 the alternative.
    public static int SELECT_ROUTE = 0;

    // Highway refs of the chosen route, pipe separated.
    public static String Total_Highway = "";

    // Service filters of the proximity map.
    public static boolean btn_picnic_Service = false;
    public static boolean btn_wifi_Service = false;
    public static boolean btn_pet_Service = false;
    public static boolean btn_rvdump_Service = false;
    public static ArrayList<String> Selected_Services = new ArrayList<>();
    public static int Active_Service_Count = 0;

    // Stops the driver selected (red markers).
    public static ArrayList<RestStopSelectedListItems> restStopSelectedListItems = new ArrayList<>();

    // Stop whose detail dialog was shown last, read by RestStopReviewActivity.
    public static String Rest_Id = "";
    public static String Rest_Name = "";
    public static String Avg_rating = "0";

    // Screen to open after logging in: "2" route selection, "3" proximity map, "4" reviews,
    // anything else home.
    public static String REDIRECTSCREEN = "1";

    /**
     * Records a user action (the event name) for analytics, as a log line.
     */
    public static void sendCustomEvent(Context context, String event) {
        Timber.i("event %s on %s", event, context.getClass().getSimpleName());
    }
}
