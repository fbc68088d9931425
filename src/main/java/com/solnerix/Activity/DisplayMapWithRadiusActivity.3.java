package com.solnerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.solnerix.Model.GetAllRestStopAPIResponse.RestStopSelectedListItems;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CustomCheckBoxView;

import ir.neo.stepbarview.StepBarView;

/**
 * Map screen that handles map clicks, long clicks, camera moves, location updates and step
 * changes, and shows a detail dialog for each rest stop within the search radius.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,MapboxMap.OnMapLongClickListener,
        PermissionsListener,StepBarView.OnStepChangeListener,MapboxMap.OnMapClickListener,
        MapboxMap.OnCameraMoveStartedListener {
    private Activity activity;
    private PreferenceHelper preferenceHelper;
    /**
     * When true and GPS is off, the detail dialog shows "N/A" for distance instead of measuring
     * from mLatLng.
     */
    private boolean Long_Click = false;
    /**
     * An empty value makes Navigate pass "0" to LastNavigationMarker; any other value makes it
     * pass "1".
     */
    private String lastClicked="";
    /**
     * Origin for distance lookups and navigation; it must be set before the dialog opens, except
     * in the long-click-without-GPS case.
     */
    private LatLng mLatLng;
    private Style style;
    /**
     * Shows a non-cancelable detail dialog for one rest stop. The icon uses traffic-level mode
     * when that is on, otherwise closure and direction; servicesType only affects the icon chosen
     * after selecting.
     */
    private void GreenMarkerDialog(LatLng latLng,RestStopRadiusListItems mapdata,int m,String servicesType) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // Back and outside taps do nothing, so the dialog closes only through close, Review or
        // Navigate, each of which calls dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rest_stop_detail_dialog);
        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
        // Traffic levels "1" to "4" get their own icons; any other value, including an empty one,
        // falls through to the level 5 icon.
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
            // Only "C" and "O" change the icon; any other closure value leaves the layout's
            // default image.
            if (mapdata.getClosure().equals( "C")){
                iv_icon.setImageResource(R.mipmap.ic_green_close);
            }else if(mapdata.getClosure().equals("O")) {
                if (Manager.ICON_DIRECTION_STATUS) {
                    // Direction is matched by substring in the order north, south, east, west, so
                    // "NORTH/SOUTH" gets the northbound icon; values with none of these get the
                    // both-directions icon.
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
        // Navigate stays hidden until the stop is selected while GPS is on.
        lv_navigate.setVisibility(View.GONE);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog.findViewById(R.id.lv_rest_services);
        final CustomCheckBoxView chk_Select = dialog.findViewById(R.id.chk_Select);
        // These shared fields are overwritten by every dialog, so they always hold the last stop
        // shown rather than the last one reviewed.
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
        // avg_rating must be a numeric string; parseFloat throws on anything else.
        rb_avg_rate.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("("+mapdata.getAvg_rating()+")");
        tv_Discription.setText(mapdata.getService_dec());
        // Without GPS, a long-click point has no real position to measure from.
        if (Long_Click == true && !Manager.GPS_STATUS) {

            tv_distance.setText("N/A");
        } else {
            HarmUtils.DistanceAPI(this,mLatLng.getLatitude(),mLatLng.getLongitude(),mapdata.getRa_lat(),mapdata.getRa_lon(),tv_distance);
        }
        LinearLayout finalLv_navigate = lv_navigate;
        ImageView finalIv_icon = iv_icon;
        // An already-selected stop is recognised by an equal latitude string, not by id, and its
        // checkbox is preset to the selected look.
        for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())){
                chk_Select.isChecked();
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
            }
        // Badges are added in the order pets, picnic, RV dump, wifi. Any value containing "Y"
        // counts, and wifi also accepts a lowercase "y".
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
                // Every selected entry whose id matches is marked and saved as the last
                // navigation, so when duplicates exist the last match is the one kept.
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
                // Red markers are refreshed before navigation starts, so the map shows the new
                // last-navigated stop.
                FindRedRestStopsMareker();
                Point origin = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
                // fromLngLat takes longitude first; the stored strings must parse as doubles.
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
                // The click has already toggled the box, so checked here means the user has just
                // selected this stop.
                if (chk_Select.isChecked()) {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // The selected list keeps a full copy of the stop's fields, not a reference to
                    // mapdata.
                    Manager.restStopSelectedListItems.add(new RestStopSelectedListItems(mapdata.getRa_id(), mapdata.getRa_name(), mapdata.getRa_state(), mapdata.getRa_rv(), mapdata.getRa_picnic(), mapdata.getRa_pet(), mapdata.getRa_wifi(), mapdata.getRa_dir(), mapdata.getRa_highway(), mapdata.getRa_location(), mapdata.getRa_lat(), mapdata.getRa_lon(), mapdata.getType(), mapdata.getRa_status(), mapdata.getRa_info(), mapdata.getAlerts(), mapdata.getTotal_review(), mapdata.getAvg_rating(), mapdata.getService_dec(), mapdata.getClosure(), mapdata.getRa_traffic_level(), mapdata.getRa_traffic_desp()));
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_red_1);
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_red_2);
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_red_3);
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_red_4);
                        } else {
                            finalIv_icon.setImageResource(R.mipmap.ic_red_5);
                        }
                    }
                    else{
                        if (mapdata.getClosure().equals("C")){
                            finalIv_icon.setImageResource(R.mipmap.ic_red_close);
                        }else if(mapdata.getClosure().equals("O")){
                            if (Manager.ICON_DIRECTION_STATUS) {
                                if (mapdata.getRa_dir().contains("NORTH")) {
                                    finalIv_icon.setImageResource(R.mipmap.ic_red_nb);
                                } else if (mapdata.getRa_dir().contains("SOUTH")) {
                                    finalIv_icon.setImageResource(R.mipmap.ic_red_sb);
                                } else if (mapdata.getRa_dir().contains("EAST")) {
                                    finalIv_icon.setImageResource(R.mipmap.ic_red_eb);
                                } else if (mapdata.getRa_dir().contains("WEST")) {
                                    finalIv_icon.setImageResource(R.mipmap.ic_red_wb);
                                } else {
                                    finalIv_icon.setImageResource(R.mipmap.ic_red_both);
                                }
                            }else {
                                // With more than one service filter on, count how many active
                                // filters this stop satisfies, using an exact "Y" match, unlike
                                // the badges. For example, with picnic and wifi active and
                                // Active_Service_Count at 2, a stop with picnic "Y" and wifi "N"
                                // counts 1 and gets the plain red icon.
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
                                    // The multi-service icon is shown only when the stop meets
                                    // every active filter.
                                    if (Mullty_Select_Service_Count==Manager.Active_Service_Count){
                                        finalIv_icon.setImageResource(R.mipmap.ic_red_mullty_fc);
                                    }else {
                                        finalIv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                }else {
                                    // With one filter, the first active flag in the order picnic,
                                    // wifi, pet, RV picks the icon, and only when servicesType is
                                    // "Y".
                                    if (servicesType.equals("Y") && Manager.btn_picnic_Service) {
                                        finalIv_icon.setImageResource(R.mipmap.ic_red_picnic);
                                    } else if (servicesType.equals("Y") && Manager.btn_wifi_Service) {
                                        finalIv_icon.setImageResource(R.mipmap.ic_red_wifi);
                                    } else if (servicesType.equals("Y") && Manager.btn_pet_Service) {
                                        finalIv_icon.setImageResource(R.mipmap.ic_red_pets);
                                    } else if (servicesType.equals("Y") && Manager.btn_rvdump_Service) {
                                        finalIv_icon.setImageResource(R.mipmap.ic_red_rvdump);
                                    } else {
                                        finalIv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                                    }
                                }

                            }
                        }

                    }

                    // Navigation needs a live origin, so the row appears only while GPS is on.
                    if (Manager.GPS_STATUS){
                        finalLv_navigate.setVisibility(View.VISIBLE);
                    }
                    // The id list is saved after every change, so the selection is kept in
                    // preferences right away.
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                } else {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // Entries are removed by latitude match, and the saved id list by id.
                    for (int i=0;i<Manager.restStopSelectedListItems.size();i++){
                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())){
                            Manager.restStopSelectedListItems.remove(i);
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                        }
                    }
                    if (Manager.ICON_TRAFFIC_LEVEL_STATUS) {
                        if (mapdata.getRa_traffic_level().equals("1")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_green_1);
                        } else if (mapdata.getRa_traffic_level().equals("2")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_green_2);
                        } else if (mapdata.getRa_traffic_level().equals("3")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_green_3);
                        } else if (mapdata.getRa_traffic_level().equals("4")) {
                            finalIv_icon.setImageResource(R.mipmap.ic_green_4);
                        } else {
                            finalIv_icon.setImageResource(R.mipmap.ic_green_5);
                        }
                    }else {
                        // Open stops get the plain green icon here, whether or not direction mode
                        // is on.
                        if (mapdata.getClosure().equals("C")){
                            finalIv_icon.setImageResource(R.mipmap.ic_green_close);
                        }else if(mapdata.getClosure().equals("O")){
                            finalIv_icon.setImageResource(R.mipmap.ic_green_rest_stop);
                        }
                    }
                    finalLv_navigate.setVisibility(View.GONE);
                    // Selecting only refreshes red markers, but deselecting calls
                    // CallGetAllRestStopListAPI.
                    CallGetAllRestStopListAPI();

                }
            }
        });
        dialog.show();
    }

}
