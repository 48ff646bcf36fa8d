/*
 * Binds TelemedBillingFragment's annotated fields to views in the source hierarchy. It also gives
 * four views debouncing listeners that forward to the fragment's onClick: waive fee, change
 * amount, toolbar back and charge. Each lookup is required, so a missing ID or a wrong view type
 * throws during construction. Every view with a listener is also kept in a field here, so unbind
 * can detach it later.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class TelemedBillingFragment_ViewBinding implements Unbinder {
  private TelemedBillingFragment target;

  private View viewCharge;

  private View viewWaiveFee;

  private View viewToolbarBack;

  private View viewChangedAmount;

  public TelemedBillingFragment_ViewBinding(final TelemedBillingFragment target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvTimeCall = Utils.findRequiredViewAsType(source, R.id.tv_time_call, "field 'tvTimeCall'", TextView.class);
    target.tvBlockPrice = Utils.findRequiredViewAsType(source, R.id.tv_block_price, "field 'tvBlockPrice'", TextView.class);
    target.tvBlockMinutes = Utils.findRequiredViewAsType(source, R.id.tv_block_minutes, "field 'tvBlockMinutes'", TextView.class);
    target.tvTotalAmountSmall = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_small, "field 'tvTotalAmountSmall'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_waive_fee, "field 'tvWaiveFee' and method 'onClick'");
    target.tvWaiveFee = Utils.castView(view, R.id.tv_waive_fee, "field 'tvWaiveFee'", TextView.class);
    viewWaiveFee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changed_amount, "field 'tvChangedAmount' and method 'onClick'");
    target.tvChangedAmount = Utils.castView(view, R.id.tv_changed_amount, "field 'tvChangedAmount'", TextView.class);
    viewChangedAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored as a plain View, so no type cast is needed.
    target.amountChangedLayout = Utils.findRequiredView(source, R.id.total_amount_changed, "field 'amountChangedLayout'");
    target.labelTotal = Utils.findRequiredViewAsType(source, R.id.label_total, "field 'labelTotal'", TextView.class);
    target.labelTotalChanged = Utils.findRequiredViewAsType(source, R.id.label_total_changed, "field 'labelTotalChanged'", TextView.class);
    target.tvTotalAmountSmallChanged = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_small_changed, "field 'tvTotalAmountSmallChanged'", TextView.class);
    // The back and charge views have no fragment field; these binding fields are the only
    // references used to detach them.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onClick'");
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling the target first makes a second unbind throw. After that, every bound field is cleared
   * and all four listeners are removed, so the views no longer call into the fragment.
   */
  @Override
  public void unbind() {
    TelemedBillingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvTimeCall = null;
    target.tvBlockPrice = null;
    target.tvBlockMinutes = null;
    target.tvTotalAmountSmall = null;
    target.tvWaiveFee = null;
    target.tvChangedAmount = null;
    target.amountChangedLayout = null;
    target.labelTotal = null;
    target.labelTotalChanged = null;
    target.tvTotalAmountSmallChanged = null;

    viewWaiveFee.setOnClickListener(null);
    viewWaiveFee = null;
    viewChangedAmount.setOnClickListener(null);
    viewChangedAmount = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
