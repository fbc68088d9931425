package com.solnerix.Activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusAPIResponse;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import ir.neo.stepbarview.StepBarView;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener,
        MapboxMap.OnCameraMoveStartedListener {

    private Activity activity;
    private PreferenceHelper preferenceHelper;
    private Call<RestStopRadiusAPIResponse> call;
    private MapboxMap map;
    private ApiInterface apiInterface;
    private LatLng mLatLng;
    private Handler handler = new Handler();

    private Style style;

    private ArrayList<RestStopRadiusListItems> restStopRadiusListItemses;
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;  //list of selected services rest stop listed around mapbox position

    private boolean Status_picnic = false;
    private boolean Status_wifi = false;
    private boolean Status_pet = false;
    private boolean Status_rvdump = false;

    private boolean NoRestDialog = true;
    private FloatingActionButton fb_rest_stop_visible;
    private boolean sbv_Radius_Status = true;

    private void CallGetAllRestStopListAPI() {
        // Drops every pending callback and message on this handler, so nothing queued earlier runs
        // while a fresh request is being built.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        String get_selected_services = "";
        RemoveAllMarkerLayer();

        // Selected_Services and Active_Service_Count are rebuilt from scratch on each call. The
        // marker code compares each stop's matching-service count against Active_Service_Count, so
        // the two must stay in step.
        Manager.Selected_Services.clear();
        Manager.Active_Service_Count = 0;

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

        // get_selected_services keeps only the last service name set above, so it serves only as
        // an "anything selected?" test; with none selected the list holds just "all".
        if (get_selected_services.equals("")) {
            Manager.Selected_Services.add("all");
        }
        // String.valueOf on the list gives e.g. "[picnic, wifi]"; stripping the brackets and
        // spaces sends "picnic,wifi" to the API, or "all" when nothing was picked.
        String Services = String.valueOf(Manager.Selected_Services).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        call = apiInterface.CallGetRestStopCircleAPI(String.valueOf(mLatLng.getLatitude()), String.valueOf(mLatLng.getLongitude()),
                String.valueOf(Manager.RADIUS_DISTANCE), Services);

        call.enqueue(new Callback<RestStopRadiusAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopRadiusAPIResponse> call, Response<RestStopRadiusAPIResponse> response) {
                RestStopRadiusAPIResponse ApiResponse = response.body();
                // Both lists are emptied before the response is checked, so a failed response
                // leaves no radius or service results from the previous call.
                restStopRadiusListItemses.clear();
                restStopListItemsbyServices.clear();
                if (response.isSuccessful()) {
                    if (ApiResponse.isStatus()) {
                        // Markers are still drawn when both lists are null or status is false; red
                        // stops come from Manager.restStopSelectedListItems, not from this
                        // response.
                        if (ApiResponse.getRestStopRadiusListItemses() != null || ApiResponse.getRestStopListItemsbyServices() != null) {
                            restStopRadiusListItemses = ApiResponse.getRestStopRadiusListItemses();
                            restStopListItemsbyServices = ApiResponse.getRestStopListItemsbyServices();
                            fb_rest_stop_visible.setEnabled(true);
                            fb_rest_stop_visible.setAlpha(1);
                            // With LAST_VISIBLE set, the last rest stop list is fetched first and
                            // that call draws the markers; otherwise drawing uses whatever
                            // Manager.restStopSelectedListItems already holds.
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
                        // NoRestDialog limits the alert to the first false status in this activity
                        // instance; later ones skip it.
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
                    // dismissed, a toast is shown, and no markers are drawn.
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
                // A network or parsing failure only dismisses the dialog and reports it; the
                // cleared lists stay as they were.
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(activity);
            }
        });
    }

    private void CallUserLastRestStopListAPI() {
        // MainActivity.SaveLastData is sent as its String.valueOf form.
        Call<RestStopAPIResponse> call = apiInterface.CallRestDataByIdListAPI(String.valueOf(MainActivity.SaveLastData));
        call.enqueue(new Callback<RestStopAPIResponse>() {
            @Override
            public void onResponse(Call<RestStopAPIResponse> call, Response<RestStopAPIResponse> response) {
                RestStopAPIResponse apiResponse = response.body();
                // The shared list is cleared before the response is checked. After a false status
                // it stays empty, and only service and radius markers get drawn.
                Manager.restStopSelectedListItems.clear();
                if (response.isSuccessful()) {
                    if (apiResponse.isStatus()) {
                        if (apiResponse.getRestStopSelectedListItems() != null) {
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
                    // any colour are drawn for this refresh.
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
                HarmUtils.failureMessage(activity);
            }
        });
    }

    /**
     * Draw order is red markers, then service markers, then green radius markers, the last only
     * when GREEN_RESTSTOP_STATUS is set. PutServiceMarker dismisses the progress dialog, so it
     * closes before the green markers are added.
     */
    private void FindRedRestStopsMareker() {
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            // An empty last-navigate value marks every stop "0"; otherwise only the stop whose
            // ra_id equals it gets "1".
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
        PutServiceMarker();
        if (Manager.GREEN_RESTSTOP_STATUS) {
            PutRadiusMarker();
        }
    }

    /**
     * Status "1" marks the stop last navigated to. The two branches differ only in the final
     * fallback icon: LAST_NAVIGATE for "1", NORMAL for "0". Direction mode ignores services and
     * uses the stop's ra_dir.
     */
    private void PutRedReststopMarker(int i, String Status) {
        double longitude = Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lon());
        double latitude = Double.parseDouble(Manager.restStopSelectedListItems.get(i).getRa_lat());

        // Point.fromLngLat takes longitude first. Double.parseDouble above throws
        // NumberFormatException on a non-numeric coordinate string.
        Point point = Point.fromLngLat(longitude, latitude);
        if (Status.equals("1")) {

            if (Manager.ICON_DIRECTION_STATUS) {
                addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), Manager.restStopSelectedListItems.get(i).getRa_dir(),
                        Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
            } else {
                // More than one entry means at least two services were picked, since "all" is
                // added only when none are. With "all" alone, no btn flag is set, so the
                // single-service branch falls through to its final else.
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
                    // MULTI_SERVICES only when the stop offers every selected service. Example:
                    // picnic and wifi selected gives Active_Service_Count 2; a stop with picnic
                    // "Y" and wifi "N" counts 1 and gets NORMAL.
                    if (service_count == Manager.Active_Service_Count) {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.MULTI_SERVICES),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    } else {
                        addRedIconSymbolLayer(style, Manager.restStopSelectedListItems.get(i).getRa_id(), getString(R.string.NORMAL),
                                Manager.restStopSelectedListItems.get(i).getClosure(), Manager.restStopSelectedListItems.get(i).getRa_traffic_level());
                    }
                } else {
                    // With one service selected the checks run in the order picnic, wifi, pet, rv
                    // dump, and the first match picks the icon.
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

        // The source is looked up by ra_id plus "-source-id"; if none exists under that id, the
        // marker gets no position.
        GeoJsonSource geo_source = map.getStyle().getSourceAs(Manager.restStopSelectedListItems.get(i).getRa_id() + "-source-id");
        if (geo_source != null) {
            geo_source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    /**
     * With no red stops there is nothing to de-duplicate against, so every radius result is drawn
     * green.
     */
    private void PutRadiusMarker() {
        if (Manager.restStopSelectedListItems.size() > 0) {
            // Radius results are matched to red stops by latitude string equality only. A match is
            // removed so it is not drawn green over the red marker, and i-- stays on the element
            // that moved into slot i.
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
                    restStopRadiusListItemses.remove(i);
                    i--;
                } else {
                    PutGreenMarker(i);
                }
            }
        } else {
            for (int i = 0; i < restStopRadiusListItemses.size(); i++) {
                PutGreenMarker(i);
            }
        }
    }

    /**
     * Position indexes restStopRadiusListItemses after any removals made by the caller.
     */
    private void PutGreenMarker(int Position) {
        // Coordinates arrive as strings and are parsed here; the icon layer is added before its
        // source is given the point.
        double longitude = Double.parseDouble(restStopRadiusListItemses.get(Position).getRa_lon());
        double latitude = Double.parseDouble(restStopRadiusListItemses.get(Position).getRa_lat());

        Point point = Point.fromLngLat(longitude, latitude);
        addGreenIconSymbolLayer(style, restStopRadiusListItemses.get(Position));
        GeoJsonSource geo_source = map.getStyle().getSourceAs(restStopRadiusListItemses.get(Position).getRa_id() + "-source-id");
        if (geo_source != null) {
            geo_source.setGeoJson(Feature.fromGeometry(point));
        }
    }

    // for selected services marker on mapbox
    private void PutServiceMarker() {
        if (Manager.restStopSelectedListItems.size() > 0) {
            // Same de-duplication as PutRadiusMarker: service results sharing a latitude with a
            // red stop are dropped, and i-- compensates for the shift caused by remove.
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
        // to true. The periodic call is restarted only while GPS_STATUS is on.
        HarmUtils.removeSimpleProgressDialog();
        sbv_Radius_Status = true;
        if (Manager.GPS_STATUS) {
            CallFunction3Minute();
        }
    }
}
