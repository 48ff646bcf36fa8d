/*
 * Looks up the fragment's six views in a source view by ID and assigns them to its fields, casting
 * five of them to their declared types. No click listeners are set here because the fragment wires
 * its own listeners. unbind nulls all six fields and works only once.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class MedicalSchoolFragment_ViewBinding implements Unbinder {
  private MedicalSchoolFragment target;

  public MedicalSchoolFragment_ViewBinding(MedicalSchoolFragment target, View source) {
    this.target = target;

    target.tvContinues = Utils.findRequiredViewAsType(source, R.id.tv_continues, "field 'tvContinues'", TextView.class);
    target.spCountry = Utils.findRequiredViewAsType(source, R.id.sp_medical_school_country, "field 'spCountry'", Spinner.class);
    target.spSchool = Utils.findRequiredViewAsType(source, R.id.sp_medical_school, "field 'spSchool'", Spinner.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", EditText.class);
    target.tvMedicalSchool = Utils.findRequiredViewAsType(source, R.id.tv_medical_school, "field 'tvMedicalSchool'", TextView.class);
    // Bound as a plain View, so there is no type check.
    target.medicalSchoolLayout = Utils.findRequiredView(source, R.id.medical_school_layout, "field 'medicalSchoolLayout'");
  }

  @Override
  public void unbind() {
    MedicalSchoolFragment target = this.target;
    // The first unbind clears target, so a second call throws here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContinues = null;
    target.spCountry = null;
    target.spSchool = null;
    target.tvCountry = null;
    target.tvMedicalSchool = null;
    target.medicalSchoolLayout = null;
  }
}
