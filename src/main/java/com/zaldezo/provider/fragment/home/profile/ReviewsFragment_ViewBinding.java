/*
 * Connects ReviewsFragment to its layout. The constructor finds the reviews RecyclerView by id,
 * assigns it to the fragment, and sends close-button clicks to onClick through a debouncing
 * listener. unbind nulls the list field, detaches the listener, and allows only one call.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class ReviewsFragment_ViewBinding implements Unbinder {
  private ReviewsFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View closeButton;

  public ReviewsFragment_ViewBinding(final ReviewsFragment target, View source) {
    this.target = target;

    View view;
    target.reviewsList = Utils.findRequiredViewAsType(source, R.id.list_physician_reviews, "field 'reviewsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewsFragment target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewsList = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
