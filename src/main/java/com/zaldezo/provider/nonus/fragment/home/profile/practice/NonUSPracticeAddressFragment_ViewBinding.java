/*
 * Connects NonUSPracticeAddressFragment to its content view. It looks up the autocomplete box and
 * the current-location button, stores them on the fragment, and routes clicks on the
 * current-location and clear-search views to the fragment's onClick through debouncing listeners.
 * unbind reverses this once by clearing the fragment's fields and the listeners, and a second call
 * throws IllegalStateException.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.practice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleAutoCompleteTextView;
import com.zaldezo.provider.R;

public class NonUSPracticeAddressFragment_ViewBinding implements Unbinder {
  private NonUSPracticeAddressFragment target;

  private View currentLocationView;

  private View clearSearchView;

  public NonUSPracticeAddressFragment_ViewBinding(final NonUSPracticeAddressFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field or method when the id is missing
    // from the layout.
    target.mAutocompleteView = Utils.findRequiredViewAsType(source,
        R.id.edt_place_autocomplete, "field 'mAutocompleteView'", StyleAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_current_location, "field 'currentLocationBtn' and method 'onClick'");
    target.currentLocationBtn = Utils.castView(view, R.id.btn_current_location, "field 'currentLocationBtn'", ImageView.class);
    // The view is kept so unbind can remove its listener later.
    currentLocationView = view;
    // Debouncing ignores a click that arrives before the previous one has been handled, so one
    // quick double tap does not start two permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The clear-search view is not stored on the fragment; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "method 'onClick'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NonUSPracticeAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutocompleteView = null;
    target.currentLocationBtn = null;

    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
