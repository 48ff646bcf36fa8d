/*
 * Connects TelemedBillingEditAmountFragment's original-amount, new-amount and currency views to
 * its fields and sends taps on the toolbar back icon to its onClick. The constructor does all
 * lookups at once, and unbind undoes them.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class TelemedBillingEditAmountFragment_ViewBinding implements Unbinder {
  private TelemedBillingEditAmountFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment has no field for this view.
   */
  private View viewToolbarBack;

  public TelemedBillingEditAmountFragment_ViewBinding(final TelemedBillingEditAmountFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is missing from the source hierarchy, so a layout without
    // these views fails here rather than later on a null field.
    target.tvOriginalAmount = Utils.findRequiredViewAsType(source, R.id.tv_original_amount, "field 'tvOriginalAmount'", TextView.class);
    target.edtChangedAmount = Utils.findRequiredViewAsType(source, R.id.edt_new_amount, "field 'edtChangedAmount'", EditText.class);
    target.tvCurrencyCode = Utils.findRequiredViewAsType(source, R.id.tv_currency_code, "field 'tvCurrencyCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    viewToolbarBack = view;
    // The debouncing listener drops rapid repeat taps, so one press reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The target is cleared first, so a second unbind call throws instead of touching fields that
   * are already nulled.
   */
  @Override
  public void unbind() {
    TelemedBillingEditAmountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOriginalAmount = null;
    target.edtChangedAmount = null;
    target.tvCurrencyCode = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
