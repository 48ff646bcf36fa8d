/*
 * Attaches a debouncing click listener from btn_continue to DocumentsSubmittedFragment.onClick.
 * The fragment has no bound fields, so unbind only detaches that listener.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class DocumentsSubmittedFragment_ViewBinding implements Unbinder {
  private DocumentsSubmittedFragment target;

  private View continueView;

  public DocumentsSubmittedFragment_ViewBinding(final DocumentsSubmittedFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no btn_continue.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DocumentsSubmittedFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
