/*
 * Links an image row's holder to its layout views. The constructor finds the picture, its loading
 * spinner and the delete icon by id, checks each against its expected class and sets it on the
 * holder. unbind drops those references again.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class NewClinicalNoteAdapter$ViewHolderItemImage_ViewBinding implements Unbinder {
  private NewClinicalNoteAdapter.ViewHolderItemImage target;

  public NewClinicalNoteAdapter$ViewHolderItemImage_ViewBinding(NewClinicalNoteAdapter.ViewHolderItemImage target,
      View source) {
    this.target = target;

    target.cell_image = Utils.findRequiredViewAsType(source, R.id.cell_image, "field 'cell_image'", ImageView.class);
    target.cell_progress = Utils.findRequiredViewAsType(source, R.id.cell_progress, "field 'cell_progress'", ContentLoadingProgressBar.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewClinicalNoteAdapter.ViewHolderItemImage target = this.target;
    // A second unbind finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell_image = null;
    target.cell_progress = null;
    target.iv_delete = null;
  }
}
