/*
 * Links the header row's holder to its layout. The constructor finds the title and note edit boxes
 * and the lock icon inside the row view and stores them in the holder's fields. unbind clears
 * those fields and works once only.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class NewClinicalNoteAdapter$ViewHolderHeaderTitle_ViewBinding implements Unbinder {
  private NewClinicalNoteAdapter.ViewHolderHeaderTitle target;

  public NewClinicalNoteAdapter$ViewHolderHeaderTitle_ViewBinding(NewClinicalNoteAdapter.ViewHolderHeaderTitle target,
      View source) {
    this.target = target;

    // The ids differ from the field names: edt_title fills edt_note_title and edt_note fills
    // edt_note_content.
    target.edt_note_title = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_note_title'", EditText.class);
    target.edt_note_content = Utils.findRequiredViewAsType(source, R.id.edt_note, "field 'edt_note_content'", EditText.class);
    target.ic_lock = Utils.findRequiredViewAsType(source, R.id.ic_lock, "field 'ic_lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewClinicalNoteAdapter.ViewHolderHeaderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_note_title = null;
    target.edt_note_content = null;
    target.ic_lock = null;
  }
}
