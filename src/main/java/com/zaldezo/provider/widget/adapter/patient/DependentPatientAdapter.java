/*
 * Extends the patient search rows so that a dependent patient with a known guardian shows the
 * guardian's first and last name in the master-account group. The parent's bind runs first and
 * hides that group, and this override then shows it with the name or sets it hidden again.
 */
package com.zaldezo.provider.widget.adapter.patient;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public class DependentPatientAdapter extends SearchPatientAdapter {

  public DependentPatientAdapter(BaseScreenFragment fragment) {
    super(fragment);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    final SearchPatientResponse.Follow follow = follows.get(position);
    SearchPatientViewHolder patientViewHolder = (SearchPatientViewHolder) holder;
    // A dependent with a null guardian keeps the group hidden, as does any patient that is not a
    // dependent.
    if(follow.isDependent() && follow.getGuardian() != null) {
      patientViewHolder.masterGroup.setVisibility(View.VISIBLE);
      String name = follow.getGuardian().getFirstName() + " " + follow.getGuardian().getLastName();
      patientViewHolder.masterAccountText.setText(patientViewHolder.masterAccountText.getContext().getString(R.string.fragment_patient_profile_master_account, name));
    }
    else {
      patientViewHolder.masterGroup.setVisibility(View.GONE);
    }
    mItemManger.bindView(patientViewHolder.swipeLayout, position);
  }


}
