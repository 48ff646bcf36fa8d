/*
 * Lets a provider edit their profile: name, title, gender, medical school country and school,
 * graduation year, qualifying degree and spoken languages. The form is filled once from the
 * profile held in GlobalDataStore under key 7. Country and language lists come from keys 15 and
 * 11, and ProviderDataLoader fetches them when they are absent. Picker screens report back through
 * onDeliverResult, and the picked country and school are stored as view tags that
 * countryIdForSchool and submitProfile read ahead of the profile's values. A label showing "---"
 * marks an unset value that validateForm rejects, while hasChanges and the three length watchers
 * decide whether leaving first asks to save.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.CountryModelResponse.Country;
import com.zaldezo.base.entity.response.DegreeResponse;
import com.zaldezo.base.entity.response.DegreeResponse.Degree;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager.RequestCallback;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.MedicalSchool;
import com.zaldezo.provider.entity.response.profile.MedicalSchoolResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse.Language;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.onboard.SearchCountryFragment;
import com.zaldezo.provider.fragment.onboard.SearchMedicalSchoolFragment;
import com.zaldezo.provider.fragment.onboard.SelectSpokenLanguagesFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.ViewClickHelper;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.SpinnerDetectUserClickItem;
import com.zaldezo.provider.widget.adapter.profile.DegreeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementing View.OnClickListener lets one onClick serve both the ButterKnife-bound views and
 * the qualifying degree label, which is wired by hand once the form is filled.
 */
public class EditProfileFragment extends AbstractHomeFragment implements View.OnClickListener {

    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.edt_title)
    EditText edtTitle;
    /**
     * This spinner type reports through isFromUser whether a selection came from the user; only
     * those selections set hasChanges, so selections made by the code here do not count as edits.
     */
    @BindView(R.id.sp_gender)
    SpinnerDetectUserClickItem spGender;
    @BindView(R.id.tv_country_medical_school)
    TextView tvCountryMedicalSchool;
    @BindView(R.id.tv_medical_school)
    TextView tvMedicalSchool;
    /**
     * The spinner holds the year list, while tvGraduationYear is the visible label that mirrors
     * its choice; submitProfile sends the label's text, not the spinner's position.
     */
    @BindView(R.id.sp_graduation_year)
    SpinnerDetectUserClickItem spGraduationYear;
    @BindView(R.id.tv_graduation_year)
    TextView tvGraduationYear;
    @BindView(R.id.tv_languages_spoken)
    TextView tvLanguagesSpoken;
    @BindView(R.id.tv_qualifying_degree)
    TextView tvQualifyingDegree;
    @BindView(R.id.sp_qualifying_degree)
    SpinnerDetectUserClickItem spQualifyingDegree;

    /**
     * Holds 70 year strings in ascending order, built by populateGraduationYears; both the year
     * adapter and the year listener index into this same list.
     */
    private ArrayList<String> graduationYears;

    private LengthLimitTextWatcher firstNameWatcher;
    private LengthLimitTextWatcher lastNameWatcher;
    private LengthLimitTextWatcher titleWatcher;
    /**
     * Set by user spinner picks and by any picker result; typed edits are tracked separately by
     * the three watchers, and handleBack checks all four.
     */
    private boolean hasChanges;
    /**
     * Save prompt created on first need in handleBack and reused on later back presses.
     */
    private AlertDialog dialog;

    /**
     * Backing list of degreeAdapter. It first holds only the profile's own degree, and loadDegrees
     * later refills it in place. Spinner positions index this list, so it must stay the instance
     * the adapter was built with.
     */
    ArrayList<Degree> degrees = new ArrayList<>();
    DegreeAdapter degreeAdapter;

    /**
     * Guards the one-time fill in setInternalChange so a later internal change does not add
     * listeners or degrees a second time.
     */
    private boolean dataLoaded = false;

    public static EditProfileFragment newInstance() {
        Bundle bundle = new Bundle();
        EditProfileFragment fragment = new EditProfileFragment();

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the countries-for-degree list and adapts the outcome to a Task<Void>: success
     * resolves with null, and failure or cancellation sets the task's error and shows a try-again
     * alert on the screen's activity. The shown caller then reads the list from GlobalDataStore
     * key 15 instead of from this task.
     */
    public static Task<Void> pushFragmentWithDefaults(BaseScreenFragment screen) {
        final TaskCompletionSource completionSource = new TaskCompletionSource<>();

        ProviderDataLoader.fetchCountriesForDegree().continueWith(new Continuation<CountryModelResponse, Void>() {
            @Override
            public Void then(Task<CountryModelResponse> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    // The error is set before the alert appears, so continuations chained on the
                    // returned task run without waiting for the user; tapping try again calls this
                    // whole method again for the same screen.
                    completionSource.trySetError(task.getError());

                    DialogUtils.createTryAgainAlert(screen.getActivity(), task.getError().getMessage(), new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            pushFragmentWithDefaults(screen);
                        }
                    }).show();
                } else {
                    completionSource.trySetResult((Object) null);
                }

                return null;
            }
        });

        return completionSource.getTask();
    }

    /**
     * Same adapter pattern as pushFragmentWithDefaults, but the fetch goes through fetchCountries;
     * on failure, try again re-runs loadCountries.
     */
    public static Task<Void> loadCountries(BaseScreenFragment screen) {
        final TaskCompletionSource completionSource = new TaskCompletionSource<>();
        ProviderDataLoader.fetchCountries().continueWith(new Continuation<CountryModelResponse, Void>() {
            @Override
            public Void then(Task<CountryModelResponse> task) throws Exception {
                if (ActionFragment.isFailedOrCancelled(task)) {
                    completionSource.trySetError(task.getError());

                    DialogUtils.createTryAgainAlert(screen.getActivity(), task.getError().getMessage(), new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            loadCountries(screen);
                        }
                    }).show();
                } else {
                    completionSource.trySetResult((Object) null);
                }

                return null;
            }
        });

        return completionSource.getTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createHeader(LayoutInflater inflater, ViewGroup headerContainer) {
        // attachToRoot is false, so the returned header is not yet added to headerContainer.
        return inflater.inflate(R.layout.widget_top_bar2, headerContainer, false);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Binding against rootView makes every @BindView field usable from here on;
        // setInternalChange relies on that.
        ButterKnife.bind(this, rootView);

        ImageView ivCLose = rootView.findViewById(R.id.iv_toolbar_close);
        // The toolbar close icon is swapped for a back arrow, but its click still reaches the
        // iv_toolbar_close case and goes through handleBack.
        ivCLose.setImageResource(R.drawable.ic_back_dark);

        TextView tvTitle = rootView.findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(R.string.fragment_setting_edit_profile);

        // The watchers are created here but attached only after setInternalChange has set the
        // prefilled text. setText before addTextChangedListener does not notify a listener, so the
        // loaded values pass none of these watchers.
        firstNameWatcher = new LengthLimitTextWatcher(edtFirstName);
        lastNameWatcher = new LengthLimitTextWatcher(edtLastName);
        titleWatcher = new LengthLimitTextWatcher(edtTitle);
    }

    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);

        // For example, calls of true, then false, then true fill the form once: the first sets
        // dataLoaded, the second fails internalChange, and the third fails !dataLoaded.
        if (internalChange && !dataLoaded) {
            dataLoaded = true;
        } else {
            return;
        }

        // Fill profile info
        ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
        // Without a profile under key 7, the else branch shows a network error alert whose OK
        // button closes this screen.
        if (profile != null) {
            edtFirstName.setText(profile.getFirstName());
            edtLastName.setText(profile.getLastName());
            edtTitle.setText(profile.getTitle());

            edtFirstName.addTextChangedListener(firstNameWatcher);
            edtLastName.addTextChangedListener(lastNameWatcher);
            edtTitle.addTextChangedListener(titleWatcher);

            // gender
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.gender_arrays, R.layout.simple_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spGender.setAdapter(adapter);
            // The gender check ignores case, so "m" or "M" selects position 0, and any other
            // value, null included, selects 1. submitProfile maps position 0 back to "M" and every
            // other position to "F".
            if ("M".equalsIgnoreCase(profile.getGender())) {
                spGender.selectPosition(0, false);
            } else {
                spGender.selectPosition(1, false);
            }
            // The selected view is given the demi-bold style here and again in the listener after
            // each change, so the shown choice keeps that style.
            TextView tv = (TextView) spGender.getSelectedView();
            tv.setTextAppearance(getContext(), R.style.DemiBoldTextStyle);

            // The listener is attached 100 ms after setup. It logs Tap_Gender on every callback it
            // receives, but only a user pick sets hasChanges.
            spGender.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spGender.setOnItemSelectedListener(new SpinnerDetectUserClickItem.OnUserItemSelectedListener() {
                        @Override
                        public void onUserItemSelected(AdapterView<?> parent, View view, int position, long id, boolean isFromUser) {
                            logEvent("Tap_Gender");
                            TextView tv = (TextView) spGender.getSelectedView();
                            tv.setTextAppearance(getContext(), R.style.DemiBoldTextStyle);

                            if (isFromUser) {
                                hasChanges = true;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }, 100);

            // graduation year
            populateGraduationYears();
            ArrayAdapter<String> grduatingAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_item, graduationYears);
            grduatingAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spGraduationYear.setAdapter(grduatingAdapter);

            // Medical school
            MedicalSchool medicalSchool = profile.getMedSchool();

            // The case when first load the country is null.
            ArrayList<Country> countryList = (ArrayList<Country>) GlobalDataStore.INSTANCE.getGlobalData(15);
            // Uncached path. Countries are fetched first, and the country name is shown from the
            // freshly cached list only on success. continueWithTask then runs loadLanguages
            // whatever the country fetch's outcome, and createResultHandler receives the final
            // task. The language cache is not consulted on this path, so languages are always
            // fetched.
            if (countryList == null) {
                showProgress();
                pushFragmentWithDefaults(this).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (!ActionFragment.isFailedOrCancelled(task)) {
                            ArrayList<Country> countryList = (ArrayList<Country>) GlobalDataStore.INSTANCE.getGlobalData(15);
                            showMedicalSchoolCountry(medicalSchool, countryList);
                        }
                        return null;
                    }
                }).continueWithTask(new Continuation<Void, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<Void> task) throws Exception {
                        return loadLanguages();
                    }
                }).continueWith(createResultHandler());
            } else {
                // The case when the country is cached
                showMedicalSchoolCountry(medicalSchool, countryList);

                // Spoken Language
                ArrayList<Language> languageList = (ArrayList<Language>) GlobalDataStore.INSTANCE.getGlobalData(11);
                if (languageList == null) {
                    showProgress();

                    loadLanguages().continueWith(createResultHandler());
                } else {
                    showSpokenLanguages(profile.getSpokenLanguageCodes());
                }
            }

            // With a school present, the name and year come from the profile. The year string is
            // looked up in the adapter to move the spinner, but the label takes the profile's
            // value directly rather than reading it back from the spinner.
            if (medicalSchool != null) {
                int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
                tvMedicalSchool.setText(medicalSchool.getName());
                String sel = String.valueOf(medicalSchool.getGraduationYear());
                int position = grduatingAdapter.getPosition(sel);
                spGraduationYear.selectPosition(position, false);
                tvGraduationYear.setText(sel);
                tvMedicalSchool.setTextColor(color);
                tvGraduationYear.setTextColor(color);
            } else {
                // "---" is the placeholder that validateForm treats as unset, so a profile without
                // a school cannot be saved until a school and year are chosen.
                tvMedicalSchool.setText("---");
                tvGraduationYear.setText("---");
                int color = ViewClickHelper.getColor(getContext(), R.color.gray);
                tvMedicalSchool.setTextColor(color);
                tvGraduationYear.setTextColor(color);
            }

            // Attached after the same 100 ms delay. Every callback copies the picked year into the
            // label and turns it green, but only user picks set hasChanges.
            spGraduationYear.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spGraduationYear.setOnItemSelectedListener(new SpinnerDetectUserClickItem.OnUserItemSelectedListener() {
                        @Override
                        public void onUserItemSelected(AdapterView<?> parent, View selectedView, int position, long id, boolean isFromUser) {
                            if (isFromUser) {
                                hasChanges = true;
                            }

                            int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
                            tvGraduationYear.setTextColor(color);
                            // position indexes graduationYears, the same list the adapter wraps,
                            // so the label always shows the spinner's current string.
                            tvGraduationYear.setText(graduationYears.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }, 100);

            // Degree
            Degree degree = new Degree();
            degree.setMedDegreeID(profile.getMedDegreeID());
            String label = profile.getMedDegree();
            degree.setName(label);
            degrees.add(degree);
            degreeAdapter = new DegreeAdapter(getContext(), degrees);
            spQualifyingDegree.setAdapter(degreeAdapter);

            // A null degree name shows "---" in gray, and validateForm then blocks saving until a
            // degree is picked.
            if (label != null) {
                int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
                tvQualifyingDegree.setTextColor(color);
                tvQualifyingDegree.setText(label);
            } else {
                int color = ViewClickHelper.getColor(getContext(), R.color.gray);
                tvQualifyingDegree.setTextColor(color);
                tvQualifyingDegree.setText("---");
            }

            spQualifyingDegree.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spQualifyingDegree.setOnItemSelectedListener(new SpinnerDetectUserClickItem.OnUserItemSelectedListener() {
                        @Override
                        public void onUserItemSelected(AdapterView<?> parent, View selectedView, int position, long id, boolean isFromUser) {
                            if (isFromUser) {
                                hasChanges = true;
                            }

                            int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
                            tvQualifyingDegree.setTextColor(color);
                            // position indexes degrees, which may by now be the server list that
                            // loadDegrees put in place.
                            tvQualifyingDegree.setText(degrees.get(position).getName());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.d("DEV_TAG", "NOTHING SELECT");
                        }
                    });
                }
            }, 100);

            // The degree label is not in the @OnClick list; wiring it here means taps reach the
            // tv_qualifying_degree case only after the form has been filled.
            tvQualifyingDegree.setOnClickListener(this);
        } else {
            // error loading profile
            DialogUtils.createAppOkAlert(getContext(), R.string.error_message_network, new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                    popFragment();
                }
            }).show();
        }
    }

    /**
     * Shows the country of the profile's school, or "---" in gray when there is no school. The tag
     * is left unset, so countryIdForSchool keeps falling back to the profile's school country.
     */
    private void showMedicalSchoolCountry(MedicalSchool medicalSchool, ArrayList<Country> countryList) {
        if (medicalSchool != null) {
            showCountryName(medicalSchool.getCountryID(), countryList);
        } else {
            int color = ViewClickHelper.getColor(getContext(), R.color.gray);
            tvCountryMedicalSchool.setTextColor(color);
            tvCountryMedicalSchool.setText("---");
        }
    }

    /**
     * A linear search by country id. The first match sets the name in dark green and stops the
     * loop; with no match, the label keeps whatever text and color it had.
     */
    private void showCountryName(long id, ArrayList<Country> countryList) {
        for (Country country : countryList) {
            if (id == country.getCountryID()) {
                int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
                tvCountryMedicalSchool.setTextColor(color);
                tvCountryMedicalSchool.setText(country.getName());
                break;
            }
        }
    }

    /**
     * If the calendar year is Y, current starts at Y-70 and the loop adds 70 strings, Y-70 through
     * Y-1, oldest first. The current year itself is not in the list.
     */
    private void populateGraduationYears() {
        graduationYears = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int current = calendar.get(Calendar.YEAR) - 70;
        for (int i = 1; i <= 70; i++) {
            graduationYears.add(String.valueOf(current));
            current++;
        }
    }

    /**
     * Fetches spoken languages and adapts the outcome to a Task<Void>. While the fragment is
     * active, progress is hidden and one of two things happens. A fault stores an ErrorResponse as
     * pending data and fails the task. Success re-reads the profile from key 7 and shows its
     * languages. showSpokenLanguages takes names from key 11, not from this task's result.
     */
    private Task<Void> loadLanguages() {
        final TaskCompletionSource completionSource = new TaskCompletionSource<>();

        // Load spoken languages
        ProviderDataLoader.fetchLanguages()
                .continueWith(new Continuation<LanguageListResponse, Object>() {
                    @Override
                    public Object then(Task<LanguageListResponse> task) throws Exception {
                        if (isFragmentActive()) {
                            hideProgress();
                            if (task.isFaulted()) {
                                setPendingData(new ErrorResponse(task.getError()));
                                completionSource.trySetError(task.getError());
                            } else {
                                ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                                showSpokenLanguages(profile.getSpokenLanguageCodes());
                                completionSource.trySetResult((Object) null);
                            }
                        } else {
                            // An inactive fragment resolves the task without touching any view, so
                            // a chain waiting on it can still finish.
                            completionSource.trySetResult((Object) null);
                        }

                        return null;
                    }
                });

        return completionSource.getTask();
    }

    /**
     * The outer loop runs over the cached language list, so names appear in that list's order, not
     * in the order of the codes, and codes are matched without regard to case. For example, codes
     * [fr, en] against a list holding English then French build "English, French, ". A code listed
     * twice adds its name twice.
     */
    private void showSpokenLanguages(List<String> codes) {
        if (codes != null && !codes.isEmpty()) {
            ArrayList<Language> languages = (ArrayList<Language>) GlobalDataStore.INSTANCE.getGlobalData(11);
            StringBuilder sb = new StringBuilder();

            for (Language language : languages) {
                for (String code : codes) {
                    if (code.equalsIgnoreCase(language.getLanguageCode())) {
                        sb.append(language.getName());
                        sb.append(",");
                        sb.append(" ");
                    }
                }
            }

            // This drops the trailing ", " left by the last match. If nothing matched, the builder
            // stays empty and the label shows blank text in dark green.
            if (sb.length() > 2) {
                sb.delete(sb.length() - 2, sb.length());
            }
            int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
            tvLanguagesSpoken.setTextColor(color);
            tvLanguagesSpoken.setText(sb.toString());
        } else {
            int color = ViewClickHelper.getColor(getContext(), R.color.gray);
            tvLanguagesSpoken.setTextColor(color);
            tvLanguagesSpoken.setText("---");
        }
    }

    /**
     * Fetches the degree list for the school's country and the user's role type. On success it
     * remembers the degree currently selected, refills the list, reselects that degree by id if
     * the new list has it, and then opens the dropdown.
     */
    private void loadDegrees() {
        showProgress();
        final RequestCallback<DegreeResponse> callback = lifecycleHelper.new RequestCallback<DegreeResponse>() {
            @Override
            public void onSuccess(DegreeResponse responseModel, Response response) {
                hideProgress();

                if (responseModel.isSuccess()) {
                    // The current selection is read before clear(), because afterward its position
                    // would point into the new list.
                    Degree selectedDegree = null;
                    if (spQualifyingDegree.getSelectedItemPosition() >= 0) {
                        selectedDegree = degrees.get(spQualifyingDegree.getSelectedItemPosition());
                    }

                    degrees.clear();
                    ArrayList<Degree> degreeList = responseModel.getMedDegreeList();
                    // The list is refilled in place because degreeAdapter holds this same
                    // instance; notifyDataSetChanged then redraws from it.
                    degrees.addAll(degreeList);
                    degreeAdapter.notifyDataSetChanged();

                    if (selectedDegree != null) {
                        for (Degree degree : degreeList) {
                            if (selectedDegree.getMedDegreeID() == degree.getMedDegreeID()) {
                                // degrees now holds the same elements in the same order as
                                // degreeList, so the index found in degreeList is also the spinner
                                // position. With no id match, no reselection is made.
                                spQualifyingDegree.selectPosition(degreeList.indexOf(degree), false);
                                break;
                            }
                        }
                    }

                    // The dropdown opens 200 ms after the refresh, so it shows the new list right
                    // after the tap.
                    spQualifyingDegree.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spQualifyingDegree.performClick();
                        }
                    }, 200);
                } else {
                    showErrorMessage(responseModel.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };

        // The country id goes over as a string here, while getMedicalSchoolList below takes the
        // long as is.
        createApi(callback).getDegreeList(String.valueOf(countryIdForSchool()), UserPreferences.INSTANCE.getRoleType(), callback);
    }

    /**
     * Fetches the medical schools for the school's country. On success it opens the search screen
     * with request code 2, and the chosen school comes back through onDeliverResult.
     */
    private void loadMedicalSchools() {
        showProgress();
        final RequestCallback<MedicalSchoolResponse> callback = lifecycleHelper.new RequestCallback<MedicalSchoolResponse>() {
            @Override
            public void onSuccess(MedicalSchoolResponse responseModel, Response response) {
                hideProgress();

                if (responseModel.isSuccess()) {
                    addFragmentForResult(SearchMedicalSchoolFragment.newInstance(responseModel.getMedSchoolList()), 2);
                } else {
                    showErrorMessage(responseModel.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };

        createApi(callback).getMedicalSchoolList(countryIdForSchool(), callback);
    }

    /**
     * A country picked on this screen, stored as the label's tag, takes precedence over the
     * profile's school country. The click handlers call the loaders only when the tag or the
     * profile's school is non-null, so the fallback runs only when a school exists.
     */
    private long countryIdForSchool() {
        Country country = (Country) tvCountryMedicalSchool.getTag();
        if (country == null) {
            ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
            return profile.getMedSchool().getCountryID();
        } else {
            return country.getCountryID();
        }
    }

    @OnClick({ R.id.tv_toolbar_right, R.id.iv_toolbar_close, R.id.tv_medical_school, R.id.tv_country_medical_school, R.id.tv_graduation_year, R.id.tv_languages_spoken })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save runs validateForm first; Tap_Save is logged and the profile submitted only when
            // every check passes.
            case R.id.tv_toolbar_right:
                if (validateForm()) {
                    logEvent("Tap_Save");
                    submitProfile();
                }

                break;
            case R.id.iv_toolbar_close:
                handleBack();
                break;
            case R.id.tv_country_medical_school: {
                logEvent("Tap_Country_Of_Medical_School");
                // The country search is seeded with the cached list from key 15.
                ArrayList<Country> countryList = (ArrayList<Country>) GlobalDataStore.INSTANCE.getGlobalData(15);
                BaseFragment fragment = (BaseFragment) SearchCountryFragment.newInstance(countryList);
                removeFragment(fragment);
                break;
            }
            // Choosing a school, a year or a degree all need a country to search in: either one
            // picked here or the one on the profile's school. With neither, the same error message
            // is shown.
            case R.id.tv_medical_school: {
                logEvent("Tap_Medical_School");
                ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                MedicalSchool medicalSchool = profile.getMedSchool();
                Country country = (Country) tvCountryMedicalSchool.getTag();
                if (medicalSchool == null && country == null) {
                    showErrorResource(R.string.fragment_edit_profile_msg_error_empty_select_medical_school_country);
                } else {
                    // Load medical schools
                    loadMedicalSchools();
                }

                break;
            }
            case R.id.tv_graduation_year: {
                logEvent("Tap_Graduation_Year");
                ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                MedicalSchool medicalSchool = profile.getMedSchool();
                Country country = (Country) tvCountryMedicalSchool.getTag();
                if (medicalSchool == null && country == null) {
                    showErrorResource(R.string.fragment_edit_profile_msg_error_empty_select_medical_school_country);
                } else {
                    // Tapping the year label opens the spinner's dropdown; the spinner listener
                    // then updates the label.
                    spGraduationYear.performClick();
                }

                break;
            }

            case R.id.tv_languages_spoken: {
                logEvent("Tap_Languages_Spoken");
                ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                List<String> codes = profile.getSpokenLanguageCodes();
                // Request code 3 matches the languages branch of onDeliverResult. The picker is
                // seeded with the profile's codes, not with any list picked earlier on this
                // screen.
                BaseFragment fragment = (BaseFragment) SelectSpokenLanguagesFragment.newInstance(3, codes);
                removeFragment(fragment);
                break;
            }

            case R.id.tv_qualifying_degree: {
                logEvent("Tap_Qualifying_Degreen");
                ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                MedicalSchool medicalSchool = profile.getMedSchool();
                Country country = (Country) tvCountryMedicalSchool.getTag();
                if (medicalSchool == null && country == null) {
                    showErrorResource(R.string.fragment_edit_profile_msg_error_empty_select_medical_school_country);
                } else {
                    // Load Degree
                    loadDegrees();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false.
     * Empty names and title come first, then any "---" placeholder, then lengths. For example, a
     * 46-character first name passes the emptiness check but fails the 45-character limit.
     */
    private boolean validateForm() {
        if (!hasText(edtFirstName)) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_empty_first_name, edtFirstName);
            return false;
        }

        if (!hasText(edtLastName)) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_empty_last_name, edtLastName);
            return false;
        }

        if (!hasText(edtTitle)) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_empty_title_name, edtTitle);
            return false;
        }

        if ("---".equalsIgnoreCase(tvMedicalSchool.getText().toString())) {
            showErrorResource(R.string.fragment_edit_profile_msg_error_empty_medical_school);
            return false;
        }

        if ("---".equalsIgnoreCase(tvQualifyingDegree.getText().toString())) {
            showErrorResource(R.string.fragment_edit_profile_msg_error_empty_qualifying_degree);
            return false;
        }

        if ("---".equalsIgnoreCase(tvGraduationYear.getText().toString())) {
            showErrorResource(R.string.fragment_edit_profile_msg_error_empty_graduation_year);
            return false;
        }

        if (edtFirstName.getText().toString().length() > 45) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_over_length_first_name, edtFirstName);
            return false;
        }

        if (edtLastName.getText().toString().length() > 45) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_over_length_last_name, edtLastName);
            return false;
        }

        if (edtTitle.getText().toString().length() > 50) {
            showErrorDialogForResource(R.string.fragment_edit_profile_msg_error_over_length_title_name, edtTitle);
            return false;
        }

        return true;
    }

    private void submitProfile() {
        showProgress();
        RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {

            @Override
            public void onSuccess(ResultResponse responseModel, Response response) {
                // After a successful update, the profile is fetched again so key 7 holds the saved
                // values, and the screen closes only if that fetch succeeds. Otherwise the error
                // is stored as pending data and the screen stays open. Progress is hidden in both
                // cases.
                if (responseModel.isSuccess()) {
                    ProviderDataLoader.fetchDoctorProfile(EditProfileFragment.this, userId).continueWith(new Continuation<ProviderProfileResponse, Void>() {
                        @Override
                        public Void then(Task<ProviderProfileResponse> task) throws Exception {
                            if (ActionFragment.isFailedOrCancelled(task)) {
                                setPendingData(new ErrorResponse(task.getError()));
                            } else {
                                popFragment();
                            }
                            hideProgress();

                            return null;
                        }
                    });
                } else {
                    hideProgress();
                    showErrorMessage(responseModel.getMessage());
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };

        // Update profile
        String gender = "M";
        if (spGender.getSelectedItemPosition() != 0) {
            gender = "F";
        }

        // The degree id comes from the spinner position in degrees, which is the profile's own
        // degree unless the server list was loaded and a pick made.
        Degree degree = degrees.get(spQualifyingDegree.getSelectedItemPosition());
        String degreeId = String.valueOf(degree.getMedDegreeID());

        // A school picked here (request code 2) takes precedence; otherwise the profile's school
        // id is sent. validateForm has already rejected a "---" school label before this runs.
        MedicalSchool medicalSchool = (MedicalSchool) tvMedicalSchool.getTag();
        String schoolId;
        if (medicalSchool != null) {
            schoolId = String.valueOf(medicalSchool.getMedSchoolID());
        } else {
            ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
            schoolId = String.valueOf(profile.getMedSchool().getMedSchoolID());
        }

        // The year is taken from the label text, which holds either the profile's year or the last
        // year picked in the spinner.
        String graduationYear = tvGraduationYear.getText().toString().trim();

        String firstName = edtFirstName.getText().toString().trim();
        String lastName = edtLastName.getText().toString().trim();
        String title = edtTitle.getText().toString().trim();
        createApi(callback).updateProviderProfile(
                tokenValue, userId,
                firstName, lastName,
                title,
                gender,
                graduationYear,
                degreeId, schoolId,
                callback);
    }

    @Override
    protected void onDeliverResult(int requestCode, int resultCode, Object result) {
        super.onDeliverResult(requestCode, resultCode, result);
        if (requestCode == 1) {
            // A new country is stored as the label's tag so countryIdForSchool and the click
            // checks use it instead of the profile's country.
            hasChanges = true;
            // Select country
            Country country = (Country) result;

            // Set country
            int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
            tvCountryMedicalSchool.setTextColor(color);
            tvCountryMedicalSchool.setText(country.getName());
            tvCountryMedicalSchool.setTag(country);

            // Reset
            tvMedicalSchool.setText("---");
            int gray = ViewClickHelper.getColor(getContext(), R.color.gray);
            tvMedicalSchool.setTextColor(gray);
            tvGraduationYear.setText("---");
            tvGraduationYear.setTextColor(gray);
            tvQualifyingDegree.setText("---");
            tvQualifyingDegree.setTextColor(gray);
        } else if (requestCode == 2) {
            hasChanges = true;

            // Medical school
            MedicalSchool medicalSchool = (MedicalSchool) result;
            // submitProfile reads this tag to send the chosen school's id.
            tvMedicalSchool.setTag(medicalSchool);

            // Set school
            tvMedicalSchool.setText(medicalSchool.getName());
            int color = ViewClickHelper.getColor(getContext(), R.color.dark_green);
            tvMedicalSchool.setTextColor(color);
        } else if (requestCode == 3) {
            hasChanges = true;

            // The picked codes are only displayed here; they are not stored back into the profile.
            List<String> codes = (List<String>) result;
            // Show selected languages
            showSpokenLanguages(codes);
        }
    }

    @Override
    protected void onKeyBackPress() {
        handleBack();
    }

    /**
     * The screen closes at once only when no spinner or picker change was recorded and none of the
     * three watchers reports an edit; otherwise the save prompt is shown.
     */
    private void handleBack() {
        if (!hasChanges && !firstNameWatcher.isEdited() && !lastNameWatcher.isEdited() && !titleWatcher.isEdited()) {
            popFragment();
        } else {
            // One dialog is built and kept, and the isShowing check stops a second back press from
            // showing it twice.
            if (dialog == null) {
                dialog = DialogUtils.createSaveAlert(getContext(), new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(DialogInterface d, int which) {
                        // The prompt is dismissed before acting. Positive saves only if validation
                        // passes, so a failed check leaves the screen open with its message.
                        // Negative closes the screen without saving.
                        d.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (validateForm()) {
                                submitProfile();
                            }
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            popFragment();
                        }
                    }
                });
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    protected String getSimpleClassName() {
        return "Edit Profile Screen";
    }
}
