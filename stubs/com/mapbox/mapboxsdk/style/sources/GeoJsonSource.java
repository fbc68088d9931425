// Stand-in for the Mapbox Maps SDK for Android's GeoJsonSource: a source holding GeoJSON features.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;

public class GeoJsonSource extends Source {
    private FeatureCollection features;

    public GeoJsonSource(String id) {
        this(id, FeatureCollection.fromFeatures(new ArrayList<Feature>()));
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }

    /** Replaces the whole content by this one feature. */
    public void setGeoJson(Feature feature) {
        features = FeatureCollection.fromFeature(feature);
    }

    /** What the source holds now; read by queryRenderedFeatures and by tests. */
    public FeatureCollection getFeatureCollection() {
        return features;
    }
}
