/*
 * The full country list comes in through the factory and is only read here; shown is the filtered
 * list the adapter displays. Each text change rebuilds shown from countries by case-insensitive
 * substring match and sets the clear button's visibility. titleText, listView, searchEdit and
 * clearButton are inherited from BaseSearchFragment. A tapped country is delivered to the previous
 * fragment before this one is popped.
 */
package com.zaldezo.provider.fragment.onboard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.adapter.profile.CountryAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searchable list of countries. A tapped country is handed back to the fragment that opened this
 * one: MedicalSchoolFragment selects it directly, others receive it as result 1.
 */
public class SearchCountryFragment extends BaseSearchFragment {

  private ArrayList<CountryModelResponse.Country> countries;
  private final ArrayList<CountryModelResponse.Country> shown = new ArrayList<>();
  private CountryAdapter countryAdapter;

  public static SearchCountryFragment newInstance(ArrayList<CountryModelResponse.Country> countries) {
    SearchCountryFragment fragment = new SearchCountryFragment();
    fragment.countries = countries;
    return fragment;
  }

  @Override
  protected void onContentViewCreated(View contentView) {
    super.onContentViewCreated(contentView);
    titleText.setText(getString(R.string.fragment_setting_country));
    if (countries != null) {
      // Every country is shown at first; a null list gives an empty screen instead of an error.
      shown.addAll(countries);
    }
    countryAdapter = new CountryAdapter(getActivity(), shown);
    listView.setAdapter(countryAdapter);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Locale.ROOT keeps the matching independent of the device language; an empty keyword
        // matches every name, since contains("") is true, so clearing the box restores the full
        // list.
        String keyword = s.toString().trim().toLowerCase(Locale.ROOT);
        clearButton.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
        shown.clear();
        if (countries != null) {
          for (CountryModelResponse.Country country : countries) {
            // Countries without a name never match and stay hidden while filtering.
            if (country.getName() != null && country.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
              shown.add(country);
            }
          }
        }
        countryAdapter.notifyDataSetChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The item is read from the adapter view, so the position refers to the filtered list, not to
    // the full one.
    CountryModelResponse.Country item = (CountryModelResponse.Country) adapterView.getItemAtPosition(position);
    if (item == null) {
      return;
    }
    // Delivery happens before popFragment while the previous fragment is still reachable; a
    // previous fragment of any other type receives nothing.
    BaseFragment previousFragment = getPreviousFragment();
    if (previousFragment instanceof MedicalSchoolFragment) {
      ((MedicalSchoolFragment) previousFragment).selectCountry(item);
    } else if (previousFragment instanceof ActionFragment) {
      ((ActionFragment) previousFragment).setPendingRequestCode(1);
      ((ActionFragment) previousFragment).setPendingData(item);
    }
    // The screen closes even when no previous fragment took the country.
    popFragment();
  }

  @Override
  protected String getSimpleClassName() {
    return "Search Country page";
  }
}
