/*
 * Supplies place suggestions for an auto-complete field by sending the typed text to the Mapbox
 * geocoding service. The widget calls getFilter, whose single GeocoderFilter runs the lookup off
 * the main thread in performFiltering. It then hands the result to publishResults on the main
 * thread, which swaps the features list. getCount, getItem and getView read that list to draw one
 * row per place name.
 */
package com.solnerix.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mapbox.services.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.services.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.services.api.geocoding.v5.models.GeocodingResponse;
import com.solnerix.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GeocoderAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before any search; publishResults replaces it whole
     * rather than editing it.
     */
    private List<CarmenFeature> features = new ArrayList<>();
    private GeocoderFilter geocoderFilter;

    public GeocoderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public CarmenFeature getItem(int i) {
        return features.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id does not follow a place from one result list to
        // the next.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given and inflates only when convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.autocomplete_list_items, viewGroup, false);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_result_name);
        txtName.setText(getItem(i).getPlaceName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so every query goes through the same filter
        // instance.
        if (geocoderFilter == null) {
            geocoderFilter = new GeocoderFilter();
        }
        return geocoderFilter;
    }

    private class GeocoderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Null or empty input skips the network call and returns results with count 0 and null
            // values.
            if (!TextUtils.isEmpty(constraint)) {
                // A new query is built for each filter request from the typed text, limited to
                // country code "us", with the token and base URL read from string resources.
                MapboxGeocoding mapboxGeocoding = new MapboxGeocoding.Builder<>()
                        .setAccessToken(context.getString(R.string.MAP_BOX_ACCESS_TOKEN))
                        .setBaseUrl(context.getString(R.string.MAP_BASE_URL))
                        .setLocation(constraint.toString())
                        .setGeocodingType(null)
                        .setCountry("us")
                        .build();
                Response<GeocodingResponse> response;

                try {
                    // executeCall blocks until the reply arrives; that is possible here because
                    // performFiltering runs on Filter's worker thread. An IOException returns the
                    // still-empty results.
                    response = mapboxGeocoding.executeCall();
                } catch (IOException e) {
                    e.printStackTrace();
                    return filterResults;
                }
                List<CarmenFeature> found = response.body().getFeatures();

                // Setting the count to the list size lets publishResults tell zero matches apart
                // from a hit.
                filterResults.values = found;
                filterResults.count = found.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Results with at least one match replace the list and notify a change. Zero matches
            // empty the list, empty input and failures keep it; these invalidate the data set.
            if (results != null && results.count > 0) {
                features = (List<CarmenFeature>) results.values;
                notifyDataSetChanged();
            } else {
                if (results != null && results.values != null) features = (List<CarmenFeature>) results.values;
                notifyDataSetInvalidated();
            }
        }
    }
}
