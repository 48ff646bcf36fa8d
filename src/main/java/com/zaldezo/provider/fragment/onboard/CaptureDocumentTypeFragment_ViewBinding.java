/*
 * Wires CaptureDocumentTypeFragment's two card fields and their shared click handler for
 * ButterKnife, and clears them again in unbind.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class CaptureDocumentTypeFragment_ViewBinding implements Unbinder {
  private CaptureDocumentTypeFragment target;

  private View cardView;

  private View sheetView;

  public CaptureDocumentTypeFragment_ViewBinding(final CaptureDocumentTypeFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // LinearLayout and throws otherwise.
    view = Utils.findRequiredView(source, R.id.llCard, "field 'llCard' and method 'onClick'");
    target.llCard = Utils.castView(view, R.id.llCard, "field 'llCard'", LinearLayout.class);
    cardView = view;
    // Debounced, which helps keep a fast double tap on a card from opening the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSheet, "field 'llSheet' and method 'onClick'");
    target.llSheet = Utils.castView(view, R.id.llSheet, "field 'llSheet'", LinearLayout.class);
    sheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaptureDocumentTypeFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCard = null;
    target.llSheet = null;

    // Detaching the listeners removes the card views' reference to the fragment.
    cardView.setOnClickListener(null);
    cardView = null;
    sheetView.setOnClickListener(null);
    sheetView = null;
  }
}
