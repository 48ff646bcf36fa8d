/*
 * Lets the user pick a practice address on a map, either from place suggestions or from the
 * device's current location, and writes it into the OfficeInfo passed to newInstance. Content
 * setup starts the async map load and wires the autocomplete box; onMapReady shows any stored
 * office location and then starts the one-time permission flow through tryEnableLocation. Every
 * pick goes through showLocation, which records the coordinates and address and sets
 * locationSelected. Saving copies the pick into officeInfo and, when returning to
 * NonUSProfileBetaFragment, sends it to the server and pops the screen on success; leaving with an
 * unsaved pick asks for confirmation first.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.practice;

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

import androidx.annotation.NonNull;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.GsonHolder;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.StyleAutoCompleteTextView;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.base.widget.dialog.DialogUtils.ButtonCallback;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.NonUSProfileBetaFragment;
import com.zaldezo.provider.widget.adapter.PlaceAutocompleteAdapter;

import permissions.dispatcher.PermissionRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NonUSPracticeAddressFragment extends ActionBarFragment implements View.OnClickListener,
    OnMapReadyCallback {

  /**
   * Normal-weight span passed to getFullText so the tapped suggestion's text is read as a plain
   * string.
   */
  private static final CharacterStyle noStyle = new StyleSpan(Typeface.NORMAL);
  /**
   * Created on the first current-location failure and reused, so repeated failures update one
   * dialog instead of stacking new ones.
   */
  private AlertDialog errorDialog;
  @BindView(R.id.btn_current_location)
  ImageView currentLocationBtn;
  @BindView(R.id.edt_place_autocomplete)
  StyleAutoCompleteTextView mAutocompleteView;
  /**
   * Toolbar views are found by hand in createHeader; the ButterKnife.bind call in
   * onContentViewCreated only covers the content view.
   */
  TextView titleView, rightButton;
  ImageView closeButton;
  PlaceAutocompleteAdapter predictionAdapter;

  /**
   * Office being edited; it must be set through newInstance before the map loads, because
   * onMapReady reads it without a null check.
   */
  OfficeInfo officeInfo;

  /**
   * Stays null until showLocation runs; savePracticeAddress copies the selection into officeInfo
   * only when this is set.
   */
  LatLng selectedLatLng;
  /**
   * Full text of the tapped suggestion; selectedAddress comes from the fetched place instead.
   */
  String selectedAddress, selectedPlaceName = null;

  public static NonUSPracticeAddressFragment newInstance(OfficeInfo officeInfo) {
    NonUSPracticeAddressFragment fragment = new NonUSPracticeAddressFragment();
    fragment.officeInfo = officeInfo;
    return fragment;
  }


  /**
   * Called from onMapReady and from onConnected; the flag means only the first call made once the
   * map exists starts the permission flow.
   */
  void tryEnableLocation() {
    if (!locationRequested && googleMap != null) {
      requestLocationPermission();
      locationRequested = true;
    }
  }

  boolean locationRequested = false;

  GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
      new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }
      };

  /**
   * A connection made after the map is ready also starts the permission flow.
   */
  GoogleApiClient.ConnectionCallbacks connectionCallbacks =
      new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
          tryEnableLocation();
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
      };


  public NonUSPracticeAddressFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  void requestLocationPermission() {
    // Clears the spinner started in onContentViewCreated before any permission dialog or place
    // lookup.
    hideProgress();
    if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    LocationPermissions.requestLocation(this);
  }

  @Override
  protected View createHeader(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.widget_top_bar2, container, false);
    rightButton = view.findViewById(R.id.tv_toolbar_right);
    titleView = view.findViewById(R.id.tv_toolbar_title);
    closeButton = view.findViewById(R.id.iv_toolbar_close);
    closeButton.setImageResource(R.drawable.ic_back_dark);
    titleView.setText(R.string.fragment_edit_practice_practice_address);
    closeButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    return view;
  }

  @Override
  protected void onContentViewCreated(View view) {
    // Binding must come first so mAutocompleteView is set before the listener and adapter are
    // attached below.
    ButterKnife.bind(this, view);
    // The map is nested in the layout, so it is looked up through the child fragment manager;
    // onMapReady arrives later, asynchronously.
    mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
    mAutocompleteView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A tapped suggestion only carries a place id, so a second fetch asks for name,
            // address and coordinates before the map can move.
            AutocompletePrediction selected = predictionAdapter.getPrediction(position);
            final String placeId = selected.getPlaceId();
            selectedPlaceName = selected.getFullText(noStyle).toString();
            final List<Place.Field> fields = Arrays
                .asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
            PlacesClient placesClient = Places.createClient(getContext());
            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields).build();

            placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
              @Override
              public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                Place place = fetchPlaceResponse.getPlace();
                showLocation(place.getLatLng(), place.getAddress());
                hideKeyboard();
              }
            }).addOnFailureListener(new OnFailureListener() {
              @Override
              public void onFailure(@NonNull Exception e) {
                Log.e("PracticeAddressFragment", "fetchPlace failed", e);
                // On failure the previous selection stays as it was; only the message is shown.
                showErrorMessage(e.getMessage());
              }
            });
          }
        });
    // Set up the adapter that will retrieve place suggestions.
    predictionAdapter = new PlaceAutocompleteAdapter(getContext());
    mAutocompleteView.setAdapter(predictionAdapter);
    // Progress stays up until requestLocationPermission or a current-place result hides it.
    showProgress();
  }

  /**
   * Records the selection even when the map is not ready yet, so saving still works. Zoom 15
   * matches the initial view in onMapReady. Any earlier marker goes through marker.remove() before the
   * field is replaced, so only the newest marker is held.
   */
  void showLocation(LatLng latLng, String address) {
    selectedLatLng = latLng;
    selectedAddress = address;
    if (googleMap != null) {
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
      if (marker != null) {
        marker.remove();
      }
      marker = googleMap.addMarker(new MarkerOptions()
          .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon)));
    }
    locationSelected = true;
  }

  @Override
  public void onDestroy() {
    // Dismisses any spinner left from content setup or a pending save when the screen is
    // destroyed.
    super.onDestroy();
    hideProgress();
  }

  SupportMapFragment mapFragment;
  /**
   * Set by showLocation and not reset in this class; confirmExit uses it to decide whether to ask
   * before leaving.
   */
  boolean locationSelected;
  GoogleMap googleMap;
  Marker marker;


  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Stored first so showLocation and tryEnableLocation can use the map from now on.
    this.googleMap = googleMap;
    // Only an office with stored coordinates gets zoom controls, camera, marker and its address in
    // the search box. The stored position is not a new pick, so selectedLatLng stays null and
    // locationSelected stays false.
    if (officeInfo.hasLocation()) {
      googleMap.getUiSettings().setZoomControlsEnabled(true);
      googleMap.getUiSettings().setMyLocationButtonEnabled(true);
      LatLng latlng = new LatLng(officeInfo.getLatitude(), officeInfo.getLongitude());
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f));
      marker = googleMap.addMarker(new MarkerOptions()
          .position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon)));
      mAutocompleteView.setText(officeInfo.getAddress1());
    }
    // Map readiness is one of the two triggers for the one-time permission flow.
    tryEnableLocation();
  }

  /**
   * The binding class wires the current-location and clear buttons; createHeader wires the toolbar
   * close and right buttons.
   */
  @OnClick({R.id.btn_current_location, R.id.iv_clear_search})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_current_location: {
        // Unlike the automatic path through tryEnableLocation, this starts the permission check on
        // every tap.
        LocationPermissions.requestLocation(this);
        break;
      }
      case R.id.iv_clear_search: {
        if (marker != null) {
          marker.remove();
        }
        mAutocompleteView.setText(null);
        break;
      }
      case R.id.iv_toolbar_close:
        confirmExit();
        break;
      case R.id.tv_toolbar_right: {
        savePracticeAddress();
        break;
      }
    }
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // The permissions array is not passed on; LocationPermissions filters by request code and
    // reads only grantResults.
    LocationPermissions.handleResult(this, requestCode, grantResults);
  }

  void onPermissionDenied() {
    Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT)
        .show();
  }

  void onPermissionDeniedPermanently() {
    Toast.makeText(getContext(), getString(R.string.not_grant_permission), Toast.LENGTH_SHORT)
        .show();
  }

  private boolean currentLocationResolved = false;

  /**
   * The explicit check below backs the suppression: the lookup runs only if fine or coarse
   * location is granted, and otherwise does nothing.
   */
  @SuppressWarnings({"MissingPermission"})
  void requestCurrentPlace() {
    if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      currentLocationResolved = false;
      List<Place.Field> fields = Arrays
          .asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
      // Asks Places for the likely places around the device, with the same three fields as a
      // suggestion fetch.
      PlacesClient placesClient = Places.createClient(getContext());
      FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(fields).build();
      placesClient.findCurrentPlace(request).addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
        @Override
        public void onSuccess(FindCurrentPlaceResponse findCurrentPlaceResponse) {
          Log.i("PracticeAddressFragment", "onResult " + findCurrentPlaceResponse);
          hideProgress();
          currentLocationResolved = true;
          // Takes the first likelihood entry as the current place; an empty list leaves the
          // previous selection and search text as they are.
          if (!findCurrentPlaceResponse.getPlaceLikelihoods().isEmpty()) {
            PlaceLikelihood placeLikelihood = findCurrentPlaceResponse.getPlaceLikelihoods().get(0);
            Place place = placeLikelihood.getPlace();
            String address = place.getAddress();
            showLocation(place.getLatLng(), address);
            // Unlike the suggestion path, the search box text is replaced with the found address.
            mAutocompleteView.setText(address);
          }
        }
      }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
          // Failure shows the retry dialog; its positive button restarts the permission check and
          // the lookup.
          currentLocationResolved = false;
          hideProgress();
          showLocationErrorDialog(R.string.frag_search_physician_error_not_found_current_location);
        }
      });
    }
  }


  /**
   * Shows the app's own rationale dialog. Allow calls request.proceed, which asks the system
   * again; Deny calls request.cancel, which reports the denial.
   */
  void showPermissionRationale(final PermissionRequest request) {
    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        request.proceed();
      }
    };

    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        request.cancel();
      }
    };

    new AlertDialog.Builder(getContext())
        .setTitle(R.string.app_name)
        .setMessage(R.string.ask_permission)
        .setPositiveButton(R.string.allow_permission, okListener)
        .setNegativeButton(R.string.deny_permission, cancelListener)
        .show();
  }


  private void showLocationErrorDialog(int resId) {
    // A detached fragment has no activity to host a dialog, so it only logs.
    if (getActivity() == null) {
      Log.e("error", "getActivity is null");
      return;
    }
    if (errorDialog == null) {
      // Built once and kept; the positive button reruns requestLocation, and every button
      // dismisses the dialog.
      errorDialog = DialogUtils
          .createCustomAlert(getActivity(), R.string.app_name,
              R.string.frag_search_physician_error_not_found_current_location,
              R.string.frag_select_location_pick_current, R.string.frag_select_location_pick_new,
              R.string.dialog_cancel, new ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                  if (which == AlertDialog.BUTTON_POSITIVE) {
                    LocationPermissions.requestLocation(NonUSPracticeAddressFragment.this);
                  }
                  dialog.dismiss();
                }
              });
    }
    // The message is set on every call so the reused dialog shows the text for the latest resId.
    errorDialog.setMessage(getString(resId));
    // Skipping show on a dialog that is already visible stops it being shown twice for
    // back-to-back failures.
    if (!errorDialog.isShowing()) {
      errorDialog.show();
    }
  }

  @Override
  protected String getSimpleClassName() {
    return "Practice Address Screen";
  }


  @Override
  protected void onKeyBackPress() {
    confirmExit();
  }

  /**
   * Used by both back and the toolbar close button. With a pick made, it asks first: positive
   * saves, which pops the screen after a successful server save, and negative leaves without
   * saving. Any other button does nothing here. With no pick, it leaves at once.
   */
  void confirmExit() {
    if (locationSelected) {
      DialogUtils.createSaveAlert(getContext(), new ButtonCallback() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
          if (which != AlertDialog.BUTTON_NEGATIVE) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
              savePracticeAddress();
            }
          } else {
            popFragment();
          }
        }
      }).show();
    } else {
      popFragment();
    }
  }

  void savePracticeAddress() {
    // Without a selection, officeInfo keeps its old address and coordinates, and the update below
    // still runs with them.
    if (selectedLatLng != null) {
      officeInfo.setAddress1(selectedAddress);
      officeInfo.setLatitude(selectedLatLng.latitude);
      officeInfo.setLongitude(selectedLatLng.longitude);
      // The country code comes from the user's stored preferences, not from the picked place.
      officeInfo.setCountryCode(UserPreferences.INSTANCE.getCountryCode());
    }

    // The change is sent to the server only when returning to NonUSProfileBetaFragment; otherwise
    // officeInfo is changed in memory only and the screen stays open.
    if (getPreviousFragment() instanceof NonUSProfileBetaFragment) {
      showProgress();
      // requireNonNull makes a missing lifecycleHelper fail right away with a NullPointerException
      // instead of later.
      RequestManager.RequestCallback<ResultResponse> callback = Objects
          .requireNonNull(this.lifecycleHelper).new RequestCallback<ResultResponse>() {
        @Override
        public void onSuccess(ResultResponse resultResponse, Response response) {
          hideProgress();
          // The screen closes only when the server reports success; otherwise its message is shown
          // and the user can save again.
          if (resultResponse.isSuccess()) {
            popFragment();
          } else {
            showErrorMessage(resultResponse.getMessage());
          }
        }

        @Override
        public void onFailure(RetrofitError error) {
          hideProgress();
          showRetrofitErrorDialog(error);
        }
      };
      String countryCode = officeInfo.getCountryCode();
      // An empty country code falls back to the country saved in preferences as JSON, parsed with
      // the shared Gson instance.
      if (StringUtils.isEmpty(countryCode)) {
        CountryModelResponse.Country country = GsonHolder.getInstance()
            .fromJson(UserPreferences.INSTANCE.getCountry(), CountryModelResponse.Country.class);
        countryCode = country.getCountryCode();
      }
      // Nulls fill the fields this screen does not edit; tokenValue and userId are inherited from
      // the base class.
      createApi(callback).updatePracticeInformation(officeInfo.getAddress1(),
          officeInfo.getAddress2(), officeInfo.getCity(), countryCode, null, null,
          officeInfo.getLatitude(), officeInfo.getLongitude(), officeInfo.getOfficeID(), null,
          officeInfo.getOrgName(), officeInfo.getState(), officeInfo.getTimeZoneName(), null,
          officeInfo.getZip(), tokenValue, userId, callback);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.non_us_fragment_practice_address;
  }

}
