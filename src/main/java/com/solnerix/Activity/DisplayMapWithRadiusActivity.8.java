package com.solnerix.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopListItemsbyServices;
import com.solnerix.Model.GetRestStopRadiusAPIResponse.RestStopRadiusListItems;
import com.solnerix.R;
import com.solnerix.Utils.Manager;

import ir.neo.stepbarview.StepBarView;
import java.util.ArrayList;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

/**
 * Map screen that draws one GeoJSON source, one symbol layer and one icon per rest stop. All three
 * ids are built from the stop's Ra_id, so for Ra_id "42" they are "42-source-id",
 * "42-symbol-layer-id" and "42-icon-id". Green, red and yellow markers share this naming, so
 * drawing one colour over a stop replaces the other.
 */
public class DisplayMapWithRadiusActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MapboxMap.OnMapLongClickListener, PermissionsListener, StepBarView.OnStepChangeListener, MapboxMap.OnMapClickListener, MapboxMap.OnCameraMoveStartedListener {

    private int lastClickedIndex;
    /**
     * Starts empty rather than null so it can be compared before any navigation marker has been
     * recorded.
     */
    private String lastClicked = "";
    private MapboxMap map;
    private Style style;
    private ArrayList<RestStopListItemsbyServices> restStopListItemsbyServices;
    /**
     * One layer object shared by every marker method. It is only rebuilt when the stop's source is
     * missing, so otherwise it still holds the layer made for whichever stop last needed a new
     * one.
     */
    private SymbolLayer MarkerSymbolLayer = null;

    /**
     * Draws the yellow service marker for one entry of restStopListItemsbyServices. Position must
     * be a valid index. Coordinates are strings parsed as doubles, so a non-numeric value throws
     * NumberFormatException.
     */
    private void PutSelectedServiceMarker(int Position) {
        // Point.fromLngLat takes longitude first, so Ra_lon comes before Ra_lat.
        Point eb_restStopPoint = Point.fromLngLat(Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lon()), Double.parseDouble(restStopListItemsbyServices.get(Position).getRa_lat()));
        // Direction icons take priority over the service filters. The stop's direction string
        // becomes the icon key.
        if (Manager.ICON_DIRECTION_STATUS) {
            addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), restStopListItemsbyServices.get(Position).getRa_dir(), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
        } else {
            // With more than one service selected, a single combined icon is used instead of a
            // per-service one.
            if (Manager.Selected_Services.size() > 1) {
                addServicesIconSymbolLayer(style, restStopListItemsbyServices.get(Position).getRa_id(), getString(R.string.MULTI_SERVICES), restStopListItemsbyServices.get(Position).getClosure(), restStopListItemsbyServices.get(Position).getRa_traffic_level());
            }
            // After selecting single service.
            else {
                // Checks run in a fixed order: picnic, then pet, then wifi. A stop offering
                // several selected services gets the first match. The equals calls throw
                // NullPointerException if a getter returns null.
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
        // The source is looked up only after the layer method has recreated it. A new source holds
        // no geometry until setGeoJson gives it the point, so reversing these steps would leave an
        // empty marker.
        GeoJsonSource rest_stop_source = (GeoJsonSource) map.getStyle().getSourceAs(restStopListItemsbyServices.get(Position).getRa_id() + "-source-id");
        if (rest_stop_source != null) {
            rest_stop_source.setGeoJson(Feature.fromGeometry(eb_restStopPoint));
        }
    }

    /**
     * Draws the last-navigation marker for Manager.restStopSelectedListItems at index finalM.
     * Every branch passes the same arguments with an empty value, so the result does not depend on
     * clicked or on the service flags.
     */
    private void LastNavigationMarker(int finalM, String clicked) {
        if (clicked.equals("0")) {
            if (Manager.ICON_DIRECTION_STATUS) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.Selected_Services.size() > 1) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_picnic_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_wifi_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_pet_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_rvdump_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            }
        } else {
            if (Manager.ICON_DIRECTION_STATUS) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.Selected_Services.size() > 1) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_picnic_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_wifi_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_pet_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else if (Manager.btn_rvdump_Service) {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            } else {
                addLastNavigationIconSymbolLayer(style, Manager.restStopSelectedListItems.get(finalM).getRa_id(), "", Manager.restStopSelectedListItems.get(finalM).getClosure(), Manager.restStopSelectedListItems.get(finalM).getRa_traffic_level());
            }
        }
        // Remembers the stop's direction and index, so later code can tell which marker was last
        // drawn this way.
        lastClicked = Manager.restStopSelectedListItems.get(finalM).getRa_dir();
        lastClickedIndex = finalM;
    }

    // Add the green marker icon image to the map
    private void addGreenIconSymbolLayer(@NonNull Style loadedMapStyle, RestStopRadiusListItems restStopRadiusListItems) {

        // Ra_id keys the source, layer and icon ids, so two stops sharing an id overwrite each
        // other's marker.
        String Rid = restStopRadiusListItems.getRa_id();
        String closure = restStopRadiusListItems.getClosure();
        String Traffic_level = restStopRadiusListItems.getRa_traffic_level();
        String value;
        // In direction mode the icon follows Ra_dir. Otherwise value is a fixed word that the
        // direction checks below compare against string resources.
        if(Manager.ICON_DIRECTION_STATUS) {
           value = restStopRadiusListItems.getRa_dir();
        }else{
            value = "NORMAL";
        }

        // The layer is removed before its source. The map style will not drop a source that a
        // layer still uses, and the source must be gone for a fresh one to be added below.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // Traffic-level icons apply only when direction icons are off; direction mode always wins.
        // Levels "1" to "4" get their own icon. Any other value, including "5" or an empty string,
        // gets the level-5 icon, and a null level throws NullPointerException.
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
            // A closure of "C" shows the closed icon only outside direction mode. In direction
            // mode a closed stop still shows its direction icon.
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
        // The source was just removed, so this normally creates a new source and layer. If it is
        // still present, the shared MarkerSymbolLayer from an earlier call is reused.
        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        // Overlap and ignore-placement keep the marker drawn even when it collides with other
        // symbols or labels. Visibility is forced on here only.
        MarkerSymbolLayer
                .withProperties(
                        iconImage(Rid + "-icon-id"),
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true),
                        visibility(Property.VISIBLE)
                );
        // Adding a layer whose id already exists in the style fails, which is why the old layer is
        // removed at the start.
        loadedMapStyle.addLayer(MarkerSymbolLayer);
    }

    // Add the red marker icon image to the map
    private void addRedIconSymbolLayer(@NonNull Style loadedMapStyle, String Rid, String value, String closure, String Traffic_level) {

        // Layer before source, for the same reason as in the green marker method.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // Same traffic-level rule as the green marker: only outside direction mode, and any level
        // other than "1" to "4" maps to the level-5 icon.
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
            // A closed stop normally shows the closed icon. When value is LAST_NAVIGATE it keeps
            // the last-navigation pin instead, so the navigated stop stays recognisable even when
            // closed.
            if (closure.equals("C") && !Manager.ICON_DIRECTION_STATUS) {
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
                loadedMapStyle.addImage(Rid + "-icon-id",
                        BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_ln_rest_stop_pin));
            }
        }

        if (loadedMapStyle.getSource(Rid + "-source-id") == null) {
            loadedMapStyle.addSource(new GeoJsonSource(Rid + "-source-id"));
            MarkerSymbolLayer = new SymbolLayer(Rid + "-symbol-layer-id", Rid + "-source-id");
        }
        // No visibility property is set, so the layer keeps whatever visibility it already had or
        // the style default.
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

        // Layer before source, for the same reason as in the green marker method.
        map.getStyle().removeLayer(Rid + "-symbol-layer-id");
        map.getStyle().removeSource(Rid + "-source-id");
        // Same traffic-level rule as the other colours: only outside direction mode, and unknown
        // levels get the level-5 icon.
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
            // This chain has no final else. A value matching none of these strings registers no
            // image, so the layer shows whatever image was last added under this icon id, or
            // nothing if there was none.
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
            // Same reuse rule as the other colours: a new layer is created only when the source is
            // absent.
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
    }
