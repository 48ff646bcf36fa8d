/*
 * Connects a ViewHolderItemImage to its row. The adapter creates this holder for both the image
 * and the PDF layouts, so the lookups below must succeed in each of them.
 */
package com.zaldezo.provider.widget.adapter.patient.clinical;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ClinicalNoteDetailAdapter$ViewHolderItemImage_ViewBinding implements Unbinder {
  private ClinicalNoteDetailAdapter.ViewHolderItemImage target;

  public ClinicalNoteDetailAdapter$ViewHolderItemImage_ViewBinding(
      ClinicalNoteDetailAdapter.ViewHolderItemImage target, View source) {
    this.target = target;

    // Image, progress bar and title are required; a missing one throws during holder creation.
    target.cell_image = Utils.findRequiredViewAsType(source, R.id.cell_image, "field 'cell_image'", ImageView.class);
    target.cell_progress = Utils.findRequiredViewAsType(source, R.id.cell_progress, "field 'cell_progress'", ContentLoadingProgressBar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The delete icon is optional. When the layout has no such ID the field stays null, which is
    // why the adapter checks iv_delete before hiding it.
    target.iv_delete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClinicalNoteDetailAdapter.ViewHolderItemImage target = this.target;
    // Clearing twice throws. Every field, including the optional one, is reset to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell_image = null;
    target.cell_progress = null;
    target.tv_title = null;
    target.iv_delete = null;
  }
}
