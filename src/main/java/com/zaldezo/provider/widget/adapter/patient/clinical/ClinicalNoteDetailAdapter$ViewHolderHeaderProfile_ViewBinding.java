/*
 * Connects a ViewHolderHeaderProfile to the views of its row. The constructor looks up four views
 * in the source row by ID and stores them in the holder's fields, and unbind clears those fields
 * again. ButterKnife.bind in the holder's constructor reaches this class, so the fields are filled
 * before the adapter binds any data.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteDetailAdapter$ViewHolderHeaderProfile_ViewBinding implements Unbinder {
  private ClinicalNoteDetailAdapter.ViewHolderHeaderProfile target;

  public ClinicalNoteDetailAdapter$ViewHolderHeaderProfile_ViewBinding(
      ClinicalNoteDetailAdapter.ViewHolderHeaderProfile target, View source) {
    this.target = target;

    // Each lookup is required. If the row lacks the ID, or the view there has another type,
    // ButterKnife throws, and the quoted field name appears in the message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_clinical_note_specialties = Utils.findRequiredViewAsType(source, R.id.tv_clinical_note_specialties, "field 'tv_clinical_note_specialties'", TextView.class);
    target.tv_clinical_note_time = Utils.findRequiredViewAsType(source, R.id.tv_clinical_note_time, "field 'tv_clinical_note_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteDetailAdapter.ViewHolderHeaderProfile target = this.target;
    // Unbinding twice throws. The holder reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_clinical_note_specialties = null;
    target.tv_clinical_note_time = null;
  }
}
