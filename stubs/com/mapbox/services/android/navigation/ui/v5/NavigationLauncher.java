// Stand-in for the Mapbox Navigation SDK for Android's NavigationLauncher. The turn-by-turn navigation screen
// it starts is not rebuilt here: starting navigation only records the options it was started with.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;

public final class NavigationLauncher {
    private static NavigationLauncherOptions lastOptions;

    private NavigationLauncher() {
    }

    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        lastOptions = options;
    }

    /** The options of the last startNavigation, or null; for tests. */
    public static NavigationLauncherOptions getLastOptions() {
        return lastOptions;
    }
}
