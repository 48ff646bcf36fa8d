/*
 * Finds the allergy row's three views by id and type and stores them in the holder's fields, then
 * clears those fields again on unbind. A missing or mistyped view fails in the constructor, and
 * the quoted field name goes into that error. unbind can run only once: it nulls its own target
 * first, so a second call finds null and throws.
 */
package com.zaldezo.provider.widget.adapter.patient.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class AllergyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllergyAdapter.ViewHolder target;

  public AllergyAdapter$ViewHolder_ViewBinding(AllergyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.allergyTextView = Utils.findRequiredViewAsType(source, R.id.text_allergy, "field 'allergyTextView'", TextView.class);
    target.reactionTextView = Utils.findRequiredViewAsType(source, R.id.text_reaction, "field 'reactionTextView'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AllergyAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may already belong to
    // a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allergyTextView = null;
    target.reactionTextView = null;
    target.deleteBtn = null;
  }
}
