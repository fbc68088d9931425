// Stand-in for the Mapbox Maps SDK for Android's Property: the constant values of layer properties.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";

    private Property() {
    }
}
