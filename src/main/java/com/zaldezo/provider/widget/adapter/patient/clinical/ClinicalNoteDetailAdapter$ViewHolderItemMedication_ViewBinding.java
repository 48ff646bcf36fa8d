/*
 * Connects a ViewHolderItemMedication to its row by finding thirteen views by ID and storing them
 * in the holder, and releases them in unbind. The adapter's medication binding writes into every
 * one of these fields except rl_item_medication_right. Each lookup is required, so each ID must
 * resolve in the medication layout, or holder creation fails before any data is shown.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteDetailAdapter$ViewHolderItemMedication_ViewBinding implements Unbinder {
  private ClinicalNoteDetailAdapter.ViewHolderItemMedication target;

  public ClinicalNoteDetailAdapter$ViewHolderItemMedication_ViewBinding(
      ClinicalNoteDetailAdapter.ViewHolderItemMedication target, View source) {
    this.target = target;

    target.tv_medication_name = Utils.findRequiredViewAsType(source, R.id.tv_medication_name, "field 'tv_medication_name'", TextView.class);
    target.tv_medication_type = Utils.findRequiredViewAsType(source, R.id.tv_medication_type, "field 'tv_medication_type'", TextView.class);
    target.tv_medication_strength = Utils.findRequiredViewAsType(source, R.id.tv_medication_strength, "field 'tv_medication_strength'", TextView.class);
    // The dosage block is split into a left group and a right group, each with a value plus two
    // labels. The left group shows the amount per dose and the right group shows how often. The
    // adapter fills, and in some cases blanks or hides, these views one by one, so each needs its
    // own field.
    target.tv_medication_dosage_left_value = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_value, "field 'tv_medication_dosage_left_value'", TextView.class);
    target.tv_medication_dosage_left_1 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_1, "field 'tv_medication_dosage_left_1'", TextView.class);
    target.tv_medication_dosage_left_2 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_2, "field 'tv_medication_dosage_left_2'", TextView.class);
    target.tv_medication_dosage_right_value = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_value, "field 'tv_medication_dosage_right_value'", TextView.class);
    target.tv_medication_dosage_right_1 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_1, "field 'tv_medication_dosage_right_1'", TextView.class);
    target.tv_medication_dosage_right_2 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_2, "field 'tv_medication_dosage_right_2'", TextView.class);
    target.tv_medication_date = Utils.findRequiredViewAsType(source, R.id.tv_medication_date, "field 'tv_medication_date'", TextView.class);
    target.tv_medication_physician_name = Utils.findRequiredViewAsType(source, R.id.tv_medication_physician_name, "field 'tv_medication_physician_name'", TextView.class);
    // tv_title uses the same ID as in the image and voice rows. The adapter shows it only on a row
    // whose type differs from the row before it.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looked up as a RelativeLayout, so the view under this ID must be that class or a subclass; a
    // different type throws here.
    target.rl_item_medication_right = Utils.findRequiredViewAsType(source, R.id.rl_item_medication_right, "field 'rl_item_medication_right'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteDetailAdapter.ViewHolderItemMedication target = this.target;
    // Unbinding twice throws IllegalStateException. The stored target is cleared first, then each
    // of the thirteen fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_medication_name = null;
    target.tv_medication_type = null;
    target.tv_medication_strength = null;
    target.tv_medication_dosage_left_value = null;
    target.tv_medication_dosage_left_1 = null;
    target.tv_medication_dosage_left_2 = null;
    target.tv_medication_dosage_right_value = null;
    target.tv_medication_dosage_right_1 = null;
    target.tv_medication_dosage_right_2 = null;
    target.tv_medication_date = null;
    target.tv_medication_physician_name = null;
    target.tv_title = null;
    target.rl_item_medication_right = null;
  }
}
