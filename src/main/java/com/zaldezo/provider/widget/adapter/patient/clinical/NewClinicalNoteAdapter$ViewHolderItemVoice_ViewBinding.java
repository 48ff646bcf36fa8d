/*
 * Links a voice row's holder to its delete icon and name text by id in the constructor. unbind
 * clears its own target and then nulls both fields, throwing if called a second time.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class NewClinicalNoteAdapter$ViewHolderItemVoice_ViewBinding implements Unbinder {
  private NewClinicalNoteAdapter.ViewHolderItemVoice target;

  public NewClinicalNoteAdapter$ViewHolderItemVoice_ViewBinding(NewClinicalNoteAdapter.ViewHolderItemVoice target,
      View source) {
    this.target = target;

    // The delete icon shares the id iv_delete with the image and medication rows. The lookup only
    // searches this row's view, so the ids do not clash.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_voice_name = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'tv_voice_name'", TextView.class);
  }

  @Override
  public void unbind() {
    NewClinicalNoteAdapter.ViewHolderItemVoice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_delete = null;
    target.tv_voice_name = null;
  }
}
