/*
 * Binds ConfirmPasscodeFragment's passcode view and its toolbar back handler for ButterKnife, and
 * releases both in unbind.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;

public class ConfirmPasscodeFragment_ViewBinding implements Unbinder {
  private ConfirmPasscodeFragment target;

  private View toolbarBackView;

  public ConfirmPasscodeFragment_ViewBinding(final ConfirmPasscodeFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks a passcodeView of that type.
    target.passcodeView = Utils.findRequiredViewAsType(source, R.id.passcodeView, "field 'passcodeView'", IOSPasscodeView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    toolbarBackView = view;
    // Debounced forwarding to onClick, which pops on the back id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmPasscodeFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, passcodeView is null, which the fragment's setInternalChange checks for.
    target.passcodeView = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
