/*
 * Connects an AppointmentLocationFragment to its layout. The constructor finds each view by id,
 * fills the fragment's bound fields, and forwards clicks on the back and direction views to the
 * fragment's onClick through listeners that filter rapid repeat clicks. Those two views are also
 * kept here so that unbind can detach their listeners. unbind throws if called a second time and
 * leaves the fragment's fields null.
 */
package com.zaldezo.provider.fragment.home.patient.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class AppointmentLocationFragment_ViewBinding implements Unbinder {
  private AppointmentLocationFragment target;

  private View ivActionBarBackView;

  private View imgDirectionView;

  public AppointmentLocationFragment_ViewBinding(final AppointmentLocationFragment target,
      View source) {
    this.target = target;

    View view;
    // fal_cv_back is stored as a plain View, so no type check applies; a missing id throws
    // IllegalStateException carrying the quoted description.
    view = Utils.findRequiredView(source, R.id.fal_cv_back, "field 'ivActionBarBack' and method 'onClick'");
    target.ivActionBarBack = view;
    ivActionBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_direction, "field 'imgDirection' and method 'onClick'");
    target.imgDirection = Utils.castView(view, R.id.img_direction, "field 'imgDirection'", ImageView.class);
    imgDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clicked) {
        target.onClick(clicked);
      }
    });
    target.fal_imv_avatar = Utils.findRequiredViewAsType(source, R.id.fal_imv_avatar, "field 'fal_imv_avatar'", ImageView.class);
    target.fal_tv_userName = Utils.findRequiredViewAsType(source, R.id.fal_tv_userName, "field 'fal_tv_userName'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointmentLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivActionBarBack = null;
    target.tvLocation = null;
    target.imgDirection = null;
    target.fal_imv_avatar = null;
    target.fal_tv_userName = null;

    // Removing the listeners drops the anonymous handlers that capture the fragment, so these
    // views no longer reference it.
    ivActionBarBackView.setOnClickListener(null);
    ivActionBarBackView = null;
    imgDirectionView.setOnClickListener(null);
    imgDirectionView = null;
  }
}
