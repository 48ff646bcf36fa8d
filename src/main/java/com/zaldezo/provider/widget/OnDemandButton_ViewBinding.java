/*
 * Connects an OnDemandButton's dot, progress bar and status text fields to views found by ID under
 * a source view, and clears those fields again on unbind.
 */
package com.zaldezo.provider.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

/**
 *
 * Binds the views of the on demand button
 */
public class OnDemandButton_ViewBinding implements Unbinder {
  private OnDemandButton target;

  public OnDemandButton_ViewBinding(OnDemandButton target, View source) {
    this.target = target;

    // Each lookup throws if the view with that ID is missing or has the wrong type. The quoted
    // field name is used in that error message.
    target.dotCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle_green, "field 'dotCircle'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_on_demand, "field 'progressBar'", ProgressBar.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'statusTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnDemandButton target = this.target;
    // Unbinding works only once. The first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the button's references to the views.
    target.dotCircle = null;
    target.progressBar = null;
    target.statusTextView = null;
  }
}
