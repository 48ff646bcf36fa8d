/*
 * Connects a LanguageAdapter.ViewHolder to its row views. The constructor looks up the text and
 * checkbox views in the row and stores them in the holder, and unbind clears them again; unbind
 * may run once per binding.
 */
package com.zaldezo.provider.widget.adapter.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.ViewHolder target;

  public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.languageTextView = Utils.findRequiredViewAsType(source, R.id.text_language, "field 'languageTextView'", StyleTextView.class);
    target.languageCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_language, "field 'languageCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageTextView = null;
    target.languageCheckBox = null;
  }
}
