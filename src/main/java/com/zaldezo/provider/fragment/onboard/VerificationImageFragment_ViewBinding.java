/*
 * Binds VerificationImageFragment's image view and progress bar by id and connects btn_close to
 * its onClick, then undoes all of this on unbind.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zaldezo.provider.R;

public class VerificationImageFragment_ViewBinding implements Unbinder {
  private VerificationImageFragment target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View btnClose;

  public VerificationImageFragment_ViewBinding(final VerificationImageFragment target,
      View source) {
    this.target = target;

    target.verificationImageView = Utils.findRequiredViewAsType(source, R.id.img_verification, "field 'verificationImageView'", GestureImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnClose = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap pops the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationImageFragment target = this.target;
    // Target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verificationImageView = null;
    target.progressBar = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
