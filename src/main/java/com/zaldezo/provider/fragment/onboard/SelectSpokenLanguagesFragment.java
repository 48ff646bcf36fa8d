/*
 * Lets a provider pick spoken languages, save them as comma-separated codes, and then continue
 * onboarding or hand the choice back to the profile editor. The list is fetched when
 * setInternalChange(true) finds nothing loaded. Codes passed to newInstance are checked once in
 * showLanguages, and the search box redisplays a filtered copy of languages. onClick saves every
 * checked code. On success, the continue button pushes phone verification, while the toolbar
 * button in mode 3 writes the codes into the cached profile and the previous EditProfileFragment.
 * A delivered result with fid 1 loads the initial data and starts HomeActivity.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.base.host.FragmentRegistry;
import com.zaldezo.provider.fragment.home.profile.setting.EditProfileFragment;
import com.zaldezo.provider.fragment.verification.PhoneVerifyFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.util.config.ProviderDataLoader;
import com.zaldezo.provider.widget.adapter.setting.LanguageAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectSpokenLanguagesFragment extends BaseScreenFragment {

    /**
     * languages is the full fetched list; it stays null until a fetch succeeds, and filtering and
     * submitting wait on it. selectedCodes is used once by the first showLanguages call and then
     * cleared.
     */
    ArrayList<LanguageListResponse.Language> languages;
    LanguageAdapter languageAdapter;
    List<String> selectedCodes;

    @BindView(R.id.list_languages)
    ListView languageListView;
    @BindView(R.id.edt_search)
    EditText searchEditText;
    @BindView(R.id.btn_continue)
    View btn_continue;
    @BindView(R.id.tv_toolbar_right)
    View tv_toolbar_right;
    @BindView(R.id.iv_toolbar_close)
    View iv_toolbar_close;

    /**
     * Set by newInstance. 1 records onboarding step 6 in onCreate. 3 swaps the continue button for
     * the toolbar save and close buttons, and makes back pop this screen.
     */
    int mode;

    public static SelectSpokenLanguagesFragment newInstance(int mode, List<String> selectedCodes) {
        SelectSpokenLanguagesFragment fragment = new SelectSpokenLanguagesFragment();
        fragment.mode = mode;
        fragment.selectedCodes = selectedCodes;
        return fragment;
    }

    public SelectSpokenLanguagesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.mode == 1) {
            UserPreferences.INSTANCE.saveStateOnBoard(6);
        }
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_select_spoken_languages, parent, false);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        // Views are bound here rather than in createContent, and everything below relies on the
        // bound fields.
        ButterKnife.bind(SelectSpokenLanguagesFragment.this, contentView);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterLanguages(s.toString());
            }
        });
        if(this.mode == 3){
            btn_continue.setVisibility(View.GONE);
            tv_toolbar_right.setVisibility(View.VISIBLE);
            iv_toolbar_close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fetch runs only when the flag turns true and no languages are held, so showing the
     * screen again reuses the list already loaded.
     */
    @Override
    protected void setInternalChange(boolean internalChange) {
        super.setInternalChange(internalChange);
        if (internalChange) {
            if (languages == null || languages.isEmpty()) {
                loadLanguages();
            }
        }
    }

    void loadLanguages() {
        showProgress();
        ProviderDataLoader.fetchLanguages().continueWith(new Continuation<LanguageListResponse, Object>() {
            @Override
            public Object then(Task<LanguageListResponse> task) throws Exception {
                // The whole handler is wrapped, so any exception from getResult or from building
                // the adapter is printed and the continuation still returns null.
                try {
                    hideProgress();
                    if (task.isFaulted()) {
                        // On failure languages stays null, so search and submit remain inert until
                        // a later fetch succeeds.
                        getParentActivity().showError(new ErrorResponse(task.getError()), null);
                    } else {
                        languages = task.getResult().languageList;
                        showLanguages(task.getResult().languageList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    void showLanguages(ArrayList<LanguageListResponse.Language> items) {
        // Mark the languages that were already selected
        if (this.selectedCodes != null) {
            for (LanguageListResponse.Language language : items) {
                for (String code : this.selectedCodes) {
                    // Codes are compared ignoring case, so a stored "EN" checks a language whose
                    // code is "en".
                    if (code.equalsIgnoreCase(language.getLanguageCode())) {
                        language.setChecked(true);
                    }
                }
            }
            // Cleared after one pass so that later filter redraws do not re-check languages the
            // user has since unchecked.
            this.selectedCodes = null;
        }
        // A new adapter is built for every display, including each filter pass.
        languageAdapter = new LanguageAdapter(getContext(), items);
        languageListView.setAdapter(languageAdapter);
    }

    void filterLanguages(String keyword) {
        // Nothing to filter until the list has been loaded
        if (this.languages == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            showLanguages(this.languages);
        } else {
            ArrayList<LanguageListResponse.Language> filteredList = new ArrayList<>();
            for (LanguageListResponse.Language item : this.languages) {
                // Matching uses StringUtils.containsKeyword against the language name only, not
                // its code.
                if (StringUtils.containsKeyword(item.name, keyword)) {
                    filteredList.add(item);
                }
            }
            showLanguages(filteredList);
        }
    }

    @OnClick({R.id.btn_continue, R.id.tv_toolbar_right})
    void onClick(final View view) {
        if (languages == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Walks the full list, not the filtered one, so checked languages hidden by the current
        // search are still saved.
        for (LanguageListResponse.Language item : languages) {
            if (item.checked) {
                builder.append(item.languageCode);
                builder.append(',');
            }
        }

        if (builder.length() == 0) {

            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.fragment_select_spoken_language_msg_none_selected)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();

            return;
        }

        // Drop the trailing comma
        builder.deleteCharAt(builder.length() - 1);
        // For checked codes "en" and "fr" the builder held "en,fr," and now holds "en,fr".
        String selectedLanguageCodes = builder.toString();


        showProgress();
        RequestManager.RequestCallback<ResultResponse> callback = this.lifecycleHelper.new RequestCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse, Response response) {
                if (resultResponse.isSuccess()) {
                    switch (view.getId()) {
                        case R.id.btn_continue:
                            logEvent("User_Tap_Continue_Language_Spoken");
                            PhoneVerifyFragment fragment = PhoneVerifyFragment.newInstance(1);
                            pushFragmentWithDefaults(fragment);
                            // The fragment is registered under 1, and onDeliverResult acts only on
                            // fid 1.
                            FragmentRegistry.registerFragment(SelectSpokenLanguagesFragment.this, 1);
                            break;
                        case R.id.tv_toolbar_right:
                            // Outside mode 3, or when the previous fragment is not an
                            // EditProfileFragment, a successful save only hides progress.
                            if(mode == 3){
                                BaseFragment previous = getPreviousFragment();
                                if (previous instanceof EditProfileFragment) {
                                    // builder has already lost its trailing comma, so splitting on
                                    // commas gives one entry per saved code.
                                    List<String> codes = StringUtils.split(builder.toString(), ",");
                                    // The cached profile gets the saved codes so it matches the
                                    // server without a reload; the cast expects key 7 to hold a
                                    // ProviderProfileResponse.
                                    ProviderProfileResponse profile = (ProviderProfileResponse) GlobalDataStore.INSTANCE.getGlobalData(7);
                                    profile.setSpokenLanguageCodes(codes);
                                    EditProfileFragment editProfile = (EditProfileFragment) previous;
                                    // The request code and the codes are handed to the editor
                                    // before popping, so they are pending when it returns.
                                    editProfile.setPendingRequestCode(3);
                                    editProfile.setPendingData(codes);
                                    popFragment();
                                }
                            }
                            break;
                    }

                } else {
                    showErrorMessage(resultResponse.getMessage());
                }

                hideProgress();
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On failure the dialog is raised first and the progress is hidden afterwards, the
                // reverse of the success path.
                showRetrofitErrorDialog(error);
                hideProgress();
            }
        };

        this.createApi(callback).saveUserLanguage(selectedLanguageCodes, this.tokenValue, this.userId, callback);
    }

    @OnClick(R.id.iv_toolbar_close)
    void closeClick(){
        popFragment();
    }

    @Override
    protected void onKeyBackPress() {
        // Mode 3 was opened from profile editing and simply pops; other modes keep the base back
        // behaviour.
        if(mode == 3){
            popFragment();
        }else super.onKeyBackPress();
    }

    @Override
    protected void onDeliverResult(int fid, int resultCode, Object data) {
        super.onDeliverResult(fid, resultCode, data);
        if (fid == 1) {
            showProgress();
            // Onboarding state 8 is saved before loading starts, so it is recorded even if the
            // load fails.
            UserPreferences.INSTANCE.saveStateOnBoard(8);
            ProviderDataLoader.loadInitialData(getAppContext()).continueWith(new Continuation() {
                @Override
                public Object then(Task task) throws Exception {
                    return handleLoadResult(task);
                }

                public Void handleLoadResult(Task<Void> results) throws Exception {
                    hideProgress();
                    // Only a load that neither failed nor was cancelled leads to the home screen;
                    // otherwise the task error is shown and this screen stays.
                    if (!ActionFragment.isFailedOrCancelled(results)) {
                        Intent intent = new Intent(getAppContext(), HomeActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        // The extras tell HomeActivity the launch is not a resume and ask it to
                        // open on the profile.
                        intent.putExtra("ON_RESUME", false);
                        intent.putExtra("TO_PROFILE", true);
                        getParentActivity().startActivity(intent);
                        finishParentActivity();
                    } else {
                        getParentActivity().showError(new ErrorResponse(results.getError()), null);
                    }
                    return null;
                }
            });
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Select Language Screen";
    }

}
