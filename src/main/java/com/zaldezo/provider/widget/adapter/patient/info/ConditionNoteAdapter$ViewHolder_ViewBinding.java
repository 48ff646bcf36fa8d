/*
 * Finds the condition row's condition text, notes text and delete button by id and type, and
 * stores them in the holder. unbind releases them. If an id is missing or a view has the wrong
 * type, the constructor fails and names the field. A second unbind throws, because the target is
 * already null.
 */
package com.zaldezo.provider.widget.adapter.patient.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ConditionNoteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConditionNoteAdapter.ViewHolder target;

  public ConditionNoteAdapter$ViewHolder_ViewBinding(ConditionNoteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.conditionTextView = Utils.findRequiredViewAsType(source, R.id.text_condition, "field 'conditionTextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.text_notes, "field 'notesTextView'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ConditionNoteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.conditionTextView = null;
    target.notesTextView = null;
    target.deleteBtn = null;
  }
}
