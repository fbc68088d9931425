/*
 * Opens the route selection screen under Robolectric, either from the home screen or directly with
 * Manager's static start, destination and filters set in setUp. It then reads the map style's
 * layers, sources and marker images to check how the screen draws the two routes and colours the
 * rest stop markers. Directions are asked for again here as the screen asks for them, so the drawn
 * lines can be compared point for point. openWithRestAreas swaps ApiClient's Retrofit instance by
 * reflection so that one endpoint's answer can be rewritten. Other tests cover buttons, panels,
 * sharing, marker taps and error paths.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.ui.v5.route.NavigationMapRoute;
import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Activity.RouteSelectionActivity;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;

/** Route selection (RouteSelectionActivity) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RouteSelectionTest {

    // Dunnigan, CA (start) and Maxwell, CA (destination) of the seed data; rest areas 1 and 2 lie
    // 1.3 miles from the start, 3 (Maxwell) 31 and 4 (Willows, closed) 48.
    private static final double START_LAT = 38.8852, START_LNG = -121.9694, MAXWELL_LAT = 39.2763, MAXWELL_LNG = -122.1914;
    /**
     * The context returned by startServer, used for preferences, strings, colours and resources.
     */
    private android.content.Context app;

    /**
     * Gives every test the same starting point: start, destination, 50-mile radius, picnic only,
     * green stops and last-visible on, the first route chosen, and stop 3 remembered as last
     * selected.
     */
    @Before
    public void setUp() {
        app = TestApp.startServer();
        new PreferenceHelper(app).putIsLogin(true);
        Manager.CUREENT_LOCATION_LAT = START_LAT;
        Manager.CUREENT_LOCATION_LNG = START_LNG;
        Manager.DESTINATION_LOCATION_LAT = MAXWELL_LAT;
        Manager.DESTINATION_LOCATION_LNG = MAXWELL_LNG;
        Manager.RADIUS_DISTANCE = 50;
        Manager.SET_MAP_ZOOM = 9.4;
        Manager.SELECT_ROUTE = 0;
        Manager.API_KEY_FILE = "";
        services("picnic");
        Manager.GREEN_RESTSTOP_STATUS = true;
        Manager.ICON_DIRECTION_STATUS = Manager.ICON_TRAFFIC_LEVEL_STATUS = false;
        Manager.restStopSelectedListItems = new ArrayList<>();
        Manager.LAST_VISIBLE = true;
        // Stop 3 as the last selected one is what makes its marker red in the marker checks.
        MainActivity.SaveLastData = new ArrayList<>(List.of("3"));
    }

    /**
     * Keeps the service list, its four flags and the count in step in one call. For example,
     * services("picnic", "wifi") sets the picnic and wifi flags and a count of 2, while services()
     * clears every flag and sets a count of 0.
     */
    private static void services(String... names) {
        Manager.Selected_Services = new ArrayList<>(Arrays.asList(names));
        List<String> on = Manager.Selected_Services;
        Manager.btn_picnic_Service = on.contains("picnic");
        Manager.btn_wifi_Service = on.contains("wifi");
        Manager.btn_pet_Service = on.contains("pet");
        Manager.btn_rvdump_Service = on.contains("rv_dump");
        Manager.Active_Service_Count = names.length;
    }

    /** Home, "Maxwell" picked from the matches, Route map: the screen that opens, once its markers are placed. */
    private RouteSelectionActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoCompleteTextView destination = home.findViewById(R.id.actv_Destination);
        destination.setText("Maxwell");
        TestApp.waitUntil(() -> destination.getAdapter().getCount() > 0);
        destination.getOnItemClickListener().onItemClick(null, null, 0, 0);
        home.findViewById(R.id.btn_RouteMap).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RouteSelectionActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    private static RouteSelectionActivity open(Intent intent) {
        RouteSelectionActivity screen = Robolectric.buildActivity(RouteSelectionActivity.class, intent).setup().get();
        // The progress dialog closes when the markers are placed (or no route was found).
        TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return screen;
    }

    /** As open, with the server's rest areas answer given this status and changed as another server might give it. */
    private static RouteSelectionActivity openWithRestAreas(int code, Consumer<JsonObject> change) throws Exception {
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // newBuilder keeps the existing Retrofit base URL and converters and replaces only the
        // OkHttp client.
        retrofit.set(null, ApiClient.getClient().newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("/restarea_filter_by_user_type.php")) return answer;
            JsonObject body = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            change.accept(body);
            // The original body has been consumed by string(), so a new one must be built from the
            // edited JSON.
            return answer.newBuilder().code(code).body(ResponseBody.create(null, body.toString())).build();
        }).build()).build());
        try {
            // A null intent means the screen runs only on the Manager values set before it.
            return open(null);
        } finally {
            // The field is cleared even if opening fails.
            retrofit.set(null, null);
        }
    }

    private static MapboxMap map(RouteSelectionActivity screen) {
        // A one-element array lets the callback hand out the map, since a lambda cannot assign a
        // local variable.
        MapboxMap[] out = new MapboxMap[1];
        ((MapView) screen.findViewById(R.id.mapView)).getMapAsync(m -> out[0] = m);
        // Idling the looper runs the getMapAsync callback before out[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    private static Style style(RouteSelectionActivity screen) {
        return map(screen).getStyle();
    }

    private static String text(RouteSelectionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<Point> line(Style style, String source) {
        // Reads the first feature of the named source as a line's coordinates.
        Feature feature = ((GeoJsonSource) style.getSource(source)).getFeatureCollection().features().get(0);
        return ((LineString) feature.geometry()).coordinates();
    }

    /** The routes the stub server gives for the start and Maxwell, asked as the screen asks. */
    private Call<DirectionsResponse> directions(boolean alternatives) {
        // Same base URL, token, origin and destination as the screen uses; cloneCall gives a fresh
        // Call that can be executed here.
        return MapboxDirections.builder().baseUrl(app.getString(R.string.MAP_BASE_URL))
                .accessToken(app.getString(R.string.MAP_BOX_ACCESS_TOKEN))
                .origin(Point.fromLngLat(START_LNG, START_LAT)).destination(Point.fromLngLat(MAXWELL_LNG, MAXWELL_LAT))
                .alternatives(alternatives).build().cloneCall();
    }

    private List<DirectionsRoute> routes() throws Exception {
        return directions(true).execute().body().routes();
    }

    private static List<Point> points(DirectionsRoute route) {
        // Decodes at precision 6, so the points compare equal to the coordinates of the drawn
        // sources.
        return LineString.fromPolyline(route.geometry(), 6).coordinates();
    }

    /** Rest stop id -> the mipmap its marker image is, for every rest stop marker layer. */
    private Map<String, String> markers(Style style) throws IllegalAccessException {
        Map<String, String> shown = new TreeMap<>();
        for (Layer layer : style.getLayers()) {
            if (!layer.getId().matches("\\d+-symbol-layer-id")) continue;
            Bitmap image = style.getImage((String) layer.getProperty("icon-image").getValue());
            String name = null;
            for (Field f : R.mipmap.class.getFields()) {
                if (name == null && image.sameAs(BitmapFactory.decodeResource(app.getResources(), f.getInt(null)))) name = f.getName();
            }
            shown.put(layer.getId().replace("-symbol-layer-id", ""), name);
        }
        return shown;
    }

    private static int colorOf(View view) {
        // Assumes the view's background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void routesLinesAndMarkersFromHome() throws Exception {
        MainActivity.SaveLastData = new ArrayList<>();   // a new run: only the preferences hold stop 3
        new PreferenceHelper(app).saveLastReststopList(List.of("3"));
        RouteSelectionActivity screen = openFromHome();
        // Picking the match stored the destination's latitude.
        assertEquals(MAXWELL_LAT, Manager.DESTINATION_LOCATION_LAT, 1e-4);
        String shown = TestApp.describe(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("text: " + screen.getString(R.string.Select_Route_Text)));
        // Both labels show a route summary and its whole miles.
        assertTrue(shown, shown.contains("Route via I 5 (29 m)\n") && shown.contains("Route via I 5 via Williams (30 m)\n"));
        assertEquals(text(screen, R.id.btn_Route1), text(screen, R.id.Btn_Map_Route1));
        assertEquals(text(screen, R.id.btn_Route2), text(screen, R.id.Btn_Map_Route2));

        Style style = style(screen);
        List<String> ids = new ArrayList<>();
        for (Layer layer : style.getLayers()) ids.add(layer.getId());
        // Only the first three layers are checked: the alternative line lies below the main one,
        // and both lie below the road shields.
        assertEquals(Arrays.asList("ALT-Route-layer", "Main-Route-layer", "road-number-shield"), ids.subList(0, 3));
        assertEquals(Color.parseColor("#2bb673"), style.getLayer("Main-Route-layer").getProperty("line-color").getValue());
        assertEquals(Color.parseColor("#8285a0"), style.getLayer("ALT-Route-layer").getProperty("line-color").getValue());
        List<DirectionsRoute> routes = routes();
        // With SELECT_ROUTE 0, the first route fills the main source and the second fills the
        // alternative source.
        assertEquals(points(routes.get(0)), line(style, "Main-Route-source"));
        assertEquals(points(routes.get(1)), line(style, "ALT-Route-source"));
        assertEquals(Point.fromLngLat(START_LNG, START_LAT),
                ((GeoJsonSource) style.getSource("starting-source-id")).getFeatureCollection().features().get(0).geometry());

        // 3 was selected last (red); 1 and 2 have a picnic area (yellow); 4 has none (green, closed).
        Map<String, String> expected = new TreeMap<>(Map.of("1", "ic_yellow_picnic", "2", "ic_yellow_picnic",
                "3", "ic_red_picnic", "4", "ic_green_close"));
        assertEquals(expected, markers(style));
        // Stop 4's marker sits at its own position, given as longitude, latitude.
        assertEquals(Point.fromLngLat(-122.198, 39.56),
                ((GeoJsonSource) style.getSource("4-source-id")).getFeatureCollection().features().get(0).geometry());
    }

    @Test
    public void mapRouteButtonsRedrawAndMoveTheHighlight() throws Exception {
        RouteSelectionActivity screen = openFromHome();
        List<DirectionsRoute> routes = routes();
        View first = screen.findViewById(R.id.view_Route1), second = screen.findViewById(R.id.view_Route2);
        int primary = ContextCompat.getColor(app, R.color.colorPrimary), overlay = ContextCompat.getColor(app, R.color.Background_Overlay);

        // The chosen route always moves into the main source and the green main layer, and the
        // other into the alternative source.
        screen.findViewById(R.id.LV_Map_Route2).performClick();
        Style style = style(screen);
        assertEquals(1, Manager.SELECT_ROUTE);
        assertEquals(points(routes.get(1)), line(style, "Main-Route-source"));
        assertEquals(points(routes.get(0)), line(style, "ALT-Route-source"));
        assertEquals(Color.parseColor("#2bb673"), style.getLayer("Main-Route-layer").getProperty("line-color").getValue());
        // The main layer ends up directly below road-number-shield, one index lower.
        assertEquals(style.getLayers().indexOf(style.getLayer("road-number-shield")) - 1, style.getLayers().indexOf(style.getLayer("Main-Route-layer")));
        // The chosen route's view gets colorPrimary and the other gets Background_Overlay.
        assertEquals(Arrays.asList(overlay, primary), Arrays.asList(colorOf(first), colorOf(second)));

        screen.findViewById(R.id.LV_Map_Route1).performClick();
        assertEquals(0, Manager.SELECT_ROUTE);
        assertEquals(points(routes.get(0)), line(style, "Main-Route-source"));
        assertEquals(Arrays.asList(primary, overlay), Arrays.asList(colorOf(first), colorOf(second)));
    }

    @Test
    public void routeButtonsAndSubmitOpenTheProximityMap() {
        RouteSelectionActivity screen = openFromHome();
        // Each pair is a view id and the route index expected after its click; Submit keeps the
        // last choice, 0.
        int[][] clicks = {{R.id.LV_btn_Route2, 1}, {R.id.LV_btn_Route1, 0}, {R.id.btn_Submit, 0}};
        for (int[] click : clicks) {
            screen.findViewById(click[0]).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked on its own.
            assertEquals(DisplayMapWithRadiusActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(click[1], Manager.SELECT_ROUTE);
        }
    }

    @Test
    public void panelsSwitchWithTheTitle() {
        RouteSelectionActivity screen = openFromHome();
        View mapPanel = screen.findViewById(R.id.lv_Direct_Route), toMap = screen.findViewById(R.id.Normal_View);
        // The title is read as the toolbar's first child.
        TextView title = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.toolbar)).getChildAt(0);
        assertEquals(screen.getString(R.string.Route_selection), title.getText().toString());
        toMap.performClick();
        assertEquals(View.VISIBLE, mapPanel.getVisibility());
        assertEquals(View.GONE, toMap.getVisibility());
        assertEquals(screen.getString(R.string.Practical_Route), title.getText().toString());
        // Idling lets layout run, so the map panel has a real height once shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.mapView).getHeight() > 0);
        screen.findViewById(R.id.lv_collapse).performClick();
        assertEquals(View.GONE, mapPanel.getVisibility());
        assertEquals(View.VISIBLE, toMap.getVisibility());
        assertEquals(screen.getString(R.string.Route_selection), title.getText().toString());
    }

    @Test
    public void shareStoresAPictureOfEachPanel() {
        RouteSelectionActivity screen = openFromHome();
        // Pass 0 shares the route list panel, and pass 1 shares the map panel.
        for (int panel = 0; panel < 2; panel++) {
            if (panel == 1) {
                screen.findViewById(R.id.Normal_View).performClick();   // the map panel shares a map snapshot
                Manager.API_KEY_FILE = "route-map";
            }
            screen.findViewById(R.id.ib_Share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", picture.getScheme());
            // TestApp.size must report a non-empty picture behind the content URI.
            assertTrue(picture.toString(), TestApp.size(screen, picture) > 0);
            // The picture is named route-map.png only on the map panel, after API_KEY_FILE was set
            // to route-map.
            assertEquals(panel == 1, picture.getLastPathSegment().equals("route-map.png"));
        }
    }

    @Test
    public void tapOnGreenMarkerNamesTheStop() {
        RouteSelectionActivity screen = openFromHome();
        MapboxMap map = map(screen);
        tap(screen, map, new LatLng(38.905, -121.965));   // yellow stop 1, in view at the start: names nothing
        assertEquals(0, ShadowToast.shownToastCount());
        LatLng willows = new LatLng(39.56, -122.198);        // green stop 4, once the map is moved there
        // The camera moves to the closed stop at the app's zoom, so that point falls inside the
        // view.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(willows, Manager.SET_MAP_ZOOM));
        tap(screen, map, willows);
        assertEquals("Willows Rest Area", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Converts a map position into view pixels and fails if it lies outside the view. It then
     * sends a down and an up 50 ms apart at that point and idles so click handlers run.
     */
    private static void tap(RouteSelectionActivity screen, MapboxMap map, LatLng at) {
        MapView mapView = screen.findViewById(R.id.mapView);
        PointF p = map.getProjection().toScreenLocation(at);
        assertTrue(p + " off the map", p.x >= 0 && p.y >= 0 && p.x < mapView.getWidth() && p.y < mapView.getHeight());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noDestinationHasNoRoute() {
        // A destination of 0, 0 is treated as no destination: an alert appears, no main route
        // layer is drawn, and the route button is hidden.
        Manager.DESTINATION_LOCATION_LAT = Manager.DESTINATION_LOCATION_LNG = 0;
        RouteSelectionActivity screen = open(null);
        assertEquals("Please enter the valid destination.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(style(screen).getLayer("Main-Route-layer"));
        assertEquals(View.GONE, screen.findViewById(R.id.LV_btn_Route1).getVisibility());
    }

    @Test
    public void restStopsNotLoadedCloseTheProgressDialog() throws Exception {
        // open() waits for the progress dialog to close.
        ConstantManager.WebAPI.BASE_URL = "http://localhost:1/";   // the app's server unreachable, the routes still come
        open(null);
        assertEquals("Unable to connect to the server. Please check your internet connection and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TestApp.startServer();
        // A 500 answer for the rest areas produces the toast, and the dialog still closes.
        openWithRestAreas(500, body -> {});
        assertEquals("Server isn't responding", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingRestStopListLeavesTheOther() throws Exception {
        // No service chosen: a server that leaves out the empty services list; all are green but 3.
        services();
        assertEquals(new TreeMap<>(Map.of("1", "ic_green_rest_stop", "2", "ic_green_rest_stop", "3", "ic_rest_stop_red", "4", "ic_green_close")),
                markers(style(openWithRestAreas(200, body -> body.remove("rest_area_by_services")))));
        // Within 2 miles 1 and 2, both with a picnic area: the radius list is the empty one.
        services("picnic");
        Manager.RADIUS_DISTANCE = 2;
        // Stop 4 lies 48 miles away, outside the 2-mile radius, so it has no marker; stop 3 still
        // shows as last selected.
        assertEquals(new TreeMap<>(Map.of("1", "ic_yellow_picnic", "2", "ic_yellow_picnic", "3", "ic_red_picnic")),
                markers(style(openWithRestAreas(200, body -> body.remove("rest_areas")))));
    }

    // ---- rules ----

    @Test
    public void milesAreTruncatedAndOneRouteHidesTheSwitcher() throws Exception {
        List<DirectionsRoute> routes = routes();
        // Dividing by 1609.344 metres per mile gives more than 29.5, yet the label reads 29, so
        // miles are cut off and not rounded.
        assertTrue(routes.get(0).distance() / 1609.344 > 29.5);   // shown as 29: whole miles, not rounded

        RouteSelectionActivity screen = open(null);
        // The current bitmap of stop 4 is kept, so its replacement by identity shows the markers
        // were redrawn.
        Bitmap marker = style(screen).getImage("4-icon-id");
        Call<DirectionsResponse> one = directions(false);
        // A one-route answer is fed into the screen's own callback, as if its request had returned
        // it.
        screen.onResponse(one, one.execute());
        TestApp.waitUntil(() -> style(screen).getImage("4-icon-id") != marker);   // the rest stops are placed again
        assertEquals("Route via I 5 (29 m)", text(screen, R.id.btn_Route1));
        // The map panel's label leaves out the miles.
        assertEquals("Route via I 5", text(screen, R.id.Btn_Map_Route1));
        assertEquals(screen.getString(R.string.Select_Route_Text_Only_One_route), text(screen, R.id.Tv_RouteInformation));
        assertEquals(View.GONE, screen.findViewById(R.id.Normal_View).getVisibility());
        Style style = style(screen);
        // With one route, neither the alternative layer nor its source exists.
        assertNull(style.getLayer("ALT-Route-layer"));
        assertNull(style.getSource("ALT-Route-source"));
        assertEquals(points(routes.get(0)), line(style, "Main-Route-source"));
    }

    @Test
    public void routeTappedOnTheMapMovesTheHighlightBySummary() throws Exception {
        RouteSelectionActivity screen = open(null);
        // The private route object is read by reflection so its listener can be called as a tap on
        // a route line would call it.
        Field field = RouteSelectionActivity.class.getDeclaredField("navigationMapRoute");
        field.setAccessible(true);
        NavigationMapRoute mapRoute = (NavigationMapRoute) field.get(screen);
        List<DirectionsRoute> routes = routes();
        int primary = ContextCompat.getColor(app, R.color.colorPrimary);
        mapRoute.getOnRouteSelectionChangeListener().onNewPrimaryRouteSelected(routes.get(1));
        assertEquals(1, Manager.SELECT_ROUTE);
        assertEquals(primary, colorOf(screen.findViewById(R.id.view_Route2)));
        mapRoute.getOnRouteSelectionChangeListener().onNewPrimaryRouteSelected(routes.get(0));
        assertEquals(0, Manager.SELECT_ROUTE);
        assertEquals(primary, colorOf(screen.findViewById(R.id.view_Route1)));
        // The route that was highlighted before loses colorPrimary.
        assertFalse(primary == colorOf(screen.findViewById(R.id.view_Route2)));
    }

    @Test
    public void markerColourFollowsTheThreeLists() throws Exception {
        // Picnic and Wi-Fi: only 3 has both (by services), but it is selected, so it stays red with the
        // several-services icon; 1 is selected too and lacks Wi-Fi (plain red) and is not drawn green again.
        services("picnic", "wifi");
        // Stops 3 and 1 are both remembered as last selected, so both are red.
        MainActivity.SaveLastData = new ArrayList<>(List.of("3", "1"));
        assertEquals(new TreeMap<>(Map.of("1", "ic_rest_stop_red", "3", "ic_red_mullty_fc", "2", "ic_green_rest_stop", "4", "ic_green_close")),
                markers(style(open(null))));

        // Direction icons; green stops hidden: red 3 (both ways), yellow 1 north and 2 south, no 4.
        services("picnic");
        MainActivity.SaveLastData = new ArrayList<>(List.of("3"));
        Manager.ICON_DIRECTION_STATUS = true;
        Manager.GREEN_RESTSTOP_STATUS = false;
        assertEquals(new TreeMap<>(Map.of("3", "ic_red_both", "1", "ic_yellow_nb", "2", "ic_yellow_sb")),
                markers(style(open(null))));

        // Traffic levels, no service, last stops not fetched: the red list kept (3) and the others green, by level.
        services();
        Manager.ICON_DIRECTION_STATUS = false;
        Manager.GREEN_RESTSTOP_STATUS = true;
        Manager.ICON_TRAFFIC_LEVEL_STATUS = true;
        // With last-visible off, the last selected stops are not fetched; the red list already
        // held still applies.
        Manager.LAST_VISIBLE = false;
        assertEquals(new TreeMap<>(Map.of("1", "ic_green_3", "2", "ic_green_2", "3", "ic_red_4", "4", "ic_green_1")),
                markers(style(open(null))));
    }

    @Test
    public void aStopInBothListsLeavesTheOtherMarkers() throws Exception {
        // Picnic: a server that lists the nearest picnic stop among the radius stops too, after 4; 4 keeps its closed icon.
        RouteSelectionActivity screen = openWithRestAreas(200, body -> body.getAsJsonArray("rest_areas").add(body.getAsJsonArray("rest_area_by_services").get(0)));
        assertEquals("ic_green_close", markers(style(screen)).get("4"));
    }
}
