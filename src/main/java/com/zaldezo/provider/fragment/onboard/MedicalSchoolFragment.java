/*
 * Onboarding step where the user picks a country, then a medical school in that country, and saves
 * the school to the provider profile before the graduation-year step is pushed. A school can be
 * chosen through two spinners or through search screens opened from icons at the right end of two
 * text fields. Countries load once from onCreate and are shown behind a placeholder at index 0, so
 * position 0 means no country is chosen. Schools are fetched for the selected country whenever
 * needed, and each fetch replaces the school list. The spinner listeners keep the selected indexes
 * into the countries and schools lists that later requests read.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.MedicalSchool;
import com.zaldezo.provider.entity.response.profile.MedicalSchoolResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.profile.CountryAdapter;
import com.zaldezo.provider.widget.adapter.profile.SchoolAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MedicalSchoolFragment extends ActionBarFragment implements View.OnClickListener {



    /**
     * Holds the placeholder at index 0 followed by the loaded countries; it is the same list the
     * country adapter shows.
     */
    private ArrayList<CountryModelResponse.Country> countries;
    private CountryAdapter countryAdapter;

    private SchoolAdapter schoolAdapter;
    private ArrayList<MedicalSchool> schools;

    @BindView(R.id.tv_continues)
    TextView tvContinues;

    @BindView(R.id.sp_medical_school_country)
    Spinner spCountry;

    @BindView(R.id.sp_medical_school)
    Spinner spSchool;

    @BindView(R.id.tv_country)
    EditText tvCountry;

    @BindView(R.id.tv_medical_school)
    TextView tvMedicalSchool;

    @BindView(R.id.medical_school_layout)
    View medicalSchoolLayout;


    /**
     * Spinner positions, so a country index of 0 points at the placeholder.
     */
    private int selectedCountryIndex;
    private int selectedSchoolIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadCountries();

        // Records onboarding step 2 as reached.
        UserPreferences.INSTANCE.saveStateOnBoard(2);

    }


    private void setupAdapters(){

        // The adapters keep these list objects, so later updates clear and refill them in place
        // rather than replacing them.
        countries = new ArrayList<>();
        countryAdapter = new CountryAdapter(getActivity(),countries);

        schools = new ArrayList<>();
        schoolAdapter = new SchoolAdapter(getActivity(),schools);

        spCountry.setAdapter(countryAdapter);
        spSchool.setAdapter(schoolAdapter);


    }



    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, rootView);

        setupAdapters();

        headerView.findViewById(R.id.iv_toolbar_right1).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_toolbar_right2).setVisibility(View.GONE);
        ((TextView)headerView.findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.medical_school_label));
        // The back arrow is hidden, matching onKeyBackPress, which ignores the back key on this
        // step.
        headerView.findViewById(R.id.iv_toolbar_back).setVisibility(View.GONE);

        medicalSchoolLayout.setOnClickListener(this);
        tvContinues.setOnClickListener(this);

        setupTouchListeners();

        setupSpinnerListeners();

    }


    private void setupSpinnerListeners(){

        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedCountryIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Every touch is consumed unless it is a finger-up with a real country chosen; in that
        // case schools are fetched and the touch passes on to the spinner.
        spSchool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction()== MotionEvent.ACTION_UP){
                    // Position -1 means the spinner has no selection, and 0 is the placeholder.
                    if(spCountry.getSelectedItemPosition()!=0 && spCountry.getSelectedItemPosition()!=-1){

                        /**
                         * We can get school request here for spinner
                         */

                        fetchSchools(true);

                        return false;
                    }
                }

                return true;
            }
        });


        spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedSchoolIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    @Override
    public void onClick(View view) {


        switch (view.getId()){

            case R.id.medical_school_layout:

                // Tapping the school area fetches schools only once a real country is chosen; the
                // event is logged either way.
                if(spCountry.getSelectedItemPosition()!=0 && spCountry.getSelectedItemPosition()!=-1){

                    fetchSchools(true);

                }

                logEvent("Search_Medical");

                break;

                case R.id.tv_continues:

                /**
                 * User need to go next screen;
                 */


                if(spCountry.getSelectedItemPosition()==0){
                    // With the placeholder still selected, the country spinner is opened instead
                    // of going on.
                    spCountry.performClick();
                }

                else {
                    // No school is selected yet, so the list is fetched and the school spinner
                    // opens when it arrives.
                    if (spSchool.getSelectedItemPosition() == -1) {
                        fetchSchools(true);
                    } else {
                        // A school is selected, so it is saved and the flow moves on.
                        saveSchoolSelection();
                    }
                }


                logEvent("Tap_Continue");

                break;


        }


    }

    /**
     * The back key is ignored on this onboarding step.
     */
    @Override
    protected void onKeyBackPress() {

        //do nothing in case of onboarding
    }

    @Override
    protected boolean shouldInterceptTouch(MotionEvent event) {
        return super.shouldInterceptTouch(event);
    }

    private void setupTouchListeners(){


        tvCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;


                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger-up counts as a tap on the icon when its raw x is at or past the
                    // view's right edge minus the icon's width.
                    if(event.getRawX() >= (tvCountry.getRight() -  tvCountry.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {

                        // Opens the country search for result with request code 2, passing the
                        // list including its placeholder.
                        addFragmentForResult(SearchCountryFragment.newInstance(countries), 2);

                        logEvent("Search_Country");

                        return true;
                    }
                }

                return false;
            }
        });


        tvMedicalSchool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (tvMedicalSchool.getRight() -  tvMedicalSchool.getCompoundDrawables()[2].getBounds().width()))
                    {

                        if(spCountry.getSelectedItemPosition()!=0 && spCountry.getSelectedItemPosition()!=-1){

                            // false makes the fetch open the school search screen instead of the
                            // spinner.
                            fetchSchools(false);

                        }
                        else {
                            showErrorMessage(getString(R.string.medical_school_country_emtpy));
                        }



                        return true;
                    }
                }

                return false;

            }
        });



    }


    private void loadCountries(){

        showProgress();

        // continueWith runs on success, failure and cancellation alike, so progress is hidden on
        // every path.
        ProviderDataLoader.fetchCountriesForDegree().continueWith(new Continuation<CountryModelResponse, Void>() {
            @Override
            public Void then( Task<CountryModelResponse> task) throws Exception {

                hideProgress();

                if (!ActionFragment.isFailedOrCancelled(task)) {

                    // The country list is cached in GlobalDataStore before being shown.
                    GlobalDataStore.INSTANCE.addGlobalData(15, task.getResult().getCountryList());

                    showCountries(task.getResult().getCountryList());


                } else {


                    // Retrying reruns loadCountries, which shows progress again and repeats the
                    // whole load.
                    final DialogUtils.ButtonCallback callback = new DialogUtils.ButtonCallback() {

                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {

                            loadCountries();

                        }
                    };

                    // The dialog gets a null message when the task carries no error.
                    DialogUtils.createTryAgainAlert(getActivity(), task.getError() != null ? task.getError().getMessage() : null, callback);



                }


                return null;
            }
        });
    }

    /**
     * isFromSpinner picks what follows a successful fetch: open the school spinner with the new
     * list, or open the school search screen.
     */
    private void fetchSchools(final boolean isFromSpinner){


        showProgress();

        RequestManager.RequestCallback<MedicalSchoolResponse> schoolResponseCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<MedicalSchoolResponse>() {

            @Override
            public void onSuccess(MedicalSchoolResponse schoolResponse, Response response) {

                hideProgress();

                if (schoolResponse.isSuccess()) {

                    if(isFromSpinner){
                        showSchools(schoolResponse.getMedSchoolList());

                        // Opening the spinner after refilling it shows the fresh list at once.
                        spSchool.performClick();

                    }
                    else{

                        showSchools(schoolResponse.getMedSchoolList());
                        // The search screen gets the same school list and uses request code 2,
                        // like the country search.
                        addFragmentForResult(SearchMedicalSchoolFragment.newInstance(schoolResponse.getMedSchoolList()), 2);

                    }


                }  else {

                    showErrorMessage(schoolResponse.getMessage());

                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);

            }
        };


        // Schools are requested for the country at selectedCountryIndex, which the spinner
        // listener keeps current.
        createApi(schoolResponseCallback).getMedicalSchoolList(
                countries.get(selectedCountryIndex).getCountryID(),
                schoolResponseCallback);

    }

    private void saveSchoolSelection(){

        showProgress();

        RequestManager.RequestCallback<ResultResponse> profileCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {

            @Override
            public void onSuccess(ResultResponse profileResponse, Response response) {

                hideProgress();

                if (profileResponse.isSuccess()) {

                    // Pushes the graduation-year step after the school is saved.
                    pushFragmentWithDefaults(GraduationYearFragment.newInstance());


                }  else {

                    showErrorMessage(profileResponse.getMessage());

                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);

            }
        };



        // Saves the ID of the school at selectedSchoolIndex under the profile key MedSchool.
        createApi(profileCallback).saveProviderProfile(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(),"MedSchool", String.valueOf(schools.get(selectedSchoolIndex).getMedSchoolID()),
                profileCallback);

    }




    private void showCountries(List<CountryModelResponse.Country> countries){

        // Refills the adapter's own list: placeholder first, then the loaded countries, so loaded
        // country positions start at 1.
        this.countries.clear();
        /*
          add default country.
         */

        CountryModelResponse.Country country = new CountryModelResponse.Country(0,"","");

        this.countries.add(country);

        this.countries.addAll(countries);

        countryAdapter.notifyDataSetChanged();

    }

    /**
     * indexOf finds the country through its equals method; changing the spinner selection calls
     * the listener, which updates selectedCountryIndex.
     */
    public void selectCountry(CountryModelResponse.Country country){

        spCountry.setSelection(countries.indexOf(country));

    }

    /**
     * Changing the spinner selection calls its listener, which updates selectedSchoolIndex.
     */
    public void selectSchool(MedicalSchool school){

        spSchool.setSelection(schools.indexOf(school));

    }

    private void showSchools(ArrayList<MedicalSchool> schools){

        // The list has no placeholder, so school positions match the fetched list directly.
        this.schools.clear();

        this.schools.addAll(schools);

        schoolAdapter.notifyDataSetChanged();

    }




    @Override
    protected String getSimpleClassName() {
        return "Medical School page";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medical_school;
    }

}
