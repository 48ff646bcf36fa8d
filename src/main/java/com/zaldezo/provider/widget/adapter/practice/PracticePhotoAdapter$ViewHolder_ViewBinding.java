/*
 * Finds a practice photo row's image and its delete icon by id and stores them in the holder, and
 * clears them on unbind. A missing view or one that is not an ImageView fails the constructor,
 * naming the field. unbind throws if called a second time.
 */
package com.zaldezo.provider.widget.adapter.practice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticePhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PracticePhotoAdapter.ViewHolder target;

  public PracticePhotoAdapter$ViewHolder_ViewBinding(PracticePhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'img'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    PracticePhotoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.img = null;
    target.deleteBtn = null;
  }
}
