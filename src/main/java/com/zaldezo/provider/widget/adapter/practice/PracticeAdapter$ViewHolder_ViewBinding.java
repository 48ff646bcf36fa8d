/*
 * Finds the practice row's office photo, no-logo text, logo image, name text and disconnect button
 * by id and expected type, and puts them into the holder. unbind nulls all five fields so the
 * holder stops referencing the row's views. The constructor fails, naming the field, if any of
 * them is missing or has the wrong type. unbind is allowed once; a second call throws
 * IllegalStateException.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PracticeAdapter.ViewHolder target;

  public PracticeAdapter$ViewHolder_ViewBinding(PracticeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.officeImgView = Utils.findRequiredViewAsType(source, R.id.img_office, "field 'officeImgView'", ImageView.class);
    target.noLogoTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_logo, "field 'noLogoTextView'", TextView.class);
    target.orgLogoImgView = Utils.findRequiredViewAsType(source, R.id.img_org_logo, "field 'orgLogoImgView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_practice_name, "field 'nameTextView'", TextView.class);
    target.disconnectBtn = Utils.findRequiredViewAsType(source, R.id.btnDisconnect, "field 'disconnectBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    PracticeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes the null check above catch a repeated unbind.
    this.target = null;

    target.officeImgView = null;
    target.noLogoTextView = null;
    target.orgLogoImgView = null;
    target.nameTextView = null;
    target.disconnectBtn = null;
  }
}
