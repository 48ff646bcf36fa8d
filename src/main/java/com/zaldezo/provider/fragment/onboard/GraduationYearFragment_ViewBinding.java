/*
 * Binds the view with ID tv_continues to the fragment's ivBack field as an ImageView. It also
 * routes clicks on that view and on the toolbar back arrow to the fragment's onClick through
 * debouncing listeners. unbind nulls ivBack, detaches both listeners and throws if the bindings
 * were already cleared.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class GraduationYearFragment_ViewBinding implements Unbinder {
  private GraduationYearFragment target;

  private View tvContinuesView;

  private View ivToolbarBackView;

  public GraduationYearFragment_ViewBinding(final GraduationYearFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_continues, "field 'ivBack' and method 'onClick'");
    // The view found under tv_continues must be an ImageView for this cast to succeed.
    target.ivBack = Utils.castView(view, R.id.tv_continues, "field 'ivBack'", ImageView.class);
    tvContinuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow only gets a listener and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GraduationYearFragment target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    tvContinuesView.setOnClickListener(null);
    tvContinuesView = null;
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
  }
}
