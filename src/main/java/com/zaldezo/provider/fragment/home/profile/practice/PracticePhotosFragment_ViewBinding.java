/*
 * Wires PracticePhotosFragment to its layout. It assigns recyclerView and addPhotoBtn and routes
 * add-photo clicks through a debouncing listener to the fragment's onClick. unbind clears both
 * fields and the listener, and may run only once.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticePhotosFragment_ViewBinding implements Unbinder {
  private PracticePhotosFragment target;

  private View addPhotoButtonView;

  public PracticePhotosFragment_ViewBinding(final PracticePhotosFragment target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

    view = Utils.findRequiredView(view, R.id.btn_add_photo, "field 'addPhotoBtn' and method 'onClick'");
    target.addPhotoBtn = view;
    // Kept separately so unbind can detach the listener after the target's field has been cleared.
    addPhotoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    final PracticePhotosFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addPhotoBtn = null;

    addPhotoButtonView.setOnClickListener(null);
    addPhotoButtonView = null;
  }
}
