/*
 * Finds a search result row's no-logo label, logo image and practice name by id and type, and
 * stores them in the holder. unbind clears these fields. A missing or mistyped view makes the
 * constructor fail, naming the field. unbind can be called only once; the second call throws.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class SearchPracticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchPracticeAdapter.ViewHolder target;

  public SearchPracticeAdapter$ViewHolder_ViewBinding(SearchPracticeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.noLogoTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_logo, "field 'noLogoTextView'", TextView.class);
    target.logoImgView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logoImgView'", ImageView.class);
    target.practiceNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'practiceNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchPracticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call trips the check above.
    this.target = null;

    target.noLogoTextView = null;
    target.logoImgView = null;
    target.practiceNameTextView = null;
  }
}
