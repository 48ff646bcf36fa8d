/*
 * Connects a NonUSProfileBetaFragment to its inflated layout. The constructor looks up four views
 * and stores them in the fragment's fields, then puts click listeners on three more views, and all
 * three call the fragment's single onClick(View). unbind() undoes both steps, so the fragment no
 * longer holds views once its layout is gone.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.widget.LockableViewPager;

@UiThread
public class NonUSProfileBetaFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here means the binding has already been
   * released.
   */
  private NonUSProfileBetaFragment target;

  /**
   * Kept only so unbind() can remove the listener the constructor put on this view; the fragment
   * itself never receives this view.
   */
  private View readAllView;

  private View onDemandHelpView;

  private View avatarView;

  @UiThread
  public NonUSProfileBetaFragment_ViewBinding(final NonUSProfileBetaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTextView'", TextView.class);
    target.tvMedicalSchool = Utils.findRequiredViewAsType(source, R.id.tv_medical_school, "field 'tvMedicalSchool'", TextView.class);
    target.rbDoctor = Utils.findRequiredViewAsType(source, R.id.rb_doctor, "field 'rbDoctor'", RatingBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", LockableViewPager.class);
    // The clicked view is passed to onClick, the one handler shared by all three clickable views.
    view = Utils.findRequiredView(source, R.id.tv_read_all, "method 'onClick'");
    readAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_on_demand_help, "method 'onClick'");
    onDemandHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "method 'onClick'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NonUSProfileBetaFragment target = this.target;
    // A second unbind() call fails here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTextView = null;
    target.tvMedicalSchool = null;
    target.rbDoctor = null;
    target.viewPager = null;

    readAllView.setOnClickListener(null);
    readAllView = null;
    onDemandHelpView.setOnClickListener(null);
    onDemandHelpView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
