/*
 * Walks routes, then legs, then steps, decoding each step's encoded polyline with PolyUtil and
 * appending its points to one list for the route. Leg and step boundaries are not kept in the
 * result, and each coordinate is stored as the string Double.toString gives.
 */
package com.zaldezo.provider.util.directions;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions answer: one list of points per route, each point a map with "lat" and
 * "lng", decoded from the polylines of the route's steps in order.
 */
public class DirectionsParser {

    /**
     * Throws JSONException if a route lacks legs, a leg lacks steps or a step lacks
     * polyline.points, and then returns nothing. A route whose legs hold no steps still adds an
     * empty list, so the outer list has one entry per route.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jsonRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < legs.length(); j++) {
                JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String polyline = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    // Points are appended in decode order, so the path runs from the first leg's
                    // first step to the last leg's last step.
                    for (LatLng point : PolyUtil.decode(polyline)) {
                        HashMap<String, String> p = new HashMap<>();
                        p.put("lat", Double.toString(point.latitude));
                        p.put("lng", Double.toString(point.longitude));
                        path.add(p);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }
}
