/*
 * Resolves the app's launcher intent and checks that it points at MainActivity, then builds that
 * activity from the same intent and checks the home screen's text for both map buttons and the
 * destination hint.
 */
package com.solnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnerix.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the home screen. `mvn -q test -Dtest=AppStartTest` prints it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreen() {
        android.content.Context app = TestApp.startServer();
        // Limiting the intent to the app's package makes resolveActivity pick this app's launcher
        // entry and no other.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        String screen = TestApp.describe(home.getWindow().getDecorView());
        System.out.println("Home screen:\n" + screen);
        assertTrue(screen, screen.contains(home.getString(R.string.main_route_map)));
        assertTrue(screen, screen.contains(home.getString(R.string.main_proximity_map)));
        // The hint must appear under the "field: " prefix, so it has to be an input field's hint
        // and not just any text.
        assertTrue(screen, screen.contains("field: " + home.getString(R.string.main_destination_hint)));
    }
}
