/*
 * Connects a ViewHolderHeaderTitle to its row, filling the title and content text fields from the
 * source view and nulling them in unbind.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteDetailAdapter$ViewHolderHeaderTitle_ViewBinding implements Unbinder {
  private ClinicalNoteDetailAdapter.ViewHolderHeaderTitle target;

  public ClinicalNoteDetailAdapter$ViewHolderHeaderTitle_ViewBinding(
      ClinicalNoteDetailAdapter.ViewHolderHeaderTitle target, View source) {
    this.target = target;

    // Both views are required, so a header-title layout that lacks either ID, or has a
    // non-TextView under it, fails here at holder creation.
    target.tv_clinical_note_title = Utils.findRequiredViewAsType(source, R.id.tv_clinical_note_title, "field 'tv_clinical_note_title'", TextView.class);
    target.tv_clinical_note_content = Utils.findRequiredViewAsType(source, R.id.tv_clinical_note_content, "field 'tv_clinical_note_content'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteDetailAdapter.ViewHolderHeaderTitle target = this.target;
    // A second unbind call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_clinical_note_title = null;
    target.tv_clinical_note_content = null;
  }
}
