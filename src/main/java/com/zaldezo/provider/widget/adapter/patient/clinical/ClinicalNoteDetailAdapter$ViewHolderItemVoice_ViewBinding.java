/*
 * Connects a ViewHolderItemVoice to its row, binding the recording-name and group-title text
 * views, and clears both in unbind.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteDetailAdapter$ViewHolderItemVoice_ViewBinding implements Unbinder {
  private ClinicalNoteDetailAdapter.ViewHolderItemVoice target;

  public ClinicalNoteDetailAdapter$ViewHolderItemVoice_ViewBinding(
      ClinicalNoteDetailAdapter.ViewHolderItemVoice target, View source) {
    this.target = target;

    target.tv_voice_name = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'tv_voice_name'", TextView.class);
    // tv_title is required here, so the voice layout must carry the section title that the adapter
    // toggles per group.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteDetailAdapter.ViewHolderItemVoice target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_voice_name = null;
    target.tv_title = null;
  }
}
