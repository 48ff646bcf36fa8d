/*
 * Shows where an appointment takes place: it puts the given address, patient name and avatar on
 * screen, centres a Google map on the appointment point with a marker, and draws the active
 * service areas from ProviderRepository as tinted polygons. Separately, a GoogleApiClient
 * connection reads the device's last known location. When one is available, FetchDirectionsTask
 * downloads a Directions API response off the main thread and hands it to ParseDirectionsTask,
 * whose parsed route is drawn in green. The map and the location connection finish independently,
 * so the route is drawn only if the map is ready by then. The direction button opens driving
 * navigation to the address in Google Maps.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.model.service_area.Polygon;
import com.zaldezo.provider.mvvm.model.service_area.ServiceArea;
import com.zaldezo.provider.mvvm.model.service_area.Vertex;
import com.zaldezo.provider.util.directions.DirectionsParser;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppointmentLocationFragment extends ActionBarFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {


    /**
     * These four values are set by newInstance and read later by onContentViewCreated, setupMap
     * and onConnected.
     */
    private String address;
    private String userName;
    private String avatarUrl;
    private LatLng location;
    /**
     * Created and connected in onContentViewCreated and disconnected in onDestroyView;
     * getCurrentLocation reads the last location through it.
     */
    private GoogleApiClient locationClient;


    @BindView(R.id.fal_cv_back) View ivActionBarBack;
    @BindView(R.id.tv_location) TextView tvLocation;
    @BindView(R.id.img_direction) ImageView imgDirection;
    @BindView(R.id.fal_imv_avatar) ImageView fal_imv_avatar;
    @BindView(R.id.fal_tv_userName) TextView fal_tv_userName;

    SupportMapFragment mapFragment;

    /**
     * Null until onMapReady runs; drawRoute checks it because the route can arrive before the map.
     */
    GoogleMap map;
    Marker marker;



    /**
     * Stores the arguments directly in fields that the view setup, the map setup and the route
     * request read.
     */
    public static AppointmentLocationFragment newInstance(LatLng location, String address, String userName, String avatarUrl){
        AppointmentLocationFragment fragment = new AppointmentLocationFragment();
        fragment.location = location;
        fragment.address = address;
        fragment.userName = userName;
        fragment.avatarUrl = avatarUrl;
        return fragment;
    }

    @Override
    protected void onContentViewCreated(View rootView) {

        // Binding must come first, because every @BindView field used below is null until it runs.
        ButterKnife.bind(this, rootView);


        // Registers this fragment for both connection callbacks. onConnected starts the route
        // request once connect succeeds, while onConnectionFailed does nothing, so no route is
        // drawn on failure.
        locationClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();

        locationClient.connect();

        // The layout must host a SupportMapFragment with id map among the child fragments;
        // getMapAsync later calls onMapReady with the map.
        mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        tvLocation.setText(address);
        // Lets the address scroll inside the TextView when it is longer than the view can show.
        tvLocation.setMovementMethod(new ScrollingMovementMethod());

        // Loads the avatar cropped to a circle and shows the default avatar drawable while it
        // loads; Glide.with(this) ties the request to this fragment's lifecycle.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                .load(avatarUrl)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default));
        requestBuilder.into(fal_imv_avatar);
        fal_tv_userName.setText(userName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // locationClient is null only if the view was never built; this ends the connection opened
        // in onContentViewCreated.
        if (locationClient != null) {
            locationClient.disconnect();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.fal_cv_back, R.id.img_direction})
    @Override
    public void onClick(View v){
        if (!isHostPaused()){
            return;
        }
        switch (v.getId()){
            case R.id.fal_cv_back:
                popFragment();
                break;
            case R.id.img_direction:
                try {
                    // Uri.encode escapes the address, so for example "A B, C" becomes
                    // A%20B%2C%20C; mode=d asks for driving directions.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(address) + "&mode=d");
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Restricting the intent to the Google Maps package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, and the catch turns that
                    // into an error message.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    showErrorMessage(getString(R.string.no_google_map_install));
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for drawPolygon and drawRoute before setupMap uses it.
        map = googleMap;
        setupMap();
    }

    /**
     * Hides the zoom and my-location buttons, centres on the appointment at zoom 11.5, starts the
     * asynchronous service-area load and adds the appointment marker; polygons are drawn onto this
     * same map when they arrive.
     */
    void setupMap(){
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(false);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 11.5f);
        map.moveCamera(cameraUpdate);
        loadServiceAreas();
        MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon));
        marker  = map.addMarker(markerOptions);

        if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
        }

    }

    private void loadServiceAreas() {
        // The progress indicator stays up until handleServiceAreas or handleError hides it.
        showProgress();
        ProviderRepository.Companion.getInstance().getServiceAreas()
                .subscribe(this::handleServiceAreas, this::handleError);
    }

    private void handleServiceAreas(DataResponse response) throws Exception {
        hideProgress();
        // response.data is expected to be a List of ServiceArea; the cast is unchecked, so an
        // element of another type fails only inside the loop.
        if (response.isSuccess()) {
            List<ServiceArea> serviceAreas = (List<ServiceArea>) response.data;

            for (ServiceArea serviceArea : serviceAreas) {
                // getActive returns a Boolean, and null counts as inactive, so only areas
                // explicitly marked active are drawn.
                if (serviceArea.getActive() != null && serviceArea.getActive()) {
                    drawPolygon(serviceArea.getPolygon(), parseColorOrDefault(serviceArea.getHexCode()));
                }
            }
        } else {
            showErrorMessage(response.getMessage());
        }
    }

    /**
     * Wraps the throwable in an ErrorResponse and shows its message, as an unsuccessful response
     * shows its own.
     */
    private void handleError (Throwable error) throws Exception {
        hideProgress();
        showErrorMessage(new ErrorResponse(error).getMessage());
    }



    private void drawPolygon (Polygon polygon, int color){
        // A missing polygon, a missing vertex list or an empty one draws nothing.
        if (polygon == null || polygon.getVertices() == null || polygon.getVertices().isEmpty()) {
            return;
        }

        List<LatLng> latLngList = new ArrayList<>();

        for (Vertex vertex : polygon.getVertices()) {
            // Vertices lacking either coordinate are skipped, so the shape joins only complete
            // ones; if every vertex is skipped, an empty PolygonOptions is still added.
            if (vertex.getX() == null || vertex.getY() == null) {
                continue;
            }

            // The vertex's x is taken as latitude and y as longitude.
            LatLng latLng = new LatLng(vertex.getX().floatValue(), vertex.getY().floatValue());
            latLngList.add(latLng);
        }



        // The outline uses the full colour and the fill uses the same colour at alpha 40 of 255,
        // about 16% opacity, so the map stays visible under the area.
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(latLngList)
                .strokeColor(color)
                .fillColor(ColorUtils.setAlphaComponent(color, 40))
                ;

        map.addPolygon(polygonOptions);
    }


    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, so "#3366FF" gives an opaque
     * blue. An unrecognised string throws IllegalArgumentException and falls back to the main_red
     * resource colour.
     */
    private int parseColorOrDefault(String hexCode) {
        try {
            return Color.parseColor(hexCode);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return ContextCompat.getColor(getContext(), R.color.main_red);
        }
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup parent) {
        // No header view is supplied.
        return null;
    }

    @Override
    protected String getSimpleClassName() {
        return "Appointment Locaton Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_location;
    }

    //map
    @Override
    public void onConnected(Bundle bundle) {
        // Runs once the location client connects; no route is requested when no last location is
        // available.
        LatLng currentLocation = getCurrentLocation();
        if(currentLocation != null){
            String data = buildDirectionsUrl(currentLocation, location);
            // The download runs on a background thread, and the fetched JSON is passed on from
            // onPostExecute.
            new AppointmentLocationFragment.FetchDirectionsTask().execute(data);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private LatLng getCurrentLocation(){
        // getActivity is null once the fragment is detached. Either fine or coarse permission is
        // enough, and getLastLocation returns null when no fix is cached.
        if (getActivity() != null && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            Location currenLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
            if(currenLocation != null){

                return new LatLng(currenLocation.getLatitude(), currenLocation.getLongitude());
            }
        }

        return null;
    }

    /**
     * For start (1.5, 2.5) and end (3.0, 4.0) the query is
     * origin=1.5,2.5&destination=3.0,4.0&sensor=false, asking the Directions service for JSON
     * output.
     */
    private String buildDirectionsUrl(LatLng start, LatLng end){
        String strOrigin = "origin=" + start.latitude +"," + start.longitude;
        String strDest = "destination=" + end.latitude +"," + end.longitude;
        String parameters = strOrigin + "&" + strDest + "&sensor=" + false;
        String output = "json";
        //Build the full url to the webservice output
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;
    }

    /**
     * Reads the whole response body line by line, dropping line breaks, which JSON parsing does
     * not need. Any failure while connecting or reading is logged and yields an empty string; only
     * an IOException from closing the stream reaches the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(strUrl);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();


            inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null){
                stringBuffer.append(line);
            }
            data = stringBuffer.toString();
            bufferedReader.close();
        }catch (Exception e){
            Log.d("Exception url", e.toString());
        }finally {
            // The stream and the connection are closed whether or not reading succeeded.
            if (inputStream != null){
                inputStream.close();
            }

            if (httpURLConnection != null){
                httpURLConnection.disconnect();
            }
        }

        return data;
    }


    /**
     * Downloads the directions JSON off the main thread. It then starts ParseDirectionsTask from
     * onPostExecute, which runs on the main thread, so parsing also moves off it.
     */
    private class FetchDirectionsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... url) {
            // Only url[0] is used; a failure leaves the empty string, which ParseDirectionsTask
            // then fails to parse.
            String jsonData = "";
            try {
                jsonData = downloadUrl(url[0]);
            }catch (Exception e){
                Log.d("Background Task", e.toString());
            }
            return jsonData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ParseDirectionsTask parseDirectionsTask = new AppointmentLocationFragment.ParseDirectionsTask();
            parseDirectionsTask.execute(s);

        }
    }

    /**
     * Turns the JSON into routes, each a list of points stored as maps with "lat" and "lng"
     * strings, and draws them from onPostExecute on the main thread.
     */
    private class ParseDirectionsTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... source) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // An empty or malformed string makes the JSONObject constructor throw; the catch
                // leaves routes null, and drawRoute then returns without drawing.
                jsonObject = new JSONObject(source[0]);
                DirectionsParser directionsParser = new DirectionsParser();
                //Starts parsing data
                routes = directionsParser.parse(jsonObject);


            }catch (Exception e){
                e.printStackTrace();

            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> lists) {
            drawRoute(lists);
        }


        /**
         * Builds one PolylineOptions per route from its parsed points, 15 pixels wide and green.
         */
        protected void drawRoute(List<List<HashMap<String, String>>> lists){
            ArrayList<LatLng> points = null;

            PolylineOptions lineOptions = null;

            MarkerOptions markerOptions = new MarkerOptions();

            // lists is null when parsing failed.
            if (lists == null){
                return;
            }

            for (int i=0; i < lists.size(); i++){
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = lists.get(i);

                for (int j = 0; j < path.size(); j++){
                    HashMap<String, String> point = path.get(j);

                    // Each point must carry numeric "lat" and "lng" strings; for example lat
                    // "40.1" and lng "-3.2" become LatLng(40.1, -3.2).
                    double latitude = Double.parseDouble(point.get("lat"));
                    double longitude = Double.parseDouble(point.get("lng"));

                    LatLng position = new LatLng(latitude, longitude);

                    points.add(position);
                }

                lineOptions.addAll(points);
                lineOptions.width(15.0F);
                lineOptions.color(Color.GREEN);
            }

            // After the loop lineOptions holds the polyline of the last route, or null when lists
            // is empty. map is null if onMapReady has not run yet, and then nothing is drawn.
            if (lineOptions != null && map != null){
                map.addPolyline(lineOptions);
            }
        }
    }
}
