/*
 * Exercises the proximity map screen end to end under Robolectric. Each test first resets the
 * static Manager globals and saved selections that the screen reads, then starts the activity and
 * waits on the main looper until the expected rest stop symbol layers exist and any progress
 * dialog has closed. The helpers read results back from the live map style (layer ids, icon
 * bitmaps matched against the app's mipmaps, the route source geometry) and from the query
 * parameters of the last request held in the activity's private call field. Tests act through map
 * coordinates turned into screen taps, step bar touches and button clicks, idling the looper after
 * each so callbacks have run before anything is asserted.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;
import com.hlab.fabrevealmenu.view.FABRevealMenu;

import ir.neo.stepbarview.StepBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The proximity map (DisplayMapWithRadiusActivity) against the stub server and the map stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProximityMapTest {

    /** Route or location flow, driving (GPS) or planning, at Dunnigan with a 10 mile radius and nothing chosen. */
    static void reset(boolean normalFlow, boolean gps) {
        // The server is started first because the screen's requests go out once it is set up.
        TestApp.startServer();
        Manager.NORMAL_FLOW = normalFlow;
        Manager.GPS_STATUS = gps;
        Manager.CUREENT_LOCATION_LAT = 38.90;   // Dunnigan; the destination is Redding
        Manager.CUREENT_LOCATION_LNG = -121.96;
        Manager.DESTINATION_LOCATION_LAT = 40.5865;
        Manager.DESTINATION_LOCATION_LNG = -122.3917;
        Manager.LAST_SELECTED_POINT = new LatLng();
        // The chained assignment sets all four flags to false at once.
        Manager.LONGPRESS = Manager.LAST_VISIBLE = Manager.ICON_DIRECTION_STATUS = Manager.ICON_TRAFFIC_LEVEL_STATUS = false;
        Manager.GREEN_RESTSTOP_STATUS = true;
        Manager.RADIUS_DISTANCE = 10;
        Manager.SELECT_ROUTE = 0;
        Manager.btn_picnic_Service = Manager.btn_wifi_Service = Manager.btn_pet_Service = Manager.btn_rvdump_Service = false;
        Manager.Selected_Services.clear();
        Manager.restStopSelectedListItems = new ArrayList<>();
        MainActivity.SaveLastData.clear();
    }

    /** Starts the screen and waits until these rest stops have markers. */
    static DisplayMapWithRadiusActivity start(String... ids) {
        // setup() runs the activity through create, start, resume and visible before the markers
        // are awaited.
        DisplayMapWithRadiusActivity a = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        waitMarkers(a, ids);
        return a;
    }

    /**
     * Polls until the style is loaded, every given id has its "<id>-symbol-layer-id" layer and no
     * progress dialog is showing. Each poll calls style(), which idles the main looper, so the
     * polling also moves the screen's pending work forward. With no ids it only waits for the
     * style and for loading to end, which is how the radius tests use it.
     */
    static void waitMarkers(DisplayMapWithRadiusActivity a, String... ids) {
        TestApp.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            List<String> shown = new ArrayList<>();
            // A null style yields no layers, so the id check fails instead of throwing.
            for (Layer layer : style(a) == null ? new ArrayList<Layer>() : style(a).getLayers()) shown.add(layer.getId());
            for (String id : ids) if (!shown.contains(id + "-symbol-layer-id")) return false;
            return style(a) != null && !(d instanceof ProgressDialog && d.isShowing());
        });
    }

    /**
     * getMapAsync hands the map over in a callback, so a one-slot array carries it out of the
     * lambda, and idle() lets the callback run. If the callback never runs, as after the view is
     * destroyed, the result is null.
     */
    static MapboxMap map(DisplayMapWithRadiusActivity a) {
        MapboxMap[] map = new MapboxMap[1];
        mapView(a).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    static MapView mapView(DisplayMapWithRadiusActivity a) {
        return a.findViewById(R.id.mapView);
    }

    /**
     * Goes through map() each time, so every style read also idles the looper.
     */
    static Style style(DisplayMapWithRadiusActivity a) {
        return map(a).getStyle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rest stop id -> name of the mipmap its marker shows, for every rest stop layer on the map. */
    static Map<String, String> markers(DisplayMapWithRadiusActivity a) {
        // The TreeMap orders ids as strings, so an id such as "10" would sort before "2".
        Map<String, String> shown = new TreeMap<>();
        for (Layer layer : style(a).getLayers()) {
            String id = layer.getId();
            // Only ids made of digits plus the suffix count, which leaves out layers such as the
            // route layer. Each icon-image property names a style image, whose bitmap is matched
            // back to a mipmap name.
            if (id.matches("\\d+-symbol-layer-id")) {
                shown.put(id.replace("-symbol-layer-id", ""), icon(style(a).getImage((String) layer.getProperty("icon-image").getValue())));
            }
        }
        return shown;
    }

    private static final Map<String, Bitmap> MIPMAPS = new TreeMap<>();

    /**
     * Decodes every mipmap into the cache on the first call, then returns the first name in
     * alphabetical order whose pixels equal the image. Null means no mipmap matched. If two names
     * held identical pictures, the result would depend on that order, which is why one family is
     * skipped.
     */
    static String icon(Bitmap image) {
        if (MIPMAPS.isEmpty()) {
            Context app = RuntimeEnvironment.getApplication();
            // Reads the generated R.mipmap constants by reflection; each static field holds a
            // resource id.
            for (Field f : R.mipmap.class.getFields()) {
                if (f.getName().startsWith("ic_fab_direction")) continue;   // the same picture as ic_green_nb
                try {
                    MIPMAPS.put(f.getName(), BitmapFactory.decodeResource(app.getResources(), f.getInt(null)));
                } catch (IllegalAccessException e) {
                    // Turned into an AssertionError so that a reflection failure fails the test
                    // without a throws clause.
                    throw new AssertionError(e);
                }
            }
        }
        for (Map.Entry<String, Bitmap> m : MIPMAPS.entrySet()) if (m.getValue().sameAs(image)) return m.getKey();
        return null;
    }

    /**
     * Projects the coordinate to a screen point and sends a down and up pair there. For a long
     * press, the looper is advanced 50 ms past the system long-press timeout between the two
     * events, so the map's gesture handling sees a held press before the release.
     */
    static void tap(DisplayMapWithRadiusActivity a, double lat, double lng, boolean longPress) {
        PointF p = map(a).getProjection().toScreenLocation(new LatLng(lat, lng));
        mapView(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        }
        mapView(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    /**
     * Clicks, then idles, so that posted handlers and new dialogs are in place when the caller
     * checks.
     */
    static void click(DisplayMapWithRadiusActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads a private field of the activity; any reflection failure becomes an AssertionError.
     */
    static Object field(DisplayMapWithRadiusActivity a, String name) {
        try {
            Field f = DisplayMapWithRadiusActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A query parameter of the last rest stop request the screen sent. */
    static String sent(DisplayMapWithRadiusActivity a, String name) {
        // request() on a Retrofit call builds the request without sending it, so this reads what
        // the last call asked for even if the call failed.
        return ((retrofit2.Call<?>) field(a, "call")).request().url().queryParameter(name);
    }

    /**
     * Coordinates of the first feature in the route source, read as a LineString.
     */
    static List<Point> line(DisplayMapWithRadiusActivity a) {
        GeoJsonSource route = (GeoJsonSource) style(a).getSource("Main-Route-source");
        return ((LineString) route.getFeatureCollection().features().get(0).geometry()).coordinates();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void routeFlowInDrivingModeDrawsChosenRouteThenStopsFollowsGpsRefreshesAndNavigates() {
        reset(true, true);
        // Index 1 picks the alternative route instead of the first one.
        Manager.SELECT_ROUTE = 1;
        // Location permission is granted before setup, so the screen can subscribe to GPS updates
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DisplayMapWithRadiusActivity> screen = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup();
        DisplayMapWithRadiusActivity a = screen.get();
        waitMarkers(a, "1", "2");

        assertEquals("Proximity Map with Route", a.getSupportActionBar().getTitle().toString());
        assertEquals("DRIVING VIEW", text(a.getWindow().getDecorView(), R.id.tv_Mode));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fb_refresh).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fb_Navigation).getVisibility());
        // The alternative (index 1) bends east of both ends through its via point; it lies under the road shields.
        List<Point> route = line(a);
        assertEquals(-121.96, route.get(0).longitude(), 1e-6);
        assertEquals(40.5865, route.get(route.size() - 1).latitude(), 1e-6);
        assertTrue(route.stream().anyMatch(p -> p.longitude() > -121.9));
        List<Layer> layers = style(a).getLayers();
        // The route layer must sit directly below the shield layer: the layer right after it in
        // the style's order has to be the shield.
        assertEquals("road-number-shield", layers.get(layers.indexOf(style(a).getLayer("Main-Route-layer")) + 1).getId());

        // A GPS fix moves the GPS marker; refresh centres there and fetches around it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.29);
        fix.setLongitude(-122.19);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ShadowLocationManager locations = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(fix);
        idle();
        Point gps = (Point) ((GeoJsonSource) style(a).getSource("GPS-source-id")).getFeatureCollection().features().get(0).geometry();
        assertEquals(39.29, gps.latitude(), 1e-9);
        assertEquals(-122.19, gps.longitude(), 1e-9);
        click(a, R.id.fb_refresh);
        waitMarkers(a, "3");
        // After the refresh the camera targets the 39.29 fix, and only stop 3 lies within 10 miles
        // of it.
        assertEquals(39.29, map(a).getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(Arrays.asList("3"), new ArrayList<>(markers(a).keySet()));

        // Navigation starts along the drawn route.
        click(a, R.id.fb_Navigation);
        // Navigation reuses the drawn route: decoding the launched geometry gives exactly the
        // points read from the map earlier.
        assertEquals(route, LineString.fromPolyline(NavigationLauncher.getLastOptions().directionsRoute().geometry(), 6).coordinates());

        // Stopped, the screen takes no fixes; started again, it does.
        screen.pause().stop();
        fix.setLatitude(39.5);
        fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 1_000_000_000L);
        locations.simulateLocation(fix);
        idle();
        // LAST_SELECTED_POINT still holds 39.29 from before the stop, so the fix at 39.5 was
        // ignored.
        assertEquals(39.29, Manager.LAST_SELECTED_POINT.getLatitude(), 1e-9);
        screen.restart().resume();
        idle();
        fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 1_000_000_000L);
        locations.simulateLocation(fix);
        idle();
        assertEquals(39.5, Manager.LAST_SELECTED_POINT.getLatitude(), 1e-9);

        // A redraw (here a toggle) sets the 3-minute refresh again; once the screen is closed none runs.
        click(a, R.id.fb_Direction);
        // The call is captured after the toggle's fetch. If a timed refresh ran after destroy, the
        // field would then hold a different call. Four minutes of looper time cover one
        // three-minute period.
        Object lastRequest = field(a, "call");
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertSame(lastRequest, field(a, "call"));
        assertEquals(null, map(a));   // the map view was destroyed with the screen
    }

    @Test
    public void failedRouteAndServerLeaveNavigationTipsAndRadiusStepsUsable() {
        reset(true, true);
        Manager.DESTINATION_LOCATION_LAT = 51.5;   // London: no driving route
        Manager.DESTINATION_LOCATION_LNG = -0.13;
        // Nothing listens on port 1 of localhost, so every request to the app's server fails to
        // connect.
        ConstantManager.WebAPI.BASE_URL = "http://localhost:1/";   // the app's server is down
        NavigationLauncherOptions before = NavigationLauncher.getLastOptions();
        DisplayMapWithRadiusActivity a = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        // Progress dialogs are ignored; the wait ends once exactly two other dialogs are up.
        TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count() == 2);
        click(a, R.id.fb_Navigation);   // no route to navigate along
        assertSame(before, NavigationLauncher.getLastOptions());
        click(a, R.id.btn_Tips);   // no tips have arrived
        StepBarView bar = a.findViewById(R.id.sbv_Radius);
        for (int n = 2; n <= 3; n++) {
            // x = (n - 0.5) * width / 6 is the centre of step n on a six-step bar. For n = 2 that
            // is width / 4, and for n = 3 it is 5/12 of the width. The next touch waits until
            // loading has ended.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (n - 0.5f) * bar.getWidth() / 6, 1, 0));
            TestApp.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        }
        // Step 3 maps to 50 miles, so the request after the failed 25 mile one still carries the
        // new distance.
        assertEquals("50", sent(a, "distance"));   // the step after a failed one is still asked for
    }

    @Test
    public void locationFlowInPlanningModeFetchesAtOnceLongPressMovesOriginAndLocationButtonReturns() {
        // Planning mode with the location flow: there is no route layer, the refresh and
        // navigation buttons are hidden, and stops are fetched at once without a GPS fix.
        reset(false, false);
        DisplayMapWithRadiusActivity a = start("1", "2");
        assertEquals("Proximity Map", a.getSupportActionBar().getTitle().toString());
        assertEquals("PLANNING VIEW", text(a.getWindow().getDecorView(), R.id.tv_Mode));
        assertEquals(View.GONE, a.findViewById(R.id.fb_refresh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fb_Navigation).getVisibility());
        assertEquals(null, style(a).getLayer("Main-Route-layer"));
        assertEquals(Arrays.asList("1", "2"), new ArrayList<>(markers(a).keySet()));

        // A long press moves the search origin to the pressed point. That brings only stop 3 into
        // the 10 mile radius and shows the location button.
        tap(a, 39.29, -122.19, true);
        waitMarkers(a, "3");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fb_Location).getVisibility());
        assertTrue(Manager.LONGPRESS);
        // The latitude is compared to three decimals because the pressed point went through a
        // screen projection and back.
        assertEquals(39.29, Double.parseDouble(sent(a, "start_lat")), 1e-3);
        assertEquals(Arrays.asList("3"), new ArrayList<>(markers(a).keySet()));
        tap(a, 39.30, -122.195, false);
        // Stop 3, at the same coordinates the dialog tests use for it, shows N/A as its distance
        // once the long press has moved the origin.
        assertEquals("N/A", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_distance));
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_close).performClick();

        // The location button clears the long press and restores the reset origin of 38.9, with
        // the first two stops.
        click(a, R.id.fb_Location);
        waitMarkers(a, "1", "2");
        assertEquals(View.GONE, a.findViewById(R.id.fb_Location).getVisibility());
        assertFalse(Manager.LONGPRESS);
        assertEquals("38.9", sent(a, "start_lat"));
        assertEquals(Arrays.asList("1", "2"), new ArrayList<>(markers(a).keySet()));
    }

    /** Within 100 miles, pet chosen, stops 2 and 5 saved as selected and 5 navigated to last. */
    static DisplayMapWithRadiusActivity startColoured() {
        // At 100 miles seven stops come back, matching the radius table. The saved list and the
        // last navigated stop are written before the start, and the screen loads them into
        // SaveLastData and the selected list.
        reset(false, false);
        Manager.RADIUS_DISTANCE = 100;
        Manager.btn_pet_Service = true;
        Manager.LAST_VISIBLE = true;
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.saveLastReststopList(Arrays.asList("2", "5"));
        prefs.putLastNavigate("5");
        return start("1", "2", "3", "4", "5", "6", "7");
    }

    static Map<String, String> expect(String... idIcon) {
        Map<String, String> m = new TreeMap<>();
        // Reads the arguments as id and icon pairs. An odd count makes the last read run past the
        // array and throw.
        for (int i = 0; i < idIcon.length; i += 2) m.put(idIcon[i], idIcon[i + 1]);
        return m;
    }

    @Test
    public void markersAreRedForSavedStopsYellowForChosenServicesGreenForTheRest() {
        DisplayMapWithRadiusActivity a = startColoured();
        // Pet alone is sent as "pet". Stop 5 is both saved and last navigated, and it shows the
        // navigate pin rather than red. Stop 4 shows the closed icon instead of a colour.
        assertEquals("pet", sent(a, "services"));
        assertEquals(Arrays.asList("2", "5"), MainActivity.SaveLastData);
        assertEquals("5", Manager.restStopSelectedListItems.get(1).getRa_id());
        assertEquals(expect("1", "ic_yellow_pets", "2", "ic_red_pets", "3", "ic_yellow_pets", "4", "ic_green_close",
                "5", "ic_ln_rest_stop_pin", "6", "ic_green_rest_stop", "7", "ic_yellow_pets"), markers(a));
    }

    @Test
    public void noRestStopsInRangeShowsTheAlertOnce() {
        reset(false, false);
        Manager.CUREENT_LOCATION_LAT = 36.0;
        Manager.CUREENT_LOCATION_LNG = -119.0;
        DisplayMapWithRadiusActivity a = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        // No stop lies within 10 miles of this point, so exactly one alert is expected.
        TestApp.waitUntil(() -> alerts().size() == 1);
        assertFalse(a.findViewById(R.id.fb_rest_stop_visible).isEnabled());   // nothing to show or hide
        StepBarView bar = a.findViewById(R.id.sbv_Radius);
        // Step 2 widens the radius to 25 miles. Still no stop comes back, yet the alert count
        // stays at one, so a second empty result does not open another alert.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1.5f * bar.getWidth() / 6, 1, 0));
        waitMarkers(a);
        assertEquals("25", sent(a, "distance"));
        assertEquals(1, alerts().size());
        Dialog alert = alerts().get(0);
        assertEquals("There are no rest stops with these selection within this proximity", text(alert.getWindow().getDecorView(), R.id.tv_alert_text));
        alert.findViewById(R.id.btn_Exit).performClick();
        assertFalse(alert.isShowing());
    }

    /**
     * Alert dialogs are recognised by their text view, not by their class.
     */
    static List<Dialog> alerts() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_alert_text) != null) found.add(d);
        return found;
    }

    @Test
    public void radiusStepSetsDistanceZoomsAndRefetches() {
        reset(false, false);
        DisplayMapWithRadiusActivity a = start("1", "2");
        StepBarView bar = a.findViewById(R.id.sbv_Radius);
        // Step 1 is the 10 mile radius that reset sets.
        assertEquals(1, bar.getReachedStep());
        // step -> miles, zoom, rest stops found around Dunnigan
        Object[][] steps = {{3, 50, 7.0, 4}, {2, 25, 8.0, 2}, {4, 100, 6.0, 7}, {5, 200, 5.0, 13}, {6, 500, 3.74, 13}, {1, 10, 9.4, 2}};
        for (Object[] step : steps) {
            int n = (Integer) step[0];
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (n - 0.5f) * bar.getWidth() / 6, 1, 0));
            // No ids are passed, so this waits only for the fetch to finish, because the set of
            // stops differs from step to step.
            waitMarkers(a);
            assertEquals(step[1], Manager.RADIUS_DISTANCE);
            assertEquals(String.valueOf(step[1]), sent(a, "distance"));
            assertEquals((Double) step[2], map(a).getCameraPosition().zoom, 1e-9);
            assertEquals(step[3], markers(a).size());
        }
    }

    @Test
    public void serviceMenuTogglesViewClearAndCancel() {
        reset(false, false);
        Manager.RADIUS_DISTANCE = 50;
        DisplayMapWithRadiusActivity a = start("1", "2", "3", "4");
        FABRevealMenu menu = a.findViewById(R.id.fabMenu);
        click(a, R.id.fab);
        assertTrue(menu.isShowing());
        // View with no service chosen shows a toast and leaves the menu open.
        click(a, R.id.tv_View);
        assertEquals("Please select at least one service to view results, or tap \"Clear\" ", ShadowToast.getTextOfLatestToast());
        click(a, R.id.fb_picnic);
        click(a, R.id.fb_wifi);
        click(a, R.id.tv_View);
        assertFalse(menu.isShowing());
        waitMarkers(a, "1", "2", "3", "4");
        assertEquals("picnic,wifi", sent(a, "services"));
        // Only stop 3 offers both picnic and wifi, so it alone gets the multi-service icon, while
        // stop 4 keeps its closed icon.
        assertEquals(expect("1", "ic_green_rest_stop", "2", "ic_green_rest_stop", "3", "ic_yellow_mullty_fc", "4", "ic_green_close"), markers(a));

        click(a, R.id.fab);
        // Clear drops every choice, closes the menu and fetches again with "all".
        click(a, R.id.tv_Clear);
        assertFalse(menu.isShowing());
        waitMarkers(a, "1", "2", "3", "4");
        assertEquals("all", sent(a, "services"));
        assertEquals("ic_green_rest_stop", markers(a).get("3"));
        assertFalse(Manager.btn_picnic_Service || Manager.btn_wifi_Service);

        click(a, R.id.fab);
        click(a, R.id.fb_pet);
        // Cancel closes the menu without applying the pet choice.
        click(a, R.id.btn_Cancel);
        assertFalse(menu.isShowing());
        click(a, R.id.fab);
        click(a, R.id.tv_View);   // Cancel dropped the pending pet choice
        assertTrue(menu.isShowing());
    }

    @Test
    public void greenVisibilityDirectionAndTrafficLevelToggleAndPreferenceSwitchesHideThem() {
        reset(false, false);
        DisplayMapWithRadiusActivity a = start("1", "2");
        View green = a.findViewById(R.id.fb_rest_stop_visible), direction = a.findViewById(R.id.fb_Direction),
                traffic = a.findViewById(R.id.fab_traffic_level);
        assertTrue(green.isEnabled());   // disabled until the rest stops have arrived
        click(a, R.id.fb_rest_stop_visible);
        assertFalse(Manager.GREEN_RESTSTOP_STATUS);
        // Hiding sets the symbol layer's visibility property to "none", and showing sets it back
        // to "visible".
        assertEquals("none", style(a).getLayer("1-symbol-layer-id").getVisibility().getValue());
        click(a, R.id.fb_rest_stop_visible);
        assertTrue(Manager.GREEN_RESTSTOP_STATUS);
        assertEquals("visible", style(a).getLayer("1-symbol-layer-id").getVisibility().getValue());

        click(a, R.id.fb_Direction);
        assertTrue(Manager.ICON_DIRECTION_STATUS);
        // Direction icons and traffic-level icons exclude each other: turning one on disables the
        // other's button until it is turned off again.
        assertFalse(traffic.isEnabled());
        assertEquals(expect("1", "ic_green_nb", "2", "ic_green_sb"), markers(a));
        click(a, R.id.fb_Direction);
        assertTrue(traffic.isEnabled());
        click(a, R.id.fab_traffic_level);
        assertTrue(Manager.ICON_TRAFFIC_LEVEL_STATUS);
        assertFalse(direction.isEnabled());
        assertEquals(expect("1", "ic_green_3", "2", "ic_green_2"), markers(a));
        click(a, R.id.fab_traffic_level);
        assertTrue(direction.isEnabled());
        assertEquals(expect("1", "ic_green_rest_stop", "2", "ic_green_rest_stop"), markers(a));

        // These preferences are read when a screen is created, so a second screen b is built to
        // see the three buttons hidden while the green toggle stays.
        PreferenceHelper prefs = new PreferenceHelper(a);
        prefs.putTrafficLevel(false);
        prefs.putServiceAmenities(false);
        prefs.putDirectionIndicators(false);
        DisplayMapWithRadiusActivity b = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        for (int id : new int[]{R.id.fab_traffic_level, R.id.fab, R.id.fb_Direction}) assertEquals(View.GONE, b.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.fb_rest_stop_visible).getVisibility());
    }

    // ---- The rules the jobs rest on ----

    @Test
    public void servicesStringSentFollowsTheFixedOrderOfTheChosenServices() {
        reset(false, false);
        DisplayMapWithRadiusActivity a = start("1", "2");
        // Whatever the click order, the sent string lists the chosen services in the order picnic,
        // wifi, pet, rv_dump. For example, rv_dump then wifi is sent as "wifi,rv_dump".
        int[][] choices = {{R.id.fb_rvdump, R.id.fb_wifi}, {R.id.fb_pet}, {R.id.fb_rvdump, R.id.fb_pet, R.id.fb_wifi, R.id.fb_picnic}};
        String[] expected = {"wifi,rv_dump", "pet", "picnic,wifi,pet,rv_dump"};
        for (int i = 0; i < choices.length; i++) {
            click(a, R.id.fab);
            // Each round clears first, so choices from the previous round do not add up.
            click(a, R.id.tv_Clear);
            waitMarkers(a, "1", "2");
            assertEquals("all", sent(a, "services"));
            click(a, R.id.fab);
            for (int id : choices[i]) click(a, id);
            click(a, R.id.tv_View);
            waitMarkers(a, "1", "2");
            assertEquals(expected[i], sent(a, "services"));
            // The active count equals the number of services clicked in this round.
            assertEquals(choices[i].length, Manager.Active_Service_Count);
        }
    }

    @Test
    public void iconChoicePerColourFollowsDirectionTrafficLevelClosureAndServices() {
        DisplayMapWithRadiusActivity a = startColoured();
        click(a, R.id.fb_Direction);   // direction: by ra_dir for every colour, closure ignored
        assertEquals(expect("1", "ic_yellow_nb", "2", "ic_red_sb", "3", "ic_yellow_both", "4", "ic_green_nb",
                "5", "ic_red_nb", "6", "ic_green_sb", "7", "ic_yellow_both"), markers(a));
        click(a, R.id.fb_Direction);
        click(a, R.id.fab_traffic_level);   // traffic level 1..5 for every colour
        assertEquals(expect("1", "ic_yellow_3", "2", "ic_red_2", "3", "ic_yellow_4", "4", "ic_green_1",
                "5", "ic_red_5", "6", "ic_green_2", "7", "ic_yellow_3"), markers(a));
        click(a, R.id.fab_traffic_level);
        // After this fetch stop 5 shows the plain red icon instead of the navigate pin, and stop 4
        // keeps its closed icon.
        click(a, R.id.fab);   // pet and picnic: the multi-service icons for stops with both
        click(a, R.id.fb_picnic);
        click(a, R.id.tv_View);
        waitMarkers(a, "1", "2", "3", "4", "5", "6", "7");
        assertEquals("picnic,pet", sent(a, "services"));
        assertEquals(expect("1", "ic_yellow_mullty_fc", "2", "ic_red_mullty_fc", "3", "ic_yellow_mullty_fc", "4", "ic_green_close",
                "5", "ic_rest_stop_red", "6", "ic_green_rest_stop", "7", "ic_yellow_mullty_fc"), markers(a));
    }
}
