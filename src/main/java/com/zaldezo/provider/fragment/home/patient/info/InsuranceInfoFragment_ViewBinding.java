/*
 * Connects InsuranceInfoFragment to its layout. The constructor fills the insuranceCard field from
 * the required view and routes debounced clicks on the close button to onBtnCloseClick. unbind
 * clears the field and removes the listener.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.widget.InsuranceCard;

public class InsuranceInfoFragment_ViewBinding implements Unbinder {
  private InsuranceInfoFragment target;

  private View closeButtonView;

  public InsuranceInfoFragment_ViewBinding(final InsuranceInfoFragment target, View source) {
    this.target = target;
    View view;
    target.insuranceCard = Utils.findRequiredViewAsType(source, R.id.insurance_card, "field 'insuranceCard'", InsuranceCard.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    InsuranceInfoFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.insuranceCard = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
