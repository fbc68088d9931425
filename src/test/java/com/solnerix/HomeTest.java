/*
 * Drives MainActivity and the screens it opens under Robolectric, checking each outcome through
 * the next started intent, toasts, view state and saved preferences. Screens pass state to one
 * another through static fields on Manager (REDIRECTSCREEN, NORMAL_FLOW, GPS_STATUS and the
 * current and destination coordinates), so tests set those fields before building an activity and
 * read them afterward. The home helper resets them to known values first. The type helper enters
 * text into the destination field and waits for the adapter to publish before it reads rows. The
 * next and classOf helpers turn a started intent into the class it targets.
 */
package com.solnerix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solnerix.Activity.*;
import com.solnerix.Adapter.GeocoderAdapter;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home screen, destination search, display options and back navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * CLEAR_TOP removes the screens above the target in the task, and SINGLE_TOP reuses the target
     * when it is already on top; every back navigation checked here must carry both.
     */
    private static final int BACK_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    private static MainActivity home() {
        // Granting fine location before setup lets the activity skip its permission request,
        // unlike modeChoiceAndLastKnownLocation, which starts without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.startServer();
        // Zero coordinates mean no destination is picked, and GPS_STATUS false leaves the planning
        // mode selected; each test starts from these values, not from whatever an earlier test
        // left.
        Manager.DESTINATION_LOCATION_LAT = Manager.DESTINATION_LOCATION_LNG = 0;
        Manager.REDIRECTSCREEN = "1";
        Manager.NORMAL_FLOW = true;
        Manager.GPS_STATUS = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types text into the destination field and returns the rows the adapter then shows. */
    private static List<String> type(MainActivity home, String text) {
        AutoCompleteTextView field = home.findViewById(R.id.actv_Destination);
        GeocoderAdapter adapter = (GeocoderAdapter) field.getAdapter();
        // A one-element array, so the anonymous observer can set a flag the method reads
        // afterward.
        boolean[] published = {false};
        // Both callbacks count as a publish, so an empty result that invalidates the adapter also
        // ends the wait.
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { published[0] = true; }
            @Override public void onInvalidated() { published[0] = true; }
        });
        field.setText(text);
        // Blocks until the observer fires, so rows are read only after the adapter has answered
        // this text.
        TestApp.waitUntil(() -> published[0]);
        List<String> rows = new ArrayList<>();
        // The flag guard makes the method return an empty list when nothing was published.
        for (int i = 0; published[0] && i < adapter.getCount(); i++)
            rows.add(((TextView) adapter.getView(i, null, null)).getText().toString());
        return rows;
    }

    private static Class<?> next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started screens in order, and null means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so the test fails on an unknown class without
            // declaring a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void typingAPlaceListsTheStubsMatchesAndPickingOneSetsTheDestination() {
        MainActivity home = home();
        // "sha" yields the two stub matches in this order, so position 1 below is the second one.
        assertEquals(List.of("Shasta Lake, California, United States", "Mount Shasta, California, United States"),
                type(home, "sha"));
        AutoCompleteTextView field = home.findViewById(R.id.actv_Destination);
        // The listener is called directly with a null parent and view, so it must work from the
        // position alone; position 1 is the second row.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(41.3099, Manager.DESTINATION_LOCATION_LAT, 1e-9);
        assertEquals(-122.3106, Manager.DESTINATION_LOCATION_LNG, 1e-9);
        assertEquals("Mount Shasta, California, United States", field.getText().toString());
        // Retyped after the pick, the field holds no chosen destination.
        field.setText("Yreka");
        home.findViewById(R.id.btn_RouteMap).performClick();
        // The toast shows that the retyped text cleared the earlier pick.
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapsAskForLoginWhenLoggedOutAndLoginLeadsOnToTheMap() {
        MainActivity home = home();
        home.findViewById(R.id.btn_ProximityMap).performClick();
        assertEquals(LoginActivity.class, next(home));
        // A logged-out tap on the proximity map stores "3" as the screen to reach after login and
        // turns NORMAL_FLOW off.
        assertEquals("3", Manager.REDIRECTSCREEN);
        assertFalse(Manager.NORMAL_FLOW);

        // The login screen is built on its own and takes its target only from the Manager fields
        // left by home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_Email)).setText("dana.reyes@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText("roadtrip1");
        login.findViewById(R.id.lv_done).performClick();
        Intent[] started = {null};
        // Login finishes asynchronously; the assignment inside the condition keeps the intent,
        // because the query removes it when it returns it.
        TestApp.waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        // With REDIRECTSCREEN at "3", a successful login opens the radius map.
        assertEquals(DisplayMapWithRadiusActivity.class, classOf(started[0]));
    }

    @Test
    public void displayOptionsAreSavedThenHomeAndTheMapScreenReadsThem() {
        TestApp.startServer();
        RestStopDisplayOptionActivity options = Robolectric.buildActivity(RestStopDisplayOptionActivity.class).setup().get();
        SwitchCompat traffic = options.findViewById(R.id.sw_TrafficLevel), services = options.findViewById(R.id.sw_ServiceAmenities),
                direction = options.findViewById(R.id.sw_DirectionIndicators);
        // All three switches start on before anything is saved.
        assertTrue(traffic.isChecked() && services.isChecked() && direction.isChecked());
        traffic.performClick();
        direction.performClick();
        options.findViewById(R.id.lv_Done).performClick();
        // Reads back through PreferenceHelper what the done button stored: traffic and direction
        // off, services still on.
        PreferenceHelper prefs = new PreferenceHelper(options);
        assertFalse(prefs.getTrafficLevel());
        assertTrue(prefs.getServiceAmenities());
        assertFalse(prefs.getDirectionIndicators());
        Intent started = shadowOf(options).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(started));
        // NEW_TASK with CLEAR_TASK makes the home screen the root of a fresh task, and the options
        // screen also finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(options.isFinishing());

        // Set as the proximity entry sets them, since the map screen is built directly without
        // going through home.
        Manager.NORMAL_FLOW = false;
        Manager.CUREENT_LOCATION_LAT = 38.9;
        Manager.CUREENT_LOCATION_LNG = -121.96;
        DisplayMapWithRadiusActivity map = Robolectric.buildActivity(DisplayMapWithRadiusActivity.class).setup().get();
        // Each floating button follows its saved option: traffic and direction hidden, services
        // shown.
        assertEquals(View.GONE, map.findViewById(R.id.fab_traffic_level).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.fb_Direction).getVisibility());
        options = Robolectric.buildActivity(RestStopDisplayOptionActivity.class).setup().get();   // opens as saved
        assertFalse(((SwitchCompat) options.findViewById(R.id.sw_TrafficLevel)).isChecked());
        assertTrue(((SwitchCompat) options.findViewById(R.id.sw_ServiceAmenities)).isChecked());
    }

    @Test
    public void backFromEachCodeOpensTheScreenBeforeTheCallerAndClosesIt() {
        TestApp.startServer();
        Manager.NORMAL_FLOW = true;
        Manager.CUREENT_LOCATION_LAT = 38.9;
        Manager.CUREENT_LOCATION_LNG = -121.96;
        Manager.DESTINATION_LOCATION_LAT = 40.5865;
        Manager.DESTINATION_LOCATION_LNG = -122.3917;
        Object[][] cases = {   // caller, the code it passes, the screen back leads to
                {RestStopDisplayOptionActivity.class, 1, MainActivity.class},
                {LoginActivity.class, 1, MainActivity.class},
                {DisplayMapWithRadiusActivity.class, 2, RouteSelectionActivity.class},
                {RestStopReviewActivity.class, 3, DisplayMapWithRadiusActivity.class},
                {SignUpActivity.class, 5, LoginActivity.class},
                {ChangePassActivity.class, 8, LoginActivity.class},
        };
        for (Object[] c : cases) {
            // The unchecked cast is needed because the table holds plain Objects.
            Activity caller = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            caller.onBackPressed();
            Intent back = shadowOf(caller).getNextStartedActivity();
            // The code in the message shows which row failed.
            assertEquals("code " + c[1], c[2], classOf(back));
            assertEquals(BACK_FLAGS, back.getFlags());
            assertTrue(caller.isFinishing());
        }
        MainActivity home = home();   // OpenActivityBoolean keeps the caller when asked
        HarmUtils.OpenActivityBoolean(home, PolicyActivity.class, true);
        assertEquals(BACK_FLAGS, shadowOf(home).getNextStartedActivity().getFlags());
        // Unlike the back cases above, the caller stays open when true is passed.
        assertFalse(home.isFinishing());
    }

    @Test
    public void destinationSearchRules() {
        MainActivity home = home();
        // A search with no match empties the list the last search filled.
        assertEquals(2, type(home, "red").size());
        // A search that matches nothing must clear the rows left by the earlier search for "red".
        assertEquals(List.of(), type(home, "Nowhere at all"));
        // Route map needs a picked destination; typed text alone isn't one.
        type(home, "Redding");
        home.findViewById(R.id.btn_RouteMap).performClick();
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
        // Null here means no screen was started at all.
        assertNull(next(home));
    }

    @Test
    public void homeEntriesAndTheLoginGate() {
        MainActivity home = home();
        // Picking the first match of the typed text sets a destination, so the route tap reaches
        // the login gate instead of the toast.
        type(home, "Redding");
        ((AutoCompleteTextView) home.findViewById(R.id.actv_Destination)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        home.findViewById(R.id.btn_RouteMap).performClick();   // logged out
        assertEquals(LoginActivity.class, next(home));
        // The route map stores "2" and leaves NORMAL_FLOW on, while My Profile stores "1".
        assertEquals("2", Manager.REDIRECTSCREEN);
        assertTrue(Manager.NORMAL_FLOW);
        home.findViewById(R.id.tv_MyProfile).performClick();
        assertEquals(LoginActivity.class, next(home));
        assertEquals("1", Manager.REDIRECTSCREEN);

        // Marks the user as logged in; clearing REDIRECTSCREEN lets the final check show that
        // logged-in taps leave it unset.
        new PreferenceHelper(home).putIsLogin(true);
        Manager.REDIRECTSCREEN = "";
        home.findViewById(R.id.btn_ProximityMap).performClick();
        // Once logged in, each map opens directly and sets NORMAL_FLOW the same way the logged-out
        // path does.
        assertEquals(DisplayMapWithRadiusActivity.class, next(home));
        assertFalse(Manager.NORMAL_FLOW);
        home.findViewById(R.id.btn_RouteMap).performClick();
        assertEquals(RouteSelectionActivity.class, next(home));
        assertTrue(Manager.NORMAL_FLOW);
        // Logged in, My Profile opens the profile editor instead of login.
        Object[][] entries = {{R.id.tv_MyProfile, UpdateUserActivity.class}, {R.id.tv_Faq, FaqActivity.class},
                {R.id.tv_ContactUs, ContactUsActivity.class}, {R.id.tv_Policy, PolicyActivity.class}};
        for (Object[] c : entries) {
            home.findViewById((Integer) c[0]).performClick();
            assertEquals(c[1], next(home));
        }
        assertEquals("", Manager.REDIRECTSCREEN);
    }

    @Test
    public void modeChoiceAndLastKnownLocation() {
        Context app = TestApp.startServer();
        // Zero coordinates let the next checks tell whether a location was read.
        Manager.CUREENT_LOCATION_LAT = Manager.CUREENT_LOCATION_LNG = 0;
        Manager.GPS_STATUS = false;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();   // no permission yet: asked for, nothing read
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, Manager.CUREENT_LOCATION_LAT, 0);

        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(40.1785);
        network.setLongitude(-122.2358);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(network);
        // The grant result, passed with request code 1, makes the activity read the last known
        // location, here the network fix.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(40.1785, Manager.CUREENT_LOCATION_LAT, 1e-9);
        assertEquals(-122.2358, Manager.CUREENT_LOCATION_LNG, 1e-9);
        Location gps = new Location(LocationManager.GPS_PROVIDER);   // GPS wins over the network fix
        gps.setLatitude(38.5816);
        gps.setLongitude(-121.4944);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        // Building a new activity with the permission already granted reads the location during
        // setup, and the GPS fix now wins over the network one.
        org.robolectric.android.controller.ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        home = again.get();
        assertEquals(38.5816, Manager.CUREENT_LOCATION_LAT, 1e-9);

        RadioButton driving = home.findViewById(R.id.rb_Driving), planning = home.findViewById(R.id.rb_Planning);
        assertTrue(planning.isChecked());   // the mode shown is the one kept in Manager
        driving.performClick();
        // Choosing driving sets GPS_STATUS, and the two buttons exclude each other.
        assertTrue(Manager.GPS_STATUS && driving.isChecked() && !planning.isChecked());
        planning.performClick();
        assertFalse(Manager.GPS_STATUS);
        again.pause();
        Manager.GPS_STATUS = true;   // a map screen switched to driving, then back home
        again.resume();
        // Resuming checks the buttons again from GPS_STATUS, so a change made while paused shows
        // on return.
        assertTrue(driving.isChecked() && !planning.isChecked());
    }
}
