/*
 * Lets a provider pick specialties from a server-loaded list, narrow the list with a search box
 * and submit the checked ones. createContent binds the views and sets the button label by mode.
 * onContentViewCreated starts the load and wires up the search field. Every load or filter pass
 * goes through showSpecialties, which rebuilds the list adapter and the alphabetical index.
 * Selection lives in the checked flag of the Specialty objects in allSpecialties, and
 * onContinueBtnClick joins those into a comma-separated ID string for the update request, then
 * either moves on to the spoken-languages screen (modes 2 and 3) or pops back.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.Specialty;
import com.zaldezo.provider.entity.response.profile.SpecialtyListResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.SectionIndexBar;
import com.zaldezo.provider.widget.adapter.profile.SpecialitiesAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectSpecialitiesFragment extends BaseScreenFragment {

    @BindView(R.id.layout_alphabetical)
    LinearLayout alphabeticalPanel;
    @BindView(R.id.btn_back)
    ImageView backBtn;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.btn_continue)
    TextView continueBtn;
    @BindView(R.id.edt_search)
    EditText mSearchView;
    @BindView(R.id.list_specialities)
    StickyListHeadersListView specialitiesListView;

    /**
     * Full loaded list; it stays null until a load returns a non-empty list, and both
     * filterSpecialties and onContinueBtnClick return early while it is null.
     */
    ArrayList<Specialty> allSpecialties;
    /**
     * When set, holds an earlier selection whose IDs are marked checked in the freshly loaded
     * list.
     */
    ArrayList<Specialty> specialties;

    /**
     * Chooses the behaviour. 1 labels the button as save and pops on success. 2 and 3 show the
     * continue label, hide the back button and advance to spoken languages on success. Only 2 also
     * records onboarding step 5.
     */
    int mode;

    /**
     * The mode is kept in a plain field, so a fragment built through the empty constructor has
     * mode 0, which matches none of the mode checks.
     */
    public static SelectSpecialitiesFragment newInstance(int authType) {
        SelectSpecialitiesFragment fragment = new SelectSpecialitiesFragment();
        fragment.mode = authType;
        return fragment;
    }

    public SelectSpecialitiesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only mode 2 writes onboarding state 5, so the other modes leave the saved onboarding
        // state as it is.
        if (this.mode == 2) {
            UserPreferences.INSTANCE.saveStateOnBoard(5);
        }
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_select_specialities, parent, false);

        // Binding has to run before the switch, which reads continueBtn and backBtn.
        ButterKnife.bind(SelectSpecialitiesFragment.this, view);

        // Any other mode keeps the label and back button defined in the layout.
        switch (mode) {
            case 1:
                continueBtn.setText(R.string.dialog_save);
                break;
            case 2:
            case 3:
                continueBtn.setText(R.string.login_continues_label);
                backBtn.setVisibility(View.INVISIBLE);
                break;
        }

        return view;
    }

    @Override
    protected void onContentViewCreated(View contentView) {

        // filterSpecialties ignores search input until this load has filled allSpecialties.
        loadSpecialties();
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rebuilds the adapter through
                // filterSpecialties.
                filterSpecialties(s.toString());
            }
        });
    }

    void loadSpecialties() {
        // The request is localised by the device language and the saved country code; progress is
        // shown first and hidden in both callbacks.
        String lang = Locale.getDefault().getLanguage();
        String countryCode = UserPreferences.INSTANCE.getCountryCode();

        showProgress();
        RequestManager.RequestCallback<SpecialtyListResponse> callback = this.lifecycleHelper.new RequestCallback<SpecialtyListResponse>() {
            @Override
            public void onSuccess(SpecialtyListResponse specialtyListResponse, Response response) {
                hideProgress();
                ArrayList<Specialty> specialtyList = specialtyListResponse.getSpecialtyList();
                // A null or empty result only hides progress, leaving allSpecialties and the
                // displayed list as they were.
                if (specialtyList != null && specialtyList.size() > 0) {
                    allSpecialties = specialtyList;

                    // Mark the specialties that were already selected
                    if (specialties != null) {
                        for (Specialty selected : specialties) {
                            for (Specialty loaded : specialtyList) {
                                // IDs are matched pairwise, so the work grows with the number of
                                // earlier selections times the number of loaded items.
                                if(selected.getSpecialtyID() == loaded.getSpecialtyID()){
                                    loaded.checked = true;
                                }
                            }
                        }
                    }

                    showSpecialties(allSpecialties);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        };

        createApi(callback).getSpecialtyList(lang, countryCode, this.tokenValue, this.userId, callback);
    }

    void showSpecialties(ArrayList<Specialty> items) {
        // A new adapter is built on every call, and the index bar is set up again from it, so the
        // letters always match the list currently shown.
        final SpecialitiesAdapter adapter = new SpecialitiesAdapter(getActivity(), items);
        specialitiesListView.setAdapter(adapter);

        SectionIndexBar.setupIndexBar(
                getActivity(),
                adapter,
                alphabeticalPanel,
                null,
                12f, null,
                new SectionIndexBar.OnSectionSelectedListener() {
                    @Override
                    public void onSectionSelected(int sectionIdx) {
                        // The section index is passed straight to setSelection as the list
                        // position to jump to.
                        specialitiesListView.setSelection(sectionIdx);
                    }
                }
        );

    }

    void filterSpecialties(String keyword) {
        // Nothing to filter until the list has been loaded
        if (this.allSpecialties == null) {
            return;
        }
        if(TextUtils.isEmpty(keyword)){
            showSpecialties(this.allSpecialties);
        } else {
            // The keyword and each description are lowercased, so "Card" matches "cardiology" and
            // "Cardiology" alike.
            keyword = keyword.toLowerCase();
            ArrayList<Specialty> filteredList = new ArrayList<>();
            for(Specialty item :this.allSpecialties){
                if(item.getDescription().toLowerCase().contains(keyword)){
                    filteredList.add(item);
                }
            }
            showSpecialties(filteredList);
        }
    }

    @OnClick(R.id.btn_continue)
    void onContinueBtnClick() {
        if (allSpecialties == null) {
            return;
        }

        StringBuilder selectedSpecialities = new StringBuilder();
        // Walks the full list, not the filtered one, so checked items hidden by the current search
        // are still submitted.
        for (Specialty item : allSpecialties) {
            if (item.checked) {
                selectedSpecialities.append(item.getSpecialtyID());
                selectedSpecialities.append(',');
            }
        }

        // An empty builder means no item is checked; a blocking alert is shown and no request is
        // sent.
        if (selectedSpecialities.length() == 0) {

            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fragment_select_specialzations_msg_nothing_selected)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();

            return;
        }

        // Drop the trailing comma
        selectedSpecialities.deleteCharAt(selectedSpecialities.length() - 1);
        // For checked IDs 4 and 9 the builder held "4,9," and now holds "4,9".
        String ids = selectedSpecialities.toString();

        this.showProgress();
        // This request goes through ApiClient.getService directly with a plain Callback, unlike
        // the load, which uses createApi and the lifecycleHelper callback.
        ApiClient.getService().updateSpecialityList(ids, this.tokenValue, this.userId, new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse resultResponse, Response response) {
                handleUpdateResponse(resultResponse, response);
            }

            public void handleUpdateResponse(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    if (mode == 2 || mode == 3) {

                        // The languages screen is opened in mode 1 with no preselected codes, so
                        // that screen records onboarding step 6.
                        SelectSpokenLanguagesFragment langFrag = SelectSpokenLanguagesFragment.newInstance(1, (List<String>) null);
                        SelectSpecialitiesFragment.this.getNavigator().showFragment(langFrag, false, 1);
                    }else {
                        popFragment();
                    }
                } else {
                    showErrorMessage(result.getMessage());
                }

                // Progress is hidden only after the navigation or the error message has been
                // triggered.
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                showRetrofitErrorDialog(error);
            }
        });
        // The event is logged as soon as the request is sent, before any response.
        logEvent("User_Tap_Continue_Specialty");
    }

    @Override
    @OnClick(R.id.btn_back)
    protected void onKeyBackPress(){
        hideProgress();
        // Progress is hidden before finishFragment so the indicator is not left up when the screen
        // closes.
        finishFragment(3);
    }

    @Override
    protected String getSimpleClassName() {
        return "Specialization Screen";
    }

}
