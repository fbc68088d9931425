// Stand-in for the Mapbox Maps SDK for Android's Layer: a style layer with an id, the id of the source it
// draws, and its properties by name.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** Sets each property, replacing an earlier value of the same name. */
    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.getName(), value);
        }
    }

    /** A layer is visible until visibility(Property.NONE) is set. */
    @SuppressWarnings("unchecked")
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> value = properties.get("visibility");
        return value != null ? (PropertyValue<String>) value : new PropertyValue<>("visibility", Property.VISIBLE);
    }

    /** The value last set for a property name (e.g. "icon-image"), or null; for tests. */
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
