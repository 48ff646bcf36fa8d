/*
 * Onboarding screen where the user confirms country, language and measurement unit before reaching
 * the welcome screen. The choices live in UserPreferences.INSTANCE: the country as Gson JSON plus
 * its code, the language code, and the unit letter. The country list comes from GlobalDataStore
 * key 1. When that list is missing, EditProfileFragment.loadCountries fills it asynchronously
 * before the pending step runs. Pushed pickers report back through onDeliverResult, and Continue
 * initialises date formats, adds WelcomeFragment and removes this fragment.
 */
package com.zaldezo.provider.fragment.onboard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.home.profile.setting.EditProfileFragment;
import com.zaldezo.provider.fragment.home.profile.setting.SelectLanguageFragment;
import com.zaldezo.provider.util.DateFormats;

import java.util.ArrayList;
import java.util.Locale;

public class SelectCountryLanguageUnitFragment extends AbstractHomeFragment {
  /**
   * SelectCountryLanguageUnitFragment_ViewBinding assigns these fields when ButterKnife.bind runs
   * in onCreateView, and sets them back to null on unbind.
   */
  @BindView(R.id.tv_country) TextView tv_country;
  @BindView(R.id.tv_country_value) TextView tv_country_value;
  @BindView(R.id.tv_language) TextView tv_language;
  @BindView(R.id.tv_language_value) TextView tv_language_value;
  @BindView(R.id.tv_unit) TextView tv_unit;
  @BindView(R.id.tv_unit_standard) TextView tv_unit_standard;
  @BindView(R.id.tv_unit_metric) TextView tv_unit_metric;
  @BindView(R.id.tv_continue) TextView tv_continue;

  public static SelectCountryLanguageUnitFragment newInstance() {
    Bundle args = new Bundle();

    SelectCountryLanguageUnitFragment fragment = new SelectCountryLanguageUnitFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated here, not through getLayoutId, which returns 0.
    View v = inflater.inflate(R.layout.fragment_select_country_language_unit, container, false);

    ButterKnife.bind(this, v);

    Drawable background =
        ViewUtils.createBorderDrawable(getResources().getDimensionPixelOffset(R.dimen.space_1), ViewUtils.getColor(getContext(), R.color.green),
            ViewUtils.getColor(getContext(), R.color.basic_white), getResources().getDimensionPixelOffset(R.dimen.space_2));
    ViewUtils.setBackground(tv_continue, background);

    background =
        ViewUtils.createBorderDrawable(getResources().getDimensionPixelOffset(R.dimen.space_1), ViewUtils.getColor(getContext(), R.color.light_green),
            ViewUtils.getColor(getContext(), R.color.basic_white), getResources().getDimensionPixelOffset(R.dimen.space_2));
    ViewUtils.setBackground(v.findViewById(R.id.language), background);

    // The unit row's container gets a copy of the language row drawable from
    // ViewUtils.copyDrawable, not the same instance.
    ViewUtils.setBackground((View)tv_unit_standard.getParent(), ViewUtils.copyDrawable(background));

    // The country is resolved in this order. A saved country JSON is parsed and shown. Otherwise
    // the stored country code is matched against the cached list. Otherwise the list is loaded
    // first and then matched.
    tv_country_value.setText("");
    String countryStr = UserPreferences.INSTANCE.getCountry();
    if (!TextUtils.isEmpty(countryStr)) {
      CountryModelResponse.Country currCountry = new Gson().fromJson(countryStr, CountryModelResponse.Country.class);
      tv_country_value.setText(currCountry.getName());
      UserPreferences info = UserPreferences.INSTANCE;
      // The code is rewritten from the parsed country so both preferences agree.
      info.setCountryCode(currCountry.getCountryCode());
    } else {
      ArrayList<CountryModelResponse.Country> countries =
          (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);
      if (countries != null && !countries.isEmpty()) {
        selectCountryFromList(countries);
      } else {
        showProgress();
        // After loading, a failed or cancelled task leaves the country label empty. In every case
        // the task then goes on to the handler from createResultHandler().
        EditProfileFragment.loadCountries(this).continueWith(new Continuation<Void, Void>() {
          @Override
          public Void then(Task<Void> task) {
            if (!ActionFragment.isFailedOrCancelled(task)) {

              ArrayList<CountryModelResponse.Country> countries =
                  (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);

              selectCountryFromList(countries);
            }
            return null;
          }
        }).continueWith(createResultHandler());
      }
    }


    setupLabels();

    // This runs last, so an empty saved unit is written back as E.
    applyUnitSelection(UserPreferences.INSTANCE.getUnitDisplay());
    return v;
  }

  /**
   * Finds the country whose code equals the saved code, ignoring case; for example, a saved us
   * matches US. On a match it shows the name and stores both the code and the JSON. With no match,
   * nothing changes.
   */
  private void selectCountryFromList(ArrayList<CountryModelResponse.Country> countries) {
    UserPreferences info = UserPreferences.INSTANCE;
    String countryCode = info.getCountryCode();
    for (CountryModelResponse.Country country : countries) {
      if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
        tv_country_value.setText(country.getName());
        info.setCountryCode(country.getCountryCode());
        Gson gson = new Gson();
        info.setCountry(gson.toJson(country));
        break;
      }
    }
  }

  @Override
  protected void onContentViewCreated(View view) {
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected String getSimpleClassName() {
    return "Select Language Screen";
  }

  private void setupLabels() {

    UserPreferences info = UserPreferences.INSTANCE;

    String langCode = info.getLanguageCode();
    Locale locale;
    if(StringUtils.isEmpty(langCode)){
      locale = Locale.getDefault();
    } else {
      locale = new Locale(langCode);
    }

    // Any locale whose string contains en is stored as en, and every other locale as vi. A default
    // of en_US stores en and fr_FR stores vi, while the label still shows that locale's display
    // language.
    if (locale.toString().contains("en")) {
      info.setLanguageCode("en");
    } else {
      info.setLanguageCode("vi");
    }

    tv_language_value.setText(locale.getDisplayLanguage());


    tv_country.setText(R.string.fragment_setting_country);
    tv_language.setText(R.string.fragment_setting_language);
    tv_unit.setText(R.string.fragment_setting_unit);
    tv_unit_standard.setText(R.string.fragment_setting_unit_standard);
    tv_unit_metric.setText(R.string.fragment_setting_unit_metric);
    tv_continue.setText(R.string.login_continues_label);
  }

  /**
   * An empty value, or E in any case, ticks the standard row and saves E. Any other value ticks
   * metric and is saved unchanged, so M stays M.
   */
  private void applyUnitSelection(String unit) {
    if (TextUtils.isEmpty(unit) || "E".equalsIgnoreCase(unit)) {
      tv_unit_standard.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_ticked_icon, 0);
      tv_unit_metric.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      unit = "E";
    } else {
      tv_unit_metric.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_ticked_icon, 0);
      tv_unit_standard.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    UserPreferences.INSTANCE.saveUnitDisplay(unit);
  }

  @OnClick({R.id.country, R.id.language, R.id.tv_unit_metric, R.id.tv_unit_standard, R.id.tv_continue})
  public void onClick(View view) {

    // Clicks are handled only while isHostPaused() returns true; otherwise the method returns
    // before the switch.
    if (!isHostPaused()) {
      return;
    }

    switch (view.getId()) {

      case R.id.country:
        ArrayList<CountryModelResponse.Country> countries =
            (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);
        // An empty but non-null cached list goes to SearchCountryFragment as it is; only null
        // triggers a load.
        if (countries == null) {
          showProgress();
          EditProfileFragment.loadCountries(this).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
              if (!ActionFragment.isFailedOrCancelled(task)) {
                ArrayList<CountryModelResponse.Country> countries =
                    (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);

                pushFragmentWithDefaults(SearchCountryFragment.newInstance(countries));
              }
              return null;
            }
          }).continueWith(createResultHandler());
        } else {
          pushFragmentWithDefaults(SearchCountryFragment.newInstance(countries));
        }
        break;
      case R.id.language: {
        // SelectLanguageFragment is created with 2, and onDeliverResult handles language data
        // under request code 3.
        pushFragmentWithDefaults(SelectLanguageFragment.newInstance(2));
        break;
      }
      case R.id.tv_continue:
        // Without a saved country, the stored code is first matched against the list, which is
        // loaded if needed. Navigation continues even when no country matched, but not after a
        // failed or cancelled load.
        if (TextUtils.isEmpty(UserPreferences.INSTANCE.getCountry())) {
          ArrayList<CountryModelResponse.Country> countryList =
              (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);
          if (countryList != null && !countryList.isEmpty()) {
            selectCountryFromList(countryList);
            proceedAfterSelection(view);
          } else {
            showProgress();
            EditProfileFragment.loadCountries(this).continueWith(new Continuation<Void, Void>() {
              @Override
              public Void then(Task<Void> task) {
                if (!ActionFragment.isFailedOrCancelled(task)) {
                  ArrayList<CountryModelResponse.Country> countries =
                      (ArrayList<CountryModelResponse.Country>) GlobalDataStore.INSTANCE.getGlobalData(1);

                  selectCountryFromList(countries);

                  proceedAfterSelection(view);

                }
                return null;
              }
            }).continueWith(createResultHandler());
          }
        } else {
          proceedAfterSelection(view);
        }

        break;
      case R.id.tv_unit_standard:
        applyUnitSelection("E");
        break;
      case R.id.tv_unit_metric:
        applyUnitSelection("M");
        break;
    }
  }

  /**
   * Date formats are initialised before WelcomeFragment is added with request code 5. This
   * fragment is popped 200 ms later by a Runnable posted on the clicked view.
   */
  private void proceedAfterSelection(View view) {
    DateFormats.initFormats();
    addFragmentForResult(WelcomeFragment.newInstance(), 5);

    view.postDelayed(new Runnable() {
      public void run() {
        getNavigator().popFragment(SelectCountryLanguageUnitFragment.this);
      }
    }, 200);

  }

  @Override protected void onDeliverResult(int requestCode, int resultCode, Object data) {
    super.onDeliverResult(requestCode, resultCode, data);

    // Request code 1 carries a Country: it is saved as JSON along with its code, and its name is
    // shown.
    if (requestCode == 1) {
      CountryModelResponse.Country selectedCountry = (CountryModelResponse.Country) data;
      Gson gson = new Gson();
      UserPreferences info = UserPreferences.INSTANCE;
      info.setCountry(gson.toJson(selectedCountry));
      info.setCountryCode(selectedCountry.getCountryCode());
      tv_country_value.setText(selectedCountry.getName());

    } else if (requestCode == 3) {
      // Request code 3 carries a Language. Its code is saved and the application locale is
      // updated. The host activity then restarts by starting a new instance of its own class and
      // finishing the current one.
      LanguageListResponse.Language selectedLang = (LanguageListResponse.Language) data;

      tv_language_value.setText(selectedLang.getName());

      UserPreferences info = UserPreferences.INSTANCE;
      info.setLanguageCode(selectedLang.getLanguageCode());

      ((ProviderApplication)ProviderApplication.getInstance()).updateLocale();

      setupLabels();

      Intent i = new Intent(getContext(), getActivity().getClass());
      startActivity(i);

      getActivity().finish();
    }
  }
}
