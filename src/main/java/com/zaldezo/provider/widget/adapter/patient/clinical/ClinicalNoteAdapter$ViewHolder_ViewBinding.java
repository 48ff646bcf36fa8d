/*
 * Wires a clinical note row's holder to its views. The constructor finds six views in the inflated
 * row by id and stores each one, cast to its widget type, in the matching holder field. unbind
 * clears those fields and the held target so the row's views can be released.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClinicalNoteAdapter.ViewHolder target;

  public ClinicalNoteAdapter$ViewHolder_ViewBinding(ClinicalNoteAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name labels that failure.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.ailcn_avatar_iv, "field 'avatarImageView'", ImageView.class);
    target.doctorNameTextView = Utils.findRequiredViewAsType(source, R.id.ailcn_doctor_name_tv, "field 'doctorNameTextView'", TextView.class);
    target.doctorSpecialtiesTextView = Utils.findRequiredViewAsType(source, R.id.ailcn_doctor_specialties_tv, "field 'doctorSpecialtiesTextView'", TextView.class);
    target.clinicalNoteTimeTextView = Utils.findRequiredViewAsType(source, R.id.ailcn_clinical_note_time_tv, "field 'clinicalNoteTimeTextView'", TextView.class);
    target.clinicalNoteTitleTextView = Utils.findRequiredViewAsType(source, R.id.ailcn_clinical_note_title_tv, "field 'clinicalNoteTitleTextView'", TextView.class);
    target.clinicalNoteContentTextView = Utils.findRequiredViewAsType(source, R.id.ailcn_clinical_note_content_tv, "field 'clinicalNoteContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.doctorNameTextView = null;
    target.doctorSpecialtiesTextView = null;
    target.clinicalNoteTimeTextView = null;
    target.clinicalNoteTitleTextView = null;
    target.clinicalNoteContentTextView = null;
  }
}
