/*
 * Binds the three text views of a PayoutAdapter.ViewHolder to the views with matching ids inside a
 * row, and releases them again. The constructor looks up each required view and fails if one is
 * missing or of the wrong type. unbind clears the fields and may be called only once: the target
 * is nulled first, so a second call throws IllegalStateException.
 */
package com.zaldezo.provider.widget.adapter.money;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayoutAdapter.ViewHolder target;

  public PayoutAdapter$ViewHolder_ViewBinding(PayoutAdapter.ViewHolder target, View source) {
    this.target = target;

    target.paidDateTextView = Utils.findRequiredViewAsType(source, R.id.text_paid_date, "field 'paidDateTextView'", TextView.class);
    target.rangeTextView = Utils.findRequiredViewAsType(source, R.id.text_range, "field 'rangeTextView'", TextView.class);
    target.paidAmountTextView = Utils.findRequiredViewAsType(source, R.id.text_paid_amount, "field 'paidAmountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PayoutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paidDateTextView = null;
    target.rangeTextView = null;
    target.paidAmountTextView = null;
  }
}
