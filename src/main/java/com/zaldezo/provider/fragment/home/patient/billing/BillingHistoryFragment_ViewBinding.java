/*
 * Fills BillingHistoryFragment's empty message, list, swipe layout and toolbar from the source
 * view, and routes back-button clicks to target.onClick through a debouncing listener. unbind
 * nulls those fields and removes the listener, and may be called only once.
 */
package com.zaldezo.provider.fragment.home.patient.billing;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.scroll.CustomRecycleView;
import com.zaldezo.provider.R;

/**
 * Binds the invoice list's views and the back-button click.
 */
public class BillingHistoryFragment_ViewBinding implements Unbinder {
  private BillingHistoryFragment target;

  private View backButtonView;

  public BillingHistoryFragment_ViewBinding(final BillingHistoryFragment target, View source) {
    this.target = target;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from source, so
    // each of these views must exist in the layout.
    target.msgEmpty = Utils.findRequiredView(source, R.id.msgEmpty, "field 'msgEmpty'");
    target.lvClinicalNote = Utils.findRequiredViewAsType(source, R.id.lvClinicalNote, "field 'lvClinicalNote'", CustomRecycleView.class);
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeView'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    backButtonView = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before the first one has been
    // handled.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BillingHistoryFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgEmpty = null;
    target.lvClinicalNote = null;
    target.swipeView = null;
    target.mToolbar = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a path
    // back to the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
