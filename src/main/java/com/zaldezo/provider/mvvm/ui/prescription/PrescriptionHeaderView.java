/*
 * Forwards taps on the header's call and video icons to one listener. When inflation finishes,
 * onFinishInflate looks up both image views through a per-view cache and gives each a click
 * handler. Each handler reads the listener at click time, not at setup. The listener must
 * therefore be set before the first tap, or getListener throws.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldezo.provider.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PrescriptionHeaderView extends RelativeLayout {

  public interface CallVideoListener {
    void onCallClicked();

    void onVideoClicked();
  }

  /**
   * Stays null until setListener runs; getListener throws the Kotlin uninitialized-property
   * exception instead of returning null.
   */
  public CallVideoListener listener;
  
  public PrescriptionHeaderView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public final CallVideoListener getListener() {
    CallVideoListener callVideoListener = listener;
    if (callVideoListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listener");
    }
    return callVideoListener;
  }

  public final void setListener(CallVideoListener callVideoListener) {
    // The Kotlin runtime check rejects null, so the setter cannot clear the listener once it is
    // set.
    Intrinsics.checkNotNullParameter(callVideoListener, "<set-?>");
    listener = callVideoListener;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ((ImageView) findCachedViewById(R.id.ivCall)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View view) {
        PrescriptionHeaderView.this.getListener().onCallClicked();
      }
    });
    ((ImageView) findCachedViewById(R.id.ivVideo)).setOnClickListener(new OnClickListener() {
      @Override
      public final void onClick(View view) {
        PrescriptionHeaderView.this.getListener().onVideoClicked();
      }
    });
  }

  // Looks up a child view by id, remembering the result for later calls.
  public View findCachedViewById(int i) {
    // Created lazily on the first lookup.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(i);
    // Only non-null results come back from the cache; an id with no view stores null and is
    // searched again on every call.
    if (view != null) {
      return view;
    }
    View findViewById = findViewById(i);
    viewCache.put(i, findViewById);
    return findViewById;
  }

  /**
   * Maps a view id (boxed Integer) to its View; raw types, so every read is cast.
   */
  private HashMap viewCache;
}
