// Stand-in for the Mapbox Maps SDK for Android's Style: the loaded map style, keeping its images, sources and
// layers (layers in drawing order, bottom first). Every style URI loads the same base style: one layer,
// "road-number-shield" (highway shields), drawn from the style's own "composite" data, which holds no features here.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();

    Style() {
        layers.add(new SymbolLayer("road-number-shield", "composite"));
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    /** For tests. */
    public Bitmap getImage(String name) {
        return images.get(name);
    }

    /** A source with the same id is replaced. */
    public void addSource(Source source) {
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    /** Removes the source unless a layer still draws it; true if it was removed. */
    public boolean removeSource(String id) {
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) {
                return false;
            }
        }
        return sources.remove(id) != null;
    }

    /** Adds the layer on top; a layer with the same id is taken out first. */
    public void addLayer(Layer layer) {
        removeLayer(layer.getId());
        layers.add(layer);
    }

    /** Adds the layer just below the layer below; on top if there is none with that id. */
    public void addLayerBelow(Layer layer, String below) {
        removeLayer(layer.getId());
        int index = indexOf(below);
        layers.add(index < 0 ? layers.size() : index, layer);
    }

    public Layer getLayer(String id) {
        int index = indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    /** The layers in drawing order, bottom first; for tests. */
    public List<Layer> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    public boolean removeLayer(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    private int indexOf(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layerId)) {
                return i;
            }
        }
        return -1;
    }
}
