/*
 * Connects PatientProfileInfoFragment's annotated fields and click methods to views in its layout,
 * in the ButterKnife binding form. The constructor looks up each required view, stores it in the
 * target's fields and attaches debounced click listeners for the allergies and conditions rows.
 * unbind reverses this and may run only once.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PatientProfileInfoFragment_ViewBinding implements Unbinder {
  private PatientProfileInfoFragment target;

  /**
   * The two clickable rows are kept here only so that unbind can detach their listeners.
   */
  private View allergiesAndReactionsView;

  private View conditionsView;

  public PatientProfileInfoFragment_ViewBinding(final PatientProfileInfoFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method, and it appears in the error raised when a
    // required view is missing or has another type.
    target.rl_patient_insurance_cards = Utils.findRequiredViewAsType(source, R.id.rl_patient_insurance_cards, "field 'rl_patient_insurance_cards'", RelativeLayout.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.height, "field 'heightTv'", TextView.class);
    target.bloodType = Utils.findRequiredViewAsType(source, R.id.bloodType, "field 'bloodType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_allergies_and_reactions, "method 'onClickAllergiesReactions'");
    allergiesAndReactionsView = view;
    // DebouncingOnClickListener drops further taps that arrive before the first one has been
    // handled, so a double tap pushes only one list screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllergiesReactions();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_conditions, "method 'onClickConditions'");
    conditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConditions();
      }
    });
  }

  @Override
  public void unbind() {
    PatientProfileInfoFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching listeners leaves the views and the fragment with no
    // references to each other through this binding.
    target.rl_patient_insurance_cards = null;
    target.dob = null;
    target.gender = null;
    target.heightTv = null;
    target.bloodType = null;

    allergiesAndReactionsView.setOnClickListener(null);
    allergiesAndReactionsView = null;
    conditionsView.setOnClickListener(null);
    conditionsView = null;
  }
}
