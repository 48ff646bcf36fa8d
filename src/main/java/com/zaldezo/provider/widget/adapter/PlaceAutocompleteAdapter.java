/*
 * The dropdown gets a Filter from getFilter. performFiltering runs on the filter's background
 * thread and blocks on the Places task, then publishResults on the UI thread swaps in the new list
 * and notifies the view. getCount and getItem read the adapter's own predictions list rather than
 * ArrayAdapter's list. convertResultToString puts a chosen prediction's full text into the box.
 */
package com.zaldezo.provider.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the address search box: each typed text is sent to Places autocomplete (on the
 * filter's worker thread) and the predictions are listed by their full text.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    private final PlacesClient placesClient;
    /**
     * Replaced as a whole by publishResults on the UI thread; empty until the first query returns.
     */
    private List<AutocompletePrediction> predictions = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        // Places.initialize must have run before this constructor, or createClient throws.
        placesClient = Places.createClient(context);
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    public AutocompletePrediction getPrediction(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates the one-line row and sets the item's toString, which is then
        // replaced by the full prediction text; the null style argument gives plain text without
        // match styling.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and all of them write the same predictions field.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> found = new ArrayList<>();
                // Null or empty text sends no request and yields an empty list.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        Task<FindAutocompletePredictionsResponse> answer = placesClient.findAutocompletePredictions(
                                FindAutocompletePredictionsRequest.builder().setQuery(constraint.toString()).build());
                        // An answer already there is taken as is; otherwise this worker thread waits for it.
                        found = (answer.isComplete() ? answer.getResult() : Tasks.await(answer)).getAutocompletePredictions();
                    } catch (Exception e) {
                        // Network errors, timeouts, interruptions and API errors all yield an
                        // empty list and are never thrown to the dropdown.
                        found = new ArrayList<>();
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                predictions = results.values == null ? new ArrayList<>() : (List<AutocompletePrediction>) results.values;
                // With results the list redraws; with none the adapter marks its data invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Values that are not predictions fall back to the default conversion.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getFullText(null) : super.convertResultToString(resultValue);
            }
        };
    }
}
