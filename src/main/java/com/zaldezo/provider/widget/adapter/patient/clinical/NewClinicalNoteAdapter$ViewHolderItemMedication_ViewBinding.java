/*
 * Links the medication row holder to its twelve views. The constructor resolves the delete icon
 * and eleven text views by id, checks each against its expected class, and writes it into the
 * holder's matching field. The left and right dosage groups each have a value view and two label
 * views, which onBindViewHolder fills from the medication. unbind works once: it takes the target,
 * nulls the stored reference, then nulls every field it set.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class NewClinicalNoteAdapter$ViewHolderItemMedication_ViewBinding implements Unbinder {
  private NewClinicalNoteAdapter.ViewHolderItemMedication target;

  public NewClinicalNoteAdapter$ViewHolderItemMedication_ViewBinding(NewClinicalNoteAdapter.ViewHolderItemMedication target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception if the id is missing from the row
    // layout or the view has another class. The quoted field description names the culprit in that
    // message, so a broken layout fails when the holder is created rather than later at bind time.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_medication_name = Utils.findRequiredViewAsType(source, R.id.tv_medication_name, "field 'tv_medication_name'", TextView.class);
    target.tv_medication_type = Utils.findRequiredViewAsType(source, R.id.tv_medication_type, "field 'tv_medication_type'", TextView.class);
    target.tv_medication_strength = Utils.findRequiredViewAsType(source, R.id.tv_medication_strength, "field 'tv_medication_strength'", TextView.class);
    target.tv_medication_dosage_left_value = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_value, "field 'tv_medication_dosage_left_value'", TextView.class);
    target.tv_medication_dosage_left_1 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_1, "field 'tv_medication_dosage_left_1'", TextView.class);
    target.tv_medication_dosage_left_2 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_left_2, "field 'tv_medication_dosage_left_2'", TextView.class);
    target.tv_medication_dosage_right_value = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_value, "field 'tv_medication_dosage_right_value'", TextView.class);
    target.tv_medication_dosage_right_1 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_1, "field 'tv_medication_dosage_right_1'", TextView.class);
    target.tv_medication_dosage_right_2 = Utils.findRequiredViewAsType(source, R.id.tv_medication_dosage_right_2, "field 'tv_medication_dosage_right_2'", TextView.class);
    target.tv_medication_date = Utils.findRequiredViewAsType(source, R.id.tv_medication_date, "field 'tv_medication_date'", TextView.class);
    target.tv_medication_physician_name = Utils.findRequiredViewAsType(source, R.id.tv_medication_physician_name, "field 'tv_medication_physician_name'", TextView.class);
  }

  @Override
  public void unbind() {
    NewClinicalNoteAdapter.ViewHolderItemMedication target = this.target;
    // Reading and nulling target before touching the fields makes a repeated unbind fail fast here
    // instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twelve fields set in the constructor is nulled here, so after unbind the holder
    // keeps no references to the row's views.
    target.iv_delete = null;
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
  }
}
