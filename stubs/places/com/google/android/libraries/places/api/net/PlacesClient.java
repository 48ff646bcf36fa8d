// Stand-in for Google Places (com.google.android.libraries.places is not served, and no Google
// service is reached here): only the members the app calls. It answers from the small list of places it holds:
// autocomplete matches the query against their names and addresses, fetch looks a place up by id,
// and the current place ranks them by distance from the device's last known location.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Answers autocomplete, fetch and current-place calls from five fixed places in memory, returning
 * tasks that are already complete, whereas the Places SDK sends these requests to Google's Places
 * service. Autocomplete matches the query against name and address, fetch looks a place up by id,
 * and the current place ranks all five by distance from the device's newest last known location.
 */
public final class PlacesClient {
    static final List<Place> PLACES = Arrays.asList(
            new Place("place-1", "City Medical Center", "100 Main Street, Springfield, IL 62701, USA", new LatLng(39.7990, -89.6440)),
            new Place("place-2", "Lakeside Family Clinic", "2400 Lake Shore Drive, Chicago, IL 60614, USA", new LatLng(41.9250, -87.6330)),
            new Place("place-3", "Riverside Health Practice", "55 River Road, Austin, TX 78701, USA", new LatLng(30.2640, -97.7470)),
            new Place("place-4", "Harbor Pediatrics", "8 Harbor Way, San Diego, CA 92101, USA", new LatLng(32.7100, -117.1700)),
            new Place("place-5", "Maple Dental Care", "310 Maple Avenue, Toronto, ON M4W 1A1, Canada", new LatLng(43.6800, -79.3800)));

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.query.trim();
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : PLACES) {
            String text = (place.getName() + ", " + place.getAddress()).toLowerCase(Locale.ROOT);
            if (!query.isEmpty() && text.contains(query.toLowerCase(Locale.ROOT))) {
                predictions.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress(), query));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.placeId)) {
                return Tasks.forResult(new FetchPlaceResponse(place.withFields(request.placeFields)));
            }
        }
        return Tasks.forException(new IllegalArgumentException("NOT_FOUND: no place with id " + request.placeId));
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location here = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (here == null || location.getTime() > here.getTime())) here = location;
        }
        if (here == null) return Tasks.forException(new IllegalStateException("The device location is not known."));
        float[] distances = new float[PLACES.size()];
        float total = 0;
        for (int i = 0; i < distances.length; i++) {
            LatLng latLng = PLACES.get(i).getLatLng();
            float[] result = new float[1];
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), latLng.latitude, latLng.longitude, result);
            // Likelihood here is only 1 / (1 + metres away), scaled so the five sum to 1, not a
            // score from the service; for example, a place 999 m away gets 0.001 before scaling.
            distances[i] = 1f / (1f + result[0]);
            total += distances[i];
        }
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        for (int i = 0; i < distances.length; i++) {
            likelihoods.add(new PlaceLikelihood(PLACES.get(i).withFields(request.placeFields), distances[i] / total));
        }
        likelihoods.sort(Comparator.comparingDouble(PlaceLikelihood::getLikelihood).reversed());
        return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
    }
}
