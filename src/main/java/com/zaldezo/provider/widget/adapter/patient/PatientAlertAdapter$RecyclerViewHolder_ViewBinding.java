/*
 * Connects the four alert-row fields of PatientAlertAdapter.RecyclerViewHolder to views found by
 * id in source, and detaches them in unbind. Each lookup is required, so a missing view, or one of
 * another type, makes the constructor fail rather than leave a null field.
 */
package com.zaldezo.provider.widget.adapter.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PatientAlertAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  private PatientAlertAdapter.RecyclerViewHolder target;

  public PatientAlertAdapter$RecyclerViewHolder_ViewBinding(PatientAlertAdapter.RecyclerViewHolder target, View source) {
    this.target = target;

    target.tv_alert_title = Utils.findRequiredViewAsType(source, R.id.tv_alert_title, "field 'tv_alert_title'", TextView.class);
    target.tv_alert_date = Utils.findRequiredViewAsType(source, R.id.tv_alert_date, "field 'tv_alert_date'", TextView.class);
    target.tv_alert_time = Utils.findRequiredViewAsType(source, R.id.tv_alert_time, "field 'tv_alert_time'", TextView.class);
    target.iv_alert_icon = Utils.findRequiredViewAsType(source, R.id.iv_alert_icon, "field 'iv_alert_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PatientAlertAdapter.RecyclerViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_alert_title = null;
    target.tv_alert_date = null;
    target.tv_alert_time = null;
    target.iv_alert_icon = null;
  }
}
