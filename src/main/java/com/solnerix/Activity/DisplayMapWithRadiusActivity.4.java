package com.solnerix.Activity;

import android.annotation.SuppressLint;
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
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CustomCheckBoxView;

import ir.neo.stepbarview.StepBarView;

/**
 * Map screen that reacts to map taps, long presses, camera moves, location updates and step
 * changes. The method here builds the detail dialog for one rest stop and keeps the selected-stop
 * list, saved ids and marker icons in step with the select box.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements
        View.OnClickListener,
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        MapboxMap.OnMapLongClickListener,
        PermissionsListener,
        StepBarView.OnStepChangeListener,
        MapboxMap.OnMapClickListener,
        MapboxMap.OnCameraMoveStartedListener {


    /**
     * When set and GPS is off, the dialog shows "N/A" instead of requesting a distance.
     */
    private boolean Long_Click = false;
    /**
     * Origin point for the distance request and navigation. It must be non-null whenever the
     * dialog opens on the distance path.
     */
    private LatLng mLatLng;
    /**
     * Empty or not empty selects the "0" or "1" flag sent to LastNavigationMarker on navigate.
     */
    private String lastClicked = "";
    private Activity activity;
    private PreferenceHelper preferenceHelper;
    private Style style;


    // Builds and shows the rest stop detail dialog for a tapped marker: sets the marker icon,
    // fills the text fields and wires the review, navigate, close and select controls.
    @SuppressLint({"NewApi", "SetTextI18n"})
    private void YellowMarkerDialog(final LatLng latLng, final RestStopListItemsbyServices mapdata, final int m, final String servicesType) {

        // The dialog is not cancelable, so back and outside taps do nothing. Only close, review
        // and navigate dismiss it.
        final Dialog dialog = new Dialog(DisplayMapWithRadiusActivity.this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rest_stop_detail_dialog);
        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
        // Traffic-level mode outranks every other icon rule. Any level other than "1" to "4" gets
        // the level-5 icon, including empty or unexpected values. A null level throws here,
        // because equals is called on the getter result.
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
            // A closure value that is neither "C" nor "O" sets no icon, so the image from the
            // layout stays.
            if (mapdata.getClosure().equals("C"))
            {
                iv_icon.setImageResource(R.mipmap.ic_yellow_close);
            }
            else if (mapdata.getClosure().equals("O"))
            {
                if (Manager.ICON_DIRECTION_STATUS)
                {
                    // Matching uses contains, so order decides ties. A direction holding both
                    // "NORTH" and "SOUTH" gets the north icon. A direction matching none of the
                    // five words leaves the layout image.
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
                    // With more than one service selected, the multi icon is shown whatever
                    // services this stop has.
                    if (Manager.Selected_Services.size() > 1)
                    {
                        iv_icon.setImageResource(R.mipmap.ic_yellow_mullty_fc);
                    }
                    else
                    {
                        // Picnic tests the stop's own flag, but wifi, pets and RV dump test the
                        // servicesType passed in. The first active service in this order wins:
                        // picnic, wifi, pets, RV dump.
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

        // A stop counts as already selected when its latitude string exactly equals one in the
        // selected list, not its id. "40.1" and "40.10" do not match. Two stops with the same
        // latitude string both show as selected.
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
        {
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat()))
            {
                chk_Select.isChecked();
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
        }

        Button btn_Review = dialog.findViewById(R.id.btn_Review);
        final Button btn_Navigate = dialog.findViewById(R.id.btn_Navigate);
        final LinearLayout lv_navigate = dialog.findViewById(R.id.lv_navigate);
        // The navigate row starts hidden. Only the select branch shows it again, and only while
        // GPS_STATUS is true.
        lv_navigate.setVisibility(View.GONE);
        LinearLayout lv_close = dialog.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog.findViewById(R.id.lv_rest_services);

        // These globals are overwritten every time a dialog opens, so they hold the most recently
        // shown stop.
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
        // The average rating must be a numeric string such as "4.5". An empty or non-numeric value
        // makes parseFloat throw before the dialog is shown.
        rb_average.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("(" + mapdata.getAvg_rating() + ")");
        tv_Discription.setText(mapdata.getService_dec());


        // Distance is skipped only for a long-press point with GPS off. In every other case
        // mLatLng must be set, because it is the origin of the distance request that fills
        // tv_distance.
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

        // The service icons are appended in this order: pets, picnic, RV, wifi. Pets, picnic and
        // RV match only an uppercase "Y" anywhere in the value, while wifi also accepts a
        // lowercase "y".
        if (mapdata.getRa_pet().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_pets);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_picnic().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_picnic);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_rv().contains("Y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.ic_yellow_rvdump);
            imageView.setPadding(5, 5, 5, 5);
            lv_rest_services.addView(imageView);
        }
        if (mapdata.getRa_wifi().contains("Y") || mapdata.getRa_wifi().contains("y"))
        {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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

                // Both branches match the selected list by ra_id, unlike the latitude matching
                // elsewhere, and differ only in the flag passed: "1" when lastClicked is set, "0"
                // when it is empty. If the stop is not in the selected list, no marker or saved id
                // is updated, but navigation still starts.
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


                // Red markers are refreshed before navigation starts and the dialog closes.
                FindRedRestStopsMareker();
                Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
                // Point.fromLngLat takes longitude first. Latitude and longitude must parse as
                // doubles, or the tap throws before navigation starts.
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


                // isChecked is read as the state after this tap. Checked means the user just
                // selected the stop; unchecked means the user just removed it.
                CustomCheckBoxView cb = (CustomCheckBoxView) view;
                if (cb.isChecked())
                {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // The arguments mirror the mapdata fields one for one in constructor order.
                    // Reordering them would store values under the wrong fields.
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


                    // Red icons follow the same precedence as the yellow ones, with two
                    // differences. The multi-service case tests isServices_status() instead of the
                    // number of selected services, and an unmatched direction falls back to the
                    // both-direction icon.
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


                    // Navigation is offered only when GPS is on, since the route starts from the
                    // current location.
                    if (Manager.GPS_STATUS)
                    {
                        lv_navigate.setVisibility(View.VISIBLE);
                    }

                    // The id list is saved to preferences right after each change so the stored
                    // list matches the in-memory one.
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                }
                else
                {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));

                    // The stop is removed from the selected list by latitude match, but from
                    // SaveLastData by id. Preferences are saved after each removal.
                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++)
                    {


                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat()))
                        {
                            Manager.restStopSelectedListItems.remove(i);
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);


                        }

                    }

                    // After an unselect, a yellow icon marks an active service filter and a green
                    // icon marks none. The traffic level picks which numbered variant is shown.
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
                        // A closed stop gets the yellow closed icon only when servicesType is "Y"
                        // and at least one service filter is on. Otherwise it gets the green
                        // closed icon.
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
                            // Only this stop's services that match an active filter are counted,
                            // and values must equal "Y" exactly. For example, with RV and wifi
                            // filters on and Active_Service_Count at 2, a stop with both gets the
                            // multi icon and a stop with only RV gets green.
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

                    // The navigate row is hidden again once the stop is unselected. The full list
                    // is then requested again so the map markers are rebuilt.
                    lv_navigate.setVisibility(View.GONE);
                    CallGetAllRestStopListAPI();
                }
            }
        });
        // The dialog is shown only after every listener is attached, so no tap reaches an unwired
        // control.
        dialog.show();
    }



}
