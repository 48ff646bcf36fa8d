/*
 * Shows a practice's profile (logo, contact details, photo slider and map location) and lets the
 * user act on it according to confirmMode. The country list is fetched when the fragment is
 * created, and the slider and map are set up only after that load succeeds, either at view
 * creation if it finished first or in the load's completion otherwise. The map arrives
 * asynchronously, and only then are the details bound and the marker placed, because the marker
 * needs the map. The confirm button then either opens account creation or sends an add or join
 * request, whose callbacks close this screen on success.
 */
package com.zaldezo.provider.fragment.onboard;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.util.EmailUtils;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.entity.response.practice.PracticeProfileResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.TermsPolicyFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.ImageSlide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PracticeProfileFragment extends ActionBarFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {
    /**
     * Set only by newInstance; every binding step reads office details from it.
     */
    private PracticeProfileResponse practiceProfile;
    /**
     * Becomes true only once a ready map has nonzero coordinates, and stops loadCountries from
     * setting up the map again.
     */
    private boolean mapInitialized;
    /**
     * True after the country list has loaded; onContentViewCreated sets up the slider and map only
     * when it is set.
     */
    private boolean countriesLoaded;
    private InfiniteIndicatorLayout photoIndicatorLayout;
    private TextView confirmButton;
    private String invitationCode, referralCode;
    /**
     * confirmMode picks the button action: 0 hides it, 1 confirms an invitation, 2 adds the
     * practice and 3 joins it. currentPhotoIndex is the slide the photo viewer opens at.
     */
    private int confirmMode, currentPhotoIndex;
    private GoogleMap googleMap;
    /**
     * Copied from the office info once the map is ready; a zero in either is treated as no
     * location.
     */
    private double latitude, longitude;
    private TextView tvLocation1, tvLocation2, tvNoLogo;

    private ImageView logoView;

    private TextView
            orgNameView, officePhoneView, officeFaxView, officeEmailView,
            officeWebView, noPhotoView;


    private String officePhone,
            officeFax,
            officeEmail,
            officeWebsite, officeAddress;

    /**
     * The referral code is handed on to CreateAccountFragment when an invitation is confirmed
     * (mode 1).
     */
    public static PracticeProfileFragment newInstance(PracticeProfileResponse practiceProfile, String invitationCode, int confirmMode, String from) {
        PracticeProfileFragment practiceProfileFragment = new PracticeProfileFragment();
        practiceProfileFragment.practiceProfile = practiceProfile;
        practiceProfileFragment.invitationCode = invitationCode;
        practiceProfileFragment.confirmMode = confirmMode;
        practiceProfileFragment.referralCode = from;
        return practiceProfileFragment;
    }

    /**
     * Same as the other factory, but leaves referralCode null.
     */
    public static PracticeProfileFragment newInstance(PracticeProfileResponse practiceProfile, String invitationCode, int confirmMode) {
        PracticeProfileFragment practiceProfileFragment = new PracticeProfileFragment();
        practiceProfileFragment.practiceProfile = practiceProfile;
        practiceProfileFragment.invitationCode = invitationCode;
        practiceProfileFragment.confirmMode = confirmMode;
        return practiceProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts before any view exists, so its completion may run before or after
        // onContentViewCreated; both paths end in setupPhotoSlider and initMapFragment.
        loadCountries();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_practice_profile;
    }

    protected View createBodyView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createContent(layoutInflater, viewGroup);
    }

    /**
     * Enables map clicks only for a real location. For example, latitude 0 with longitude 10 is
     * treated as missing, and the map is left without a click handler.
     */
    private void enableMapSetup() {
        if (googleMap == null) {
            return;
        }

        if (latitude != 0 && longitude != 0) {
            mapInitialized = true;

            googleMap.getUiSettings().setMapToolbarEnabled(false);

            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    openMapsApp();
                }
            });
        }
    }

    private void initMapFragment() {
        // Ensures a single getMapAsync per view; onDestroyView resets the map so a new view asks
        // again.
        if (googleMap != null) {
            return;
        }

        SupportMapFragment smf = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // Details are bound inside the ready callback because bindPracticeDetails may add a
        // marker, which needs the map.
        smf.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap gMap) {
                googleMap = gMap;

                if (googleMap != null) {
                    bindPracticeDetails();
                    enableMapSetup();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (googleMap != null) {
            // Drops the map tied to the destroyed view so that initMapFragment fetches the map of
            // the next view.
            googleMap = null;
        }
    }

    @Override
    protected void onContentViewCreated(View view) {
        photoIndicatorLayout = (InfiniteIndicatorLayout) view.findViewById(R.id.indicator_custome_circle);

        headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_toolbar_back).setOnClickListener(this);

        logoView = view.findViewById(R.id.img_logo);

        orgNameView = view.findViewById(R.id.tv_org_name);
        officePhoneView = view.findViewById(R.id.tv_profile_office_phone);
        officeFaxView = view.findViewById(R.id.tv_profile_office_fax);
        officeEmailView = view.findViewById(R.id.tv_profile_office_email);
        officeWebView = view.findViewById(R.id.tv_profile_office_web);
        tvNoLogo = view.findViewById(R.id.tv_no_logo);
        noPhotoView = view.findViewById(R.id.tv_no_photo);

        view.findViewById(R.id.profile_bottom_layout).setOnClickListener(this);

        confirmButton = view.findViewById(R.id.tv_confirm_invitation);

        // Modes other than 0 to 3 keep the button visible with its layout text and still register
        // the click listener.
        if (confirmMode == 0) {
            confirmButton.setVisibility(View.GONE);
        } else {
            if (confirmMode == 1) {
                confirmButton.setText(R.string.confirm_invitation_label);
            } else if (confirmMode == 2) {
                confirmButton.setText(R.string.add_practice_label);
            } else if (confirmMode == 3) {
                confirmButton.setText(R.string.join_practice_label);
            }

            confirmButton.setOnClickListener(this);
        }

        officePhoneView.setOnClickListener(this);
        officeFaxView.setOnClickListener(this);
        officeEmailView.setOnClickListener(this);
        officeWebView.setOnClickListener(this);
        tvLocation1 = view.findViewById(R.id.tv_location_1);
        tvLocation2 = view.findViewById(R.id.tv_location_2);

        // If the countries are not loaded yet, loadCountries does this setup when it completes.
        if (countriesLoaded) {
            setupPhotoSlider();
            initMapFragment();
        }
    }

    private void setupPhotoSlider() {
        // With no photo URLs, only the "no photo" label is shown and no page listener is attached.
        if (!practiceProfile.getOfficeInfo().getOfficePhotoURLs().isEmpty()) {
            for (final String officePhotoUrl : practiceProfile.getOfficeInfo().getOfficePhotoURLs()) {
                ImageSlide slide = new ImageSlide(getActivity(), officePhotoUrl);

                slide.setOnSliderClickListener(this);

                photoIndicatorLayout.addSlider(slide);
            }
            photoIndicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

            CircleIndicator indicator = photoIndicatorLayout.getPagerIndicator();

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Wrap the pager position to the number of photos
                    currentPhotoIndex = position % practiceProfile.getOfficeInfo().getOfficePhotoURLs().size();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                //ignore
                }

                @Override
                public void onPageSelected(int i) {
                //ignore
                }
            });

            if (getActivity() != null) {
                // Sets a radius of 4 dp in pixels; for example, density 2.0 gives 8 px. Without an
                // activity, a raw 4 px is used.
                indicator.setRadius(getActivity().getResources().getDisplayMetrics().density * 4);
            } else {
                indicator.setRadius(4f);
            }

            indicator.setPageColor(getResources().getColor(R.color.blue_black));
            indicator.setFillColor(0xFF5AD3C0);
        } else {
            noPhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from the map-ready callback. It fills the logo, contacts, titles and address, and reads
     * the coordinates that enableMapSetup checks next.
     */
    private void bindPracticeDetails() {
        if (practiceProfile == null) {
            return;
        }

        if (practiceProfile.getOfficeInfo() == null) {
            return; //No office info available
        }

        if (!TextUtils.isEmpty(practiceProfile.getOfficeInfo().getOrgLogoURL())) {
            Glide.with(logoView).load(practiceProfile.getOfficeInfo().getOrgLogoURL()).into(logoView);
        } else {
            tvNoLogo.setVisibility(View.VISIBLE);
        }

        // Without a contact block, the contact texts keep their layout values and officeAddress is
        // not updated, so the second location line gets whatever it held before (null at first).
        if (practiceProfile.getOfficeInfo().getOfficeContact() != null) {
            officePhone = practiceProfile.getOfficeInfo().getOfficeContact().getOfficePhone();
            officeFax = practiceProfile.getOfficeInfo().getOfficeContact().getOfficeFax();
            officeEmail = practiceProfile.getOfficeInfo().getOfficeContact().getOfficeEmail();
            officeWebsite = practiceProfile.getOfficeInfo().getOfficeContact().getOfficeWebsite();
            officeAddress = practiceProfile.getOfficeInfo().getAddress1();

            officePhoneView.setText(resolveText(officePhone, R.string.not_updated_yet));
            officeFaxView.setText(resolveText(officeFax, R.string.not_updated_yet));
            officeEmailView.setText(resolveText(officeEmail, R.string.not_updated_yet));
            officeWebView.setText(resolveText(officeWebsite, R.string.not_updated_yet));
        }

        latitude = practiceProfile.getOfficeInfo().getLatitude();
        longitude = practiceProfile.getOfficeInfo().getLongitude();

        TextView tvToolbarTitle = headerView.findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(practiceProfile.getOfficeInfo().getOrgName());
        tvLocation1.setText(practiceProfile.getOfficeInfo().getOrgName());
        tvLocation2.setText(officeAddress);

        orgNameView.setText(practiceProfile.getOfficeInfo().getOrgName());

        // Uses the same zero rule as enableMapSetup, so a marker appears exactly when map clicks
        // are enabled.
        if (latitude != 0 && longitude != 0) {
            addMapMarker();
        }
    }

    /**
     * Only reached from bindPracticeDetails inside the map-ready callback, so googleMap is set. It
     * centres on the office at zoom level 12.
     */
    private void addMapMarker() {
        googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.profile_location_icon_green)));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
    }

    /**
     * The progress shown here is hidden in the continuation. On failure, the try-again button
     * calls this method again, so retries repeat until a load succeeds. A cancelled task with no
     * error passes a null message.
     */
    private void loadCountries() {
        showProgress();

        ProviderDataLoader.fetchCountries().continueWith(new Continuation<CountryModelResponse, Void>() {
            @Override
            public Void then(Task<CountryModelResponse> task) throws Exception {
                hideProgress();

                if (ActionFragment.isFailedOrCancelled(task)) {
                    DialogUtils.createTryAgainAlert(getActivity(), task.getError() != null ? task.getError().getMessage() : null, new DialogUtils.ButtonCallback() {

                        @Override
                        public void onButtonClick(DialogInterface dialog, int id) {
                            loadCountries();
                        }
                    });
                } else {
                    // Stores the country list in the shared data store under key 1, then sets the
                    // flag that onContentViewCreated checks.
                    GlobalDataStore.INSTANCE.addGlobalData(1, task.getResult().getCountryList());
                    countriesLoaded = true;

                    setupPhotoSlider();

                    // Skipped once enableMapSetup has run for a real location; initMapFragment
                    // also returns early if a map is already held.
                    if (!mapInitialized) {
                        initMapFragment();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Mode 2: sends the invitation code with the base class's token and user id.
     * AddPracticeCallback hides the progress and pops the screens. requireNonNull throws if the
     * request helper is not set.
     */
    void addPracticeFromInvitation() {
        showProgress();

        AddPracticeCallback callback = new AddPracticeCallback(this, Objects.requireNonNull(lifecycleHelper));

        createApi(callback).addPracticeFromInvitationCode(invitationCode, tokenValue, userId, callback);
    }

    /**
     * Mode 3: joins by office id rather than invitation code, and JoinPracticeCallback handles the
     * reply.
     */
    void joinPractice2() {
        showProgress();

        JoinPracticeCallback callback = new JoinPracticeCallback(this, Objects.requireNonNull(lifecycleHelper));

        createApi(callback).joinPractice(practiceProfile.getOfficeInfo().getOfficeID(), tokenValue, userId, callback);
    }

    @Override
    protected void onKeyBackPress() {
        // Hides an open keyboard before the base class handles the back press.
        if (KeyboardUtils.isKeyboardOpen(getActivity())) {
            KeyboardUtils.hideKeyboardFromFocus(getActivity());
        }

        super.onKeyBackPress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 100 is the CALL_PHONE request made in onClick; a denial or an empty result array
            // dials nothing.
            case 100:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    dialOfficePhone();
                }
                break;
            default:
                break;
        }
    }

    private void dialOfficePhone() {
        // The character class removes everything except digits, plus signs and literal '|'
        // characters; for example, "+1 (555) 010-0199" becomes "+15550100199".
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + officePhone.replaceAll("[^0-9|\\+]", "")));

        startActivity(callIntent);
    }

    //Opens maps screen to show the location (pin it)
    private void openMapsApp() {
        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals; for example,
        // 40.5 and -73.25 give "geo:40.500000,-73.250000?q=40.500000,-73.250000(address)".
        String locationStr = String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude, officeAddress);
        Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationStr));

        try {
            getActivity().startActivity(locationIntent);
        } catch (ActivityNotFoundException e) {
            //in case no maps app is installed
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_google_map_install), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                onKeyBackPress();
                break;

            case R.id.tv_confirm_invitation:
                if (confirmMode == 1) {
                    // Mode 1 moves on to account creation instead of calling the API; the event
                    // below is logged for every mode.
                    pushFragmentWithDefaults(CreateAccountFragment.newInstance(1,
                            invitationCode, referralCode));
                } else if (confirmMode == 2) {
                    //Call API to add this practice to this user
                    addPracticeFromInvitation();
                } else if (confirmMode == 3) {
                    joinPractice2();
                }

                logEvent("Confirm_Invitation");
                break;

            case R.id.tv_profile_office_phone:
                if (!TextUtils.isEmpty(officePhone)) {
                    // From Android M the call waits for the permission result with code 100; older
                    // versions dial at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                    } else {
                        dialOfficePhone();
                    }
                }
                break;
            case R.id.tv_profile_office_email:
                if (!TextUtils.isEmpty(officeEmail)) {
                    EmailUtils.sendEmail(getActivity(), officeEmail, "", "");
                }
                break;
            case R.id.tv_profile_office_web:
                if (!TextUtils.isEmpty(officeWebsite)) {
                    if (!officeWebsite.startsWith("http://") && !officeWebsite.startsWith("https://")) {
                        officeWebsite = "http://" + officeWebsite;
                    }
                    String webAddress = officeWebsite;
                    pushFragmentWithDefaults(TermsPolicyFragment.newInstance(webAddress, webAddress, true));
                }
                break;
            case R.id.profile_bottom_layout:
                openMapsApp();
                break;
        }
    }


    /**
     * Builds one viewer item per photo URL, in slider order, and opens the viewer at the page last
     * tracked by the pager listener.
     */
    private void openPhotoViewer() {
        List<PhotoViewItem> collection = new ArrayList<>(practiceProfile.getOfficeInfo().getOfficePhotoURLs().size());
        PhotoViewItem photoViewItem;

        for (String imgUrl : practiceProfile.getOfficeInfo().getOfficePhotoURLs()) {
            photoViewItem = new PhotoViewItem();
            photoViewItem.setUrl(imgUrl);
            collection.add(photoViewItem);
        }

        pushFragmentWithDefaults(ImageDetailFragment.newInstance(collection, currentPhotoIndex,
                24));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Every slide opens the viewer at currentPhotoIndex rather than reading the clicked
        // slider.
        openPhotoViewer();
    }

    @Override
    protected String getSimpleClassName() {
        return "Practice Profile Page";
    }
}
