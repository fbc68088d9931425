/*
 * Drives the proximity map screen through the dialogs that its marker taps and buttons open, using
 * the helpers of ProximityMapTest to reset shared static state, start the screen and wait for
 * markers. Each test taps a map point or clicks a button, then checks the dialog's views together
 * with what the action wrote elsewhere: the static selection lists, the saved preferences and the
 * marker icons. This way the selection state is checked both on screen and in the globals behind
 * it.
 */
package com.solnerix;

import static com.solnerix.ProximityMapTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncherOptions;
import com.solnerix.Activity.DisplayMapWithRadiusActivity;
import com.solnerix.Activity.MainActivity;
import com.solnerix.Activity.RestStopReviewActivity;
import com.solnerix.Utils.Manager;
import com.solnerix.Utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** The proximity map's marker detail dialog, tips, legend, share and home. */
@RunWith(RobolectricTestRunner.class)
public class ProximityMapDialogTest {

    /**
     * Sends a short tap, with no long press, at the point's screen position and returns the newest
     * dialog. The assertion catches a tap that missed every marker.
     */
    static Dialog tapStop(DisplayMapWithRadiusActivity a, double lat, double lng) {
        tap(a, lat, lng, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void markerTapShowsTheStopAndSelectUnselectReviewAndCloseWork() {
        reset(false, false);
        // A 50 mile radius with wifi chosen brings in stops 1 to 4, so stop 3 below is drawn
        // yellow as a wifi stop.
        Manager.RADIUS_DISTANCE = 50;
        Manager.btn_wifi_Service = true;
        DisplayMapWithRadiusActivity a = start("1", "2", "3", "4");
        PreferenceHelper prefs = new PreferenceHelper(a);

        Dialog d = tapStop(a, 38.9050, -121.9650);   // green
        View v = d.getWindow().getDecorView();
        assertEquals("Dunnigan Rest Area Northbound", text(v, R.id.tv_name));
        assertEquals("I-5", text(v, R.id.tv_road));
        // Stop 1 sits 0.005 degrees north and west of the origin set by reset (38.90, -121.96),
        // and the dialog reports that gap as 0.4 miles.
        assertEquals("0.4 Miles", text(v, R.id.tv_distance));
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.lv_rest_services)).getChildCount());   // pets, picnic
        CheckBox select = v.findViewById(R.id.chk_Select);
        // One click on Select changes three things: the in-memory selected list, the saved
        // preference list and the marker icon. The lines below check all three.
        select.performClick();
        idle();
        assertEquals("UNSELECT", select.getText().toString());
        assertEquals("1", Manager.restStopSelectedListItems.get(0).getRa_id());
        assertEquals(Collections.singletonList("1"), prefs.getLastReststopList());
        assertEquals("ic_rest_stop_red", markers(a).get("1"));
        assertEquals(View.GONE, v.findViewById(R.id.lv_navigate).getVisibility());   // planning: no navigation
        // Unselecting redraws the markers, so the wait lets the redraw finish before the list,
        // preference and icon are read back.
        select.performClick();
        waitMarkers(a, "1", "2", "3", "4");
        assertTrue(Manager.restStopSelectedListItems.isEmpty());
        assertEquals(Collections.emptyList(), prefs.getLastReststopList());
        assertEquals("ic_green_rest_stop", markers(a).get("1"));
        v.findViewById(R.id.lv_close).performClick();
        assertFalse(d.isShowing());

        d = tapStop(a, 39.3000, -122.1950);   // yellow: the stop has all four services
        assertEquals("Maxwell Safety Roadside Rest", text(d.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(4, ((ViewGroup) d.findViewById(R.id.lv_rest_services)).getChildCount());
        ((CheckBox) d.findViewById(R.id.chk_Select)).performClick();
        d.findViewById(R.id.lv_close).performClick();
        idle();
        assertEquals("ic_red_wifi", markers(a).get("3"));

        d = tapStop(a, 39.3000, -122.1950);   // red: shown as selected; unselect drops it
        CheckBox red = d.findViewById(R.id.chk_Select);
        assertTrue(red.isChecked());
        red.performClick();
        waitMarkers(a, "1", "2", "3", "4");
        // SaveLastData must also be empty, so the unselect reached the shared saved-selection list
        // and not only the checkbox.
        assertTrue(MainActivity.SaveLastData.isEmpty());
        assertEquals("ic_yellow_wifi", markers(a).get("3"));

        d = tapStop(a, 39.5600, -122.1980);
        d.findViewById(R.id.btn_Review).performClick();
        assertFalse(d.isShowing());
        // The stop to review is read from the static Rest_Id. For the started intent, only its
        // target class is checked.
        assertEquals("4", Manager.Rest_Id);
        assertEquals(RestStopReviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navigateInDrivingModeAsksForARouteToTheSelectedStop() {
        // Driving mode with the location flow. Only in driving mode does the navigate row appear
        // once a stop is selected.
        reset(false, true);
        DisplayMapWithRadiusActivity a = start("1", "2");
        assertEquals("DRIVING VIEW", text(a.getWindow().getDecorView(), R.id.tv_Mode));
        // Keeps the current launcher options so that the reference check in the wait below can
        // tell when a new route has been requested. That request completes later, hence the wait.
        NavigationLauncherOptions before = NavigationLauncher.getLastOptions();
        Dialog d = tapStop(a, 38.9050, -121.9650);
        d.findViewById(R.id.chk_Select).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.lv_navigate).getVisibility());
        d.findViewById(R.id.btn_Navigate).performClick();
        assertFalse(d.isShowing());
        TestApp.waitUntil(() -> NavigationLauncher.getLastOptions() != before);
        // The route geometry is a polyline decoded with six digits of precision. It must start at
        // the reset origin and end at stop 1.
        List<Point> route = LineString.fromPolyline(NavigationLauncher.getLastOptions().directionsRoute().geometry(), 6).coordinates();
        assertEquals(Point.fromLngLat(-121.96, 38.9), route.get(0));
        assertEquals(Point.fromLngLat(-121.965, 38.905), route.get(route.size() - 1));
        assertEquals("1", new PreferenceHelper(a).getLastNavigate());
        assertEquals("ic_ln_rest_stop_pin", markers(a).get("1"));
    }

    @Test
    public void tipsLegendShareAndHome() {
        // The tips list fills in asynchronously, so the test waits for the private field to be
        // non-empty before it opens Tips.
        reset(true, true);
        DisplayMapWithRadiusActivity a = start("1", "2");
        TestApp.waitUntil(() -> !((List<?>) field(a, "tipsContentListItems")).isEmpty());
        click(a, R.id.btn_Tips);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("Follow your route", text(tips.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Start navigation", text(tips.getWindow().getDecorView(), R.id.tv_title_2));
        tips.findViewById(R.id.btn_return).performClick();
        assertFalse(tips.isShowing());

        click(a, R.id.lv_marker_info);
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        legend.findViewById(R.id.lv_close).performClick();
        assertFalse(legend.isShowing());

        // Share opens a chooser whose EXTRA_INTENT carries the actual ACTION_SEND. The picture
        // must be a content Uri with a non-empty body.
        click(a, R.id.ib_Share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue(TestApp.size(a, picture) > 0);

        // Home starts the main screen and finishes this one.
        click(a, R.id.lv_home);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
