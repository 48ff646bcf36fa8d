/*
 * Connects a VerificationDocAdapter.ViewHolder to its row. The constructor finds the type and
 * description texts, the progress wheel and the arrow in the row view and stores them in the
 * holder, and unbind drops those references once.
 */
package com.zaldezo.provider.widget.adapter.verification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.widget.ProgressWheel;

public class VerificationDocAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerificationDocAdapter.ViewHolder target;

  public VerificationDocAdapter$ViewHolder_ViewBinding(VerificationDocAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row or the view found has another
    // type.
    target.docTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_doc_type, "field 'docTypeTextView'", TextView.class);
    target.docDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_doc_description, "field 'docDescriptionTextView'", TextView.class);
    target.uploadProgressWheel = Utils.findRequiredViewAsType(source, R.id.pw_upload_progress, "field 'uploadProgressWheel'", ProgressWheel.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'arrowImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerificationDocAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docTypeTextView = null;
    target.docDescriptionTextView = null;
    target.uploadProgressWheel = null;
    target.arrowImageView = null;
  }
}
