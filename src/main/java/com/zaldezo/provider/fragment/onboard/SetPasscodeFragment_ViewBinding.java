/*
 * Fills and clears SetPasscodeFragment's passcodeView field by looking up R.id.passcodeView in the
 * given source view.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;

public class SetPasscodeFragment_ViewBinding implements Unbinder {
  private SetPasscodeFragment target;

  public SetPasscodeFragment_ViewBinding(SetPasscodeFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is of another type.
    target.passcodeView = Utils.findRequiredViewAsType(source, R.id.passcodeView, "field 'passcodeView'", IOSPasscodeView.class);
  }

  @Override
  public void unbind() {
    SetPasscodeFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passcodeView = null;
  }
}
