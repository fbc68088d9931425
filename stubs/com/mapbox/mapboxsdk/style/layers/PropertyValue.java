// Stand-in for the Mapbox Maps SDK for Android's PropertyValue: one named layer property and its value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
    private final String name;
    private final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /** The style-spec name, e.g. "icon-image", "line-color", "visibility". */
    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
