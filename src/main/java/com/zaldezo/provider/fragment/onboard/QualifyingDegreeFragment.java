/*
 * Loading is chained: onContentViewCreated calls loadProfile, whose success stores the profile and
 * then calls loadDegrees, so the profile is in place before the degree list is matched against it.
 * One progress indicator spans both requests and is hidden on the degree result or on either
 * failure. Continue saves the checked degree's id as the "MedDegree" profile field and then
 * branches on the stored profile. The degrees list is shared with the adapter and refilled in
 * place.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.DegreeResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.widget.adapter.profile.DegreeAdapter;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Onboarding step that picks the qualifying degree (mode 1 during onboarding, 2 when resumed at
 * state 4). A profile still without a medical school goes on to the school and graduation-year
 * steps, which come back here; otherwise the specialties follow.
 */
public class QualifyingDegreeFragment extends ActionBarFragment implements View.OnClickListener {

    private int mode;
    /**
     * The adapter holds this same list, so clearing and refilling it followed by
     * notifyDataSetChanged refreshes the rows without a new adapter.
     */
    private final ArrayList<DegreeResponse.Degree> degrees = new ArrayList<>();
    private ListView degreeList;
    private ProviderProfileResponse profile;

    public static QualifyingDegreeFragment newInstance(int mode) {
        QualifyingDegreeFragment fragment = new QualifyingDegreeFragment();
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Onboarding state 4 is saved every time this fragment is created, marking this step as
        // the one to resume at.
        UserPreferences.INSTANCE.saveStateOnBoard(4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qualifying_degree;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        getTitleView().setText(R.string.qualifying_degree_label);
        getBackButton().setVisibility(View.INVISIBLE);
        degreeList = contentView.findViewById(R.id.list_degree);
        // Single choice mode lets onClick read the one selection through getCheckedItemPosition.
        degreeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        degreeList.setAdapter(new DegreeAdapter(getContext(), degrees));
        contentView.findViewById(R.id.tv_continues).setOnClickListener(this);
        loadProfile();
    }

    private void loadProfile() {
        showProgress();
        RequestManager.RequestCallback<ProviderProfileResponse> callback = lifecycleHelper.new RequestCallback<ProviderProfileResponse>() {
            @Override
            public void onSuccess(ProviderProfileResponse result, Response response) {
                profile = result;
                // The degrees are requested only after the profile arrives, and progress stays
                // visible across both calls.
                loadDegrees();
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        createApi(callback).getDoctorProfile(tokenValue, userId, callback);
    }

    private void loadDegrees() {
        String country = UserPreferences.INSTANCE.getCountry();
        // No stored country gives 0, which is sent as the string "0"; otherwise the id is read
        // from the stored country JSON.
        long countryId = TextUtils.isEmpty(country) ? 0
                : new Gson().fromJson(country, CountryModelResponse.Country.class).getCountryID();
        RequestManager.RequestCallback<DegreeResponse> callback = lifecycleHelper.new RequestCallback<DegreeResponse>() {
            @Override
            public void onSuccess(DegreeResponse result, Response response) {
                hideProgress();
                // A successful answer with a null list is handled like a failure and shows the
                // answer's message.
                if (result.isSuccess() && result.getMedDegreeList() != null) {
                    degrees.clear();
                    degrees.addAll(result.getMedDegreeList());
                    ((DegreeAdapter) degreeList.getAdapter()).notifyDataSetChanged();
                    // Every degree whose id equals the profile's is checked; in single choice mode
                    // each call replaces the previous one, so the last match stays checked.
                    for (int i = 0; i < degrees.size(); i++) {
                        if (degrees.get(i).getMedDegreeID() == profile.getMedDegreeID()) {
                            degreeList.setItemChecked(i, true);
                        }
                    }
                } else {
                    showErrorMessage(result.getMessage());
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        createApi(callback).getDegreeList(String.valueOf(countryId), UserPreferences.INSTANCE.getRoleType(), callback);
    }

    @Override
    public void onClick(View v) {
        int position = degreeList.getCheckedItemPosition();
        // INVALID_POSITION means nothing is selected; the size check also rejects a position that
        // no longer exists in the list.
        if (position == ListView.INVALID_POSITION || position >= degrees.size()) {
            showErrorResource(R.string.qualifying_degree_empty);
            return;
        }
        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback = lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse result, Response response) {
                hideProgress();
                if (!result.isSuccess()) {
                    showErrorMessage(result.getMessage());
                } else if (profile == null || profile.getMedSchool() == null) {
                    // A profile that was never loaded counts the same as one without a medical
                    // school and leads to the school step.
                    pushFragmentWithDefaults(new MedicalSchoolFragment());
                } else {
                    getNavigator().replaceRoot(SelectSpecialitiesFragment.newInstance(2), false, 1);
                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };
        // The selected degree id is sent as a string under the field name "MedDegree".
        createApi(callback).saveProviderProfile(tokenValue, userId, "MedDegree",
                String.valueOf(degrees.get(position).getMedDegreeID()), callback);
    }

    @Override
    protected String getSimpleClassName() {
        return "Qualifying Degree";
    }
}
