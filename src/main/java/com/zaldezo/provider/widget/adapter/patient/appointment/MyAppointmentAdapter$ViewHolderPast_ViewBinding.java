/*
 * Wires the views of a past-appointment row holder to their fields by id and routes the cancel
 * button's clicks to the holder's onClick through a debouncing listener. unbind undoes all of this
 * and may run only once.
 */
package com.zaldezo.provider.widget.adapter.patient.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class MyAppointmentAdapter$ViewHolderPast_ViewBinding implements Unbinder {
  private MyAppointmentAdapter.ViewHolderPast target;

  /**
   * Kept separately so unbind can still detach the click listener after the holder's field has
   * been cleared.
   */
  private View cancelBtnView;

  public MyAppointmentAdapter$ViewHolderPast_ViewBinding(
      final MyAppointmentAdapter.ViewHolderPast target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, with the quoted field
    // name in the message.
    target.ivAppointmentType = Utils.findRequiredViewAsType(source, R.id.iv_appointment_type, "field 'ivAppointmentType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = view;
    cancelBtnView = view;
    // The debouncing base class drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyAppointmentAdapter.ViewHolderPast target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppointmentType = null;
    target.tvName = null;
    target.tvAppointmentTime = null;
    target.cancelBtn = null;
    target.ivAvatar = null;

    // Removing the listener drops the button's reference to the holder through the anonymous click
    // class.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
