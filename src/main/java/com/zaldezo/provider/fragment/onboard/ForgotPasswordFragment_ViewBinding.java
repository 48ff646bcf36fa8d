/*
 * Looks up the fragment's email field and reset button inside a source view by ID and assigns them
 * to its fields. It then routes clicks on the reset button and on the toolbar back arrow to the
 * fragment's onClick through ButterKnife's debouncing listeners. The constructor does all of the
 * binding, and unbind undoes it once, leaving the fragment's view fields null.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View btnResetPasswordView;

  /**
   * The back arrow has no field on the fragment, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View ivToolbarBackView;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_forgot_password_email, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btnResetPassword' and method 'onClick'");
    target.btnResetPassword = Utils.castView(view, R.id.btn_reset_password, "field 'btnResetPassword'", TextView.class);
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second call finds target already null and throws, because the first call clears it on the
    // next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.btnResetPassword = null;

    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
  }
}
