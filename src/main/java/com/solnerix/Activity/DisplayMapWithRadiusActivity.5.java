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
import com.solnerix.R;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CustomCheckBoxView;

import ir.neo.stepbarview.StepBarView;

public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {

    private Activity activity;
    private PreferenceHelper preferenceHelper;
    private MapboxMap map;
    private Style style;
    private LatLng mLatLng;

    private boolean Long_Click = false;
    private String lastClicked = "";

    /**
     * Shows the detail dialog for one rest stop, with its icon in the selected (red) style. finalM
     * is passed on to LastNavigationMarker. yellowMarkerServiceUse of "Y" allows a single-service
     * icon when only one service filter is on.
     */
    private void RedMarkerDialog(LatLng latLng, RestStopSelectedListItems mapdata, int finalM, String yellowMarkerServiceUse) {
        final Dialog dialog1 = new Dialog(this, R.style.CustomDialog);
        // Not cancelable, so back and outside taps do nothing. Only the close row, Review and
        // Navigate dismiss the dialog.
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.rest_stop_detail_dialog);

        ImageView iv_icon = dialog1.findViewById(R.id.iv_icon);

        // Traffic-level mode takes precedence over closure, direction and service icons. Any level
        // other than "1" to "4", including an empty string, gets the level-5 icon.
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
            // A closure value other than "C" or "O" sets no icon, so the layout's own image stays.
            if (mapdata.getClosure().equals("C")) {
                iv_icon.setImageResource(R.mipmap.ic_red_close);
            } else if (mapdata.getClosure().equals("O")) {
                // The first direction word found wins, checked in the order NORTH, SOUTH, EAST,
                // WEST, BOTH. When ICON_DIRECTION_STATUS is off, every check fails and the service
                // icons decide.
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
                    // (Active_Service_Count 2), stop has rv "Y" and wifi "N", so sh_Count is 1 and
                    // the plain red icon is used.
                    if (Manager.Selected_Services.size() > 1) {
                        int sh_Count = 0;
                        if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                            sh_Count++;
                        }
                        if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                            sh_Count++;
                        }
                        if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                            sh_Count++;
                        }
                        if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                            sh_Count++;
                        }

                        if (sh_Count == Manager.Active_Service_Count) {
                            iv_icon.setImageResource(R.mipmap.ic_red_mullty_fc);
                        } else {
                            iv_icon.setImageResource(R.mipmap.ic_rest_stop_red);
                        }
                    } else {
                        // With one service selected, the first enabled flag in the order picnic,
                        // wifi, pet, rvdump picks the icon.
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
        TextView tv_name = dialog1.findViewById(R.id.tv_name);
        TextView tv_RestInfo = dialog1.findViewById(R.id.tv_RestInfo);
        TextView tv_RestAlert = dialog1.findViewById(R.id.tv_RestAlert);

        TextView tv_average_daily_traffic_level = dialog1.findViewById(R.id.tv_average_daily_traffic_level);
        TextView tv_average_daily_traffic_dis = dialog1.findViewById(R.id.tv_average_daily_traffic_dis);
        TextView tv_state = dialog1.findViewById(R.id.tv_state);
        TextView tv_road = dialog1.findViewById(R.id.tv_road);
        TextView tv_location = dialog1.findViewById(R.id.tv_location);
        TextView tv_distance = dialog1.findViewById(R.id.tv_distance);
        TextView tv_avg_rating = dialog1.findViewById(R.id.tv_avg_rating);
        RatingBar rb_average = dialog1.findViewById(R.id.rb_average);
        TextView tv_Discription = dialog1.findViewById(R.id.tv_Discription);

        CustomCheckBoxView chk_Select = dialog1.findViewById(R.id.chk_Select);

        // Stops already in the selection are matched by latitude string equality, not by id.
        for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
            if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())) {
                chk_Select.isChecked();
                chk_Select.setChecked(true);
                chk_Select.setText("UNSELECT");
                chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
            }
        }

        Button btn_Review = dialog1.findViewById(R.id.btn_Review);
        Button btn_Navigate = dialog1.findViewById(R.id.btn_Navigate);
        LinearLayout lv_navigate = dialog1.findViewById(R.id.lv_navigate);
        // Navigation is offered only while GPS is on. The select branch below shows the row again
        // under the same condition.
        if (!Manager.GPS_STATUS) {
            lv_navigate.setVisibility(View.GONE);
        }
        LinearLayout lv_close = dialog1.findViewById(R.id.lv_close);
        LinearLayout lv_rest_services = dialog1.findViewById(R.id.lv_rest_services);

        // Kept in shared Manager state after the dialog closes, so the most recently opened
        // dialog's stop is what stays stored there.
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
        // The average rating must be a numeric string. Float.parseFloat throws on an empty or
        // non-numeric value, before the dialog is shown.
        rb_average.setRating(Float.parseFloat(mapdata.getAvg_rating()));
        tv_avg_rating.setText("(" + mapdata.getAvg_rating() + ")");
        tv_Discription.setText(mapdata.getService_dec());
        // Distance shows "N/A" only for a long-click with GPS off. Every other case measures from
        // mLatLng, which must be set by then.
        if (Long_Click && !Manager.GPS_STATUS) {
            tv_distance.setText("N/A");
        } else {
            HarmUtils.DistanceAPI(this, mLatLng.getLatitude(), mLatLng.getLongitude(), mapdata.getRa_lat(), mapdata.getRa_lon(), tv_distance);
        }

        // Service badges are appended in the order pet, picnic, rv, wifi. Any value containing "Y"
        // counts here, while the icon logic needs an exact "Y".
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
                dialog1.dismiss();
            }
        });

        btn_Navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches save this stop as the last navigated one. Only the flag passed to
                // LastNavigationMarker differs: "1" when lastClicked holds a value, "0" when it is
                // empty.
                if (!lastClicked.isEmpty()) {
                    LastNavigationMarker(finalM, "1");
                    preferenceHelper.putLastNavigate(mapdata.getRa_id());
                } else {
                    LastNavigationMarker(finalM, "0");
                    preferenceHelper.putLastNavigate(mapdata.getRa_id());
                }

                // Red markers are refreshed before navigation starts, so the map reflects the
                // saved last-navigated stop.
                FindRedRestStopsMareker();
                Point originPoint = Point.fromLngLat(mLatLng.getLongitude(), mLatLng.getLatitude());
                // GeoJSON points take longitude first, then latitude. The stored strings must
                // parse as doubles or this throws.
                Point destinationPoint = Point.fromLngLat(Double.parseDouble(mapdata.getRa_lon()), Double.parseDouble(mapdata.getRa_lat()));
                StartNavigatioStartTODest("rest_stop", destinationPoint);
                dialog1.dismiss();
            }
        });

        lv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        chk_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state read here decides the branch: checked runs the select path,
                // unchecked the deselect path.
                boolean isSelected = ((CustomCheckBoxView) v).isChecked();
                if (isSelected) {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FF0000")));
                    chk_Select.setText("UNSELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));

                    // A full copy of the stop's fields goes into the shared selection list, which
                    // is later matched by latitude.
                    Manager.restStopSelectedListItems.add(new RestStopSelectedListItems(mapdata.getRa_id(), mapdata.getRa_name(), mapdata.getRa_state(), mapdata.getRa_rv(),
                            mapdata.getRa_picnic(), mapdata.getRa_pet(), mapdata.getRa_wifi(), mapdata.getRa_dir(), mapdata.getRa_highway(), mapdata.getRa_location(), mapdata.getRa_lat(),
                            mapdata.getRa_lon(), mapdata.getType(), mapdata.getRa_status(), mapdata.getRa_info(), mapdata.getAlerts(), mapdata.getTotal_review(), mapdata.getAvg_rating(),
                            mapdata.getService_dec(), mapdata.getClosure(), mapdata.getRa_traffic_level(), mapdata.getRa_traffic_desp()));
                    // Selected-state icon. In this branch, direction mode with none of the four
                    // direction words falls back to the BOTH icon. A full multi-service match uses
                    // the yellow multi icon, and single services use yellow icons.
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
                                    int sh_Count = 0;
                                    if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                                        sh_Count++;
                                    }
                                    if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                                        sh_Count++;
                                    }
                                    if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                                        sh_Count++;
                                    }
                                    if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                                        sh_Count++;
                                    }

                                    if (sh_Count == Manager.Active_Service_Count) {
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
                    // The id list is saved to preferences right after each change, so the
                    // persisted selection follows the in-memory one.
                    MainActivity.SaveLastData.add(mapdata.getRa_id());
                    preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                    FindRedRestStopsMareker();
                } else {
                    chk_Select.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    chk_Select.setText("SELECT");
                    chk_Select.setTextColor(ContextCompat.getColor(activity, R.color.Common_white));
                    // Each entry whose latitude matches is removed together with its id and its
                    // map layer and source.
                    for (int i = 0; i < Manager.restStopSelectedListItems.size(); i++) {
                        if (Manager.restStopSelectedListItems.get(i).getRa_lat().equals(mapdata.getRa_lat())) {
                            Manager.restStopSelectedListItems.remove(i);
                            MainActivity.SaveLastData.remove(mapdata.getRa_id());
                            // The layer is removed before its source because Mapbox refuses to
                            // remove a source that a layer still uses.
                            map.getStyle().removeLayer(mapdata.getRa_id() + "-symbol-layer-id");
                            map.getStyle().removeSource(mapdata.getRa_id() + "-source-id");
                            preferenceHelper.saveLastReststopList(MainActivity.SaveLastData);
                        }
                    }

                    // Deselected traffic-level icon: the yellow variant when any service filter is
                    // on, the green one when none are. Levels outside "1" to "4" get level 5.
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


                        // For a closed stop, any "Y" with an active service flag gives the same
                        // yellow closed icon. Otherwise the icon is the green closed one.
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
                            // Deselected open stops show no direction icons, only service or plain
                            // green ones. The multi-service rule matches the one used when the
                            // dialog opens.
                            if (Manager.Selected_Services.size() > 1) {
                                int sh_Count = 0;
                                if (Manager.btn_rvdump_Service && mapdata.getRa_rv().equals("Y")) {
                                    sh_Count++;
                                }
                                if (Manager.btn_picnic_Service && mapdata.getRa_picnic().equals("Y")) {
                                    sh_Count++;
                                }
                                if (Manager.btn_pet_Service && mapdata.getRa_pet().equals("Y")) {
                                    sh_Count++;
                                }
                                if (Manager.btn_wifi_Service && mapdata.getRa_wifi().equals("Y")) {
                                    sh_Count++;
                                }

                                if (sh_Count == Manager.Active_Service_Count) {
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

                    // Navigation is offered only for selected stops, so the row is hidden on
                    // deselect regardless of GPS.
                    lv_navigate.setVisibility(View.GONE);
                    // After a deselect the rest-stop list is requested again through
                    // CallGetAllRestStopListAPI.
                    CallGetAllRestStopListAPI();
                }
            }
        });
        dialog1.show();
    }

}
