/*
 * Connects the four text views of a TransactionAdapter.ViewHolder (type, price, time and duration)
 * to the views with the same ids in a row, and later releases them. Each lookup is required, so a
 * missing id or a view that is not a TextView makes construction fail. unbind clears the target
 * and every field; because the target is set to null first, a second unbind throws
 * IllegalStateException instead of clearing again.
 */
package com.zaldezo.provider.widget.adapter.money;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class TransactionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionAdapter.ViewHolder target;

  public TransactionAdapter$ViewHolder_ViewBinding(TransactionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.text_appointment_type, "field 'typeTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'durationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTextView = null;
    target.priceTextView = null;
    target.timeTextView = null;
    target.durationTextView = null;
  }
}
