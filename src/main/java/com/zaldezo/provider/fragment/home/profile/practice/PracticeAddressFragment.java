/*
 * Lets the user pick a practice address on a map and writes it into the OfficeInfo passed to
 * newInstance. The map loads asynchronously. onMapReady shows any stored location, then calls
 * initMapIfReady, which runs its setup once: it installs the place autocomplete adapter and asks
 * for the device location through PracticeLocationPermissionHelper. Choosing a suggestion fetches
 * that place's coordinates, and findCurrentLocation asks Places for the current place. Both paths
 * end in moveToLocation, which keeps the point and address in fields and marks the screen as
 * changed. saveAndClose copies those fields into officeInfo and reloads the previous
 * EditPracticeFragment, and confirmDiscard offers to save first when something changed.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.maps.android.SphericalUtil;
import com.zaldezo.base.widget.StyleAutoCompleteTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.adapter.PlaceAutocompleteAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks from the header views wired in createHeader and from the clear-search and
 * current-location views wired by the generated binding, and receives the map through getMapAsync.
 */
public class PracticeAddressFragment extends ActionBarFragment implements View.OnClickListener,OnMapReadyCallback {

    /**
     * getFullText applies this style to the matched parts of a prediction, and toString then drops
     * all spans, so only the plain text is kept.
     */
    private static final CharacterStyle PLAIN_STYLE = new StyleSpan(Typeface.NORMAL);

    @BindView(R.id.btn_current_location)
    ImageView currentLocationBtn;
    @BindView(R.id.edt_place_autocomplete)
    StyleAutoCompleteTextView mAutocompleteView;

    OfficeInfo officeInfo;
    TextView titleView, saveButton;
    ImageView closeButton;
    String selectedPlaceName = null;
    PlaceAutocompleteAdapter autocompleteAdapter;
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    Marker marker;
    LatLng location;
    String address;

    /**
     * mapInitialized makes the setup in initMapIfReady run once. addressChanged is set only by
     * moveToLocation and decides whether confirmDiscard asks before leaving.
     */
    boolean mapInitialized = false, addressChanged;

    GoogleApiClient.OnConnectionFailedListener connectionFailedCallback = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    };

    /**
     * Reset to false when a lookup starts and on failure. Set to true on any successful response,
     * even one that lists no places.
     */
    private boolean currentLocationFound = false;

    /**
     * A connection triggers the one-time setup, which still waits if the map has not arrived yet.
     */
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            initMapIfReady();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };

    /**
     * Keeps the caller's OfficeInfo reference. onMapReady reads it and saveAndClose writes into
     * this same object, so it must not be null.
     */
    public static PracticeAddressFragment newInstance(OfficeInfo officeInfo) {
        PracticeAddressFragment practiceHoursFragment = new PracticeAddressFragment();
        practiceHoursFragment.officeInfo = officeInfo;
        return practiceHoursFragment;
    }

    /**
     * Returns a box centred on location. Each corner lies miles × √2 away on the diagonals (225°
     * south-west, 45° north-east), so each side sits miles away from the centre. For 90,
     * computeOffset moves about 127.3 along each diagonal. computeOffset measures distance in
     * meters.
     */
    public static LatLngBounds boundsAround(LatLng location, double miles) {
        LatLng SW = SphericalUtil.computeOffset(location, miles * Math.sqrt(2.0), 225d);
        LatLng NE = SphericalUtil.computeOffset(location, miles * Math.sqrt(2.0), 45d);
        return new LatLngBounds(SW, NE);
    }

    /**
     * Called from both onConnected and onMapReady, in either order. The null check waits for the
     * map, and the flag stops a second run.
     */
    void initMapIfReady() {
        if (!mapInitialized && googleMap != null) {
            setupLocationAutocomplete();
            mapInitialized = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the progress shown in onContentViewCreated before the permission check, so the
     * indicator goes away even when setup stops early.
     */
    void setupLocationAutocomplete() {
        hideProgress();
        // If neither location permission is granted, setup ends here and the adapter from
        // onContentViewCreated stays in place.
        if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        PracticeLocationPermissionHelper.requestLocation(this);
        // Replaces the adapter that onContentViewCreated installed with a new one.
        autocompleteAdapter = new PlaceAutocompleteAdapter(getContext());
        mAutocompleteView.setAdapter(autocompleteAdapter);
    }

    /**
     * The back and save views both use this fragment's onClick, which sends them to confirmDiscard
     * and saveAndClose.
     */
    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.widget_top_bar2, container, false);
        saveButton = contentView.findViewById(R.id.tv_toolbar_right);
        titleView = contentView.findViewById(R.id.tv_toolbar_title);
        closeButton = contentView.findViewById(R.id.iv_toolbar_close);
        closeButton.setImageResource(R.drawable.ic_back_dark);
        titleView.setText(R.string.fragment_edit_practice_practice_address);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_address;
    }

    @Override
    protected String getSimpleClassName() {
        return "Practice Address Screen";
    }

    /**
     * Binds the views and starts the async map load. The progress shown at the end stays until
     * setupLocationAutocomplete or onDestroy hides it.
     */
    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the predictions of the adapter currently held in
                // autocompleteAdapter, which must be the one the dropdown is showing.
                final AutocompletePrediction item = autocompleteAdapter.getPrediction(position);
                final String placeId = item.getPlaceId();

                selectedPlaceName = item.getFullText(PLAIN_STYLE).toString();

                // Specify the fields to return.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Construct a FetchPlaceRequest.
                FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields)
                        .build();
                // Only name, address and coordinates are requested. A failed fetch shows a message
                // and leaves location and address as they were.
                Places.createClient(getContext()).fetchPlace(request)
                        .addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                            @Override
                            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                                onPlaceFetched(fetchPlaceResponse);
                            }

                            // Coordinates and address come from the fetched place. If googleMap is
                            // still null, only the fields are updated.
                            public void onPlaceFetched(FetchPlaceResponse task) {
                                Place place = task.getPlace();
                                moveToLocation(place.getLatLng(), place.getAddress());
                                hideKeyboard();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Skips the toast when the fragment has no context any more.
                        // String.valueOf turns a null message into the text "null".
                        Log.e("PracticeAddressFragment", "fetchPlace failed", e);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        autocompleteAdapter = new PlaceAutocompleteAdapter(getContext());
        mAutocompleteView.setAdapter(autocompleteAdapter);

        showProgress();
    }

    /**
     * Stores the point even when googleMap is still null, so saveAndClose can persist it. Only one
     * marker reference is kept: the old one is passed to marker.remove() before the field is replaced.
     * Zoom is 15.
     */
    void moveToLocation(LatLng latLng, String address) {
        this.location = latLng;
        this.address = address;
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            if (this.marker != null) this.marker.remove();
            this.marker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon)));
        }
        // Set on every move, whether it came from a picked suggestion or from the current place,
        // so leaving later asks about saving.
        this.addressChanged = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a progress indicator that is still shown, for example when the map never became
        // ready.
        hideProgress();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (officeInfo.hasLocation()) {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            LatLng latLng = new LatLng(officeInfo.getLatitude(), officeInfo.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            this.marker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon)));
            mAutocompleteView.setText(officeInfo.getAddress1());
        }
        // Runs whether or not a location was stored, so setup and hiding the progress happen in
        // both cases.
        initMapIfReady();
    }

    @OnClick({R.id.iv_clear_search, R.id.btn_current_location})
    @Override
    public void onClick(View v) {
        // Both the header views and the bound views arrive here, so the switch must cover every id
        // registered with this listener.
        switch (v.getId()) {
            case R.id.btn_current_location:
                PracticeLocationPermissionHelper.requestLocation(this);
                break;
            case R.id.iv_toolbar_close:
                confirmDiscard();
                break;
            case R.id.tv_toolbar_right:
                saveAndClose();
                break;
            case R.id.iv_clear_search:
                // Clearing removes only the marker and the text. location, address and
                // addressChanged keep their values, so a later save still writes the last picked
                // point.
                if (this.marker != null)
                    this.marker.remove();
                mAutocompleteView.setText(null);
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the request code and grant results to PracticeLocationPermissionHelper together
        // with this fragment.
        PracticeLocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);

    }

    void showPermissionDenied() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    void showPermissionDeniedToast() {
        Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * The first check returns silently when neither permission is granted. The second needs fine
     * location and shows the error dialog when only coarse is granted. For example, with coarse
     * granted and fine denied, the first check passes and the second shows the dialog.
     */
    void findCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        showProgress();
        if (ActivityCompat.checkSelfPermission(getParentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showLocationNotFoundError(R.string.frag_search_physician_error_not_found_current_location);
            hideProgress();
            return;
        }
        // Cleared before the request, so the flag reflects only the response to this call.
        this.currentLocationFound = false;

        // Use fields to define the data types to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

// Use the builder to create a FindCurrentPlaceRequest.
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(placeFields).build();

// Call findCurrentPlace and handle the response (first check that the user has granted permission).
        Places.createClient(getContext()).findCurrentPlace(request).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
            @Override
            public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
                onPlacesFound(findCurrentPlaceResponse);
            }

            public void onPlacesFound(FindCurrentPlaceResponse task) {
                Log.i("PracticeAddressFragment", "onResult " + task);
                hideProgress();
                currentLocationFound = true;
                // Only the most likely place, at index 0, is used. An empty list hides the
                // progress and changes nothing else.
                if (!task.getPlaceLikelihoods().isEmpty()) {
                    Place place = task.getPlaceLikelihoods().get(0).getPlace();
                    String address = place.getAddress();
                    moveToLocation(place.getLatLng(), address);
                    LatLngBounds bounds = boundsAround(place.getLatLng(), 90);
                    autocompleteAdapter = new PlaceAutocompleteAdapter(getContext());
                    mAutocompleteView.setAdapter(autocompleteAdapter);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure hides the progress and opens the same dialog as a missing fine
                // permission.
                currentLocationFound = false;
                hideProgress();
                showLocationNotFoundError(R.string.frag_search_physician_error_not_found_current_location);
            }
        });

    }

    /**
     * Allow lets the pending permission request go ahead, and deny cancels it. Dismissing the
     * dialog any other way calls neither.
     */
    void showPermissionRationale(final permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.ask_permission)
                .setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton(R.string.deny_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).show();
    }

    /**
     * Built on first use and then reused, so repeated errors never stack dialogs.
     */
    private AlertDialog errorDialog;

    /**
     * Does nothing without an attached activity. Otherwise it shows the shared dialog with
     * resMessage as its text, and only opens it if it is not already showing.
     */
    private void showLocationNotFoundError(int resMessage) {
        if (getActivity() == null) {
            Log.e("error", "getActivity is null");
            return;
        }
        if (errorDialog == null) {
            errorDialog = DialogUtils.createCustomAlert(getActivity(), R.string.app_name, R.string.frag_search_physician_error_not_found_current_location,
                    R.string.frag_select_location_pick_current, R.string.frag_select_location_pick_new,
                    R.string.dialog_cancel, new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(final DialogInterface dialog, final int btnId) {
                            // Only the positive button asks for the location again. Every button
                            // dismisses the dialog.
                            if (btnId == DialogInterface.BUTTON_POSITIVE) {
                                PracticeLocationPermissionHelper.requestLocation(PracticeAddressFragment.this);
                            }
                            dialog.dismiss();
                        }
                    });
        }
        // The dialog is built with a fixed message, so this line is what shows the resMessage
        // passed in.
        errorDialog.setMessage(getString(resMessage));
        if (!errorDialog.isShowing()) errorDialog.show();
    }

    @Override
    protected void onKeyBackPress() {
        confirmDiscard();
    }

    /**
     * Without changes the screen closes at once. With changes, negative closes without saving,
     * positive saves and closes, and any other button does neither.
     */
    void confirmDiscard() {
        if (addressChanged) {
            DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(final DialogInterface dialog, final int btnId) {
                    if (btnId == DialogInterface.BUTTON_NEGATIVE) {
                        popFragment();
                    } else if (btnId == DialogInterface.BUTTON_POSITIVE) {
                        saveAndClose();
                    }
                }
            }).show();
        } else popFragment();
    }

    /**
     * When no point was picked (location is null), officeInfo is not touched. Otherwise the
     * address line, both coordinates and the country code from UserPreferences are written
     * together.
     */
    void saveAndClose() {
        if (location != null) {
            this.officeInfo.setAddress1(address);
            this.officeInfo.setLatitude(location.latitude);
            this.officeInfo.setLongitude(location.longitude);
            this.officeInfo.setCountryCode(UserPreferences.INSTANCE.getCountryCode());
        }

        // Closes only when the screen below is an EditPracticeFragment. Otherwise the values are
        // written and this screen stays open.
        BaseFragment previousFragment = getPreviousFragment();
        if (previousFragment instanceof EditPracticeFragment) {
            ((EditPracticeFragment) previousFragment).loadPracticeAddress();
            popFragment();
        }
    }
}
