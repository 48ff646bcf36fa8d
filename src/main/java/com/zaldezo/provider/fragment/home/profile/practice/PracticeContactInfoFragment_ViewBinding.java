/*
 * Connects PracticeContactInfoFragment's four text fields to their layout views, and nulls them
 * again in unbind.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticeContactInfoFragment_ViewBinding implements Unbinder {
  private PracticeContactInfoFragment target;

  public PracticeContactInfoFragment_ViewBinding(PracticeContactInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not an EditText.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phoneEditText'", EditText.class);
    target.faxEditText = Utils.findRequiredViewAsType(source, R.id.edt_fax, "field 'faxEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'emailEditText'", EditText.class);
    target.websiteEditText = Utils.findRequiredViewAsType(source, R.id.edt_website, "field 'websiteEditText'", EditText.class);
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    PracticeContactInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.faxEditText = null;
    target.emailEditText = null;
    target.websiteEditText = null;
  }
}
