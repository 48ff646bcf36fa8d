/*
 * Shows a searchable list of medical schools and hands the tapped school back to the fragment that
 * opened this one. newInstance keeps the list in a field. onContentViewCreated builds the adapter
 * and then the text watcher, and each keystroke filters that adapter. On a tap, the school goes to
 * the previous fragment, either straight to MedicalSchoolFragment or as pending data for
 * EditProfileFragment, and this screen is then popped.
 */
package com.zaldezo.provider.fragment.onboard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnItemClick;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.MedicalSchool;
import com.zaldezo.provider.fragment.home.profile.setting.EditProfileFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.adapter.profile.SearchableSchoolAdapter;

import java.util.ArrayList;

public class SearchMedicalSchoolFragment extends BaseSearchFragment {

  private SearchableSchoolAdapter schoolAdapter;
  private ArrayList<MedicalSchool> schools;

  public static SearchMedicalSchoolFragment newInstance(ArrayList<MedicalSchool> region) {
    SearchMedicalSchoolFragment fragment = new SearchMedicalSchoolFragment();
    fragment.schools = region;
    return fragment;
  }

  @Override
  protected void onContentViewCreated(View contentView) {
    super.onContentViewCreated(contentView);
    setupSchoolList();
    setupSearchWatcher();
  }

  /**
   * With a null list no adapter is made, so the list stays empty and the watcher skips filtering.
   */
  private void setupSchoolList() {
    titleText.setText(getString(R.string.medical_school_country_label));
    if (schools != null) {
      schoolAdapter = new SearchableSchoolAdapter(getActivity(), schools);
      listView.setAdapter(schoolAdapter);
    }
  }

  @OnItemClick(R.id.list_view)
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    MedicalSchool item = (MedicalSchool) adapterView.getItemAtPosition(position);
    if (item != null) {

      BaseFragment previousFragment = getPreviousFragment();

      // Any other previous fragment receives nothing, and this screen stays open.
      if(previousFragment instanceof MedicalSchoolFragment){
        MedicalSchoolFragment fragment = ((MedicalSchoolFragment)previousFragment);
        fragment.selectSchool(item);
        popFragment();
      } else if(previousFragment instanceof EditProfileFragment){
        EditProfileFragment fragment = ((EditProfileFragment)previousFragment);
        // Request code 2 is stored together with the school as pending data before the pop.
        fragment.setPendingRequestCode(2);
        fragment.setPendingData(item);
        popFragment();
      }

    }
  }

  @Override
  protected String getSimpleClassName() {
    return "Medical School page";
  }


  private void setupSearchWatcher() {
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed text decides whether the clear button shows, but the raw text is what gets
        // filtered. Typing two spaces hides the button, yet the adapter still filters on two
        // spaces.
        String trimmed = s.toString().trim();

        if (!TextUtils.isEmpty(trimmed)) {
          clearButton.setVisibility(View.VISIBLE);
        } else {
          clearButton.setVisibility(View.INVISIBLE);
        }
        if (schoolAdapter != null) {
          schoolAdapter.getFilter().filter(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }
}
