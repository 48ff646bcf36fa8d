/*
 * Connects PracticeAddressFragment to its layout. The constructor finds the autocomplete field and
 * the current-location button and gives both the location button and the clear-search view a
 * debouncing listener that calls the fragment's onClick. unbind undoes all of this.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleAutoCompleteTextView;
import com.zaldezo.provider.R;

public class PracticeAddressFragment_ViewBinding implements Unbinder {
  private PracticeAddressFragment target;

  private View currentLocationView;

  private View clearSearchView;

  /**
   * findRequired lookups throw when a view is missing or has the wrong type, so the layout must
   * contain all three ids.
   */
  public PracticeAddressFragment_ViewBinding(final PracticeAddressFragment target, View source) {
    this.target = target;

    View view;
    target.mAutocompleteView = Utils.findRequiredViewAsType(source, R.id.edt_place_autocomplete, "field 'mAutocompleteView'", StyleAutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_current_location, "field 'currentLocationBtn' and method 'onClick'");
    target.currentLocationBtn = Utils.castView(view, R.id.btn_current_location, "field 'currentLocationBtn'", ImageView.class);
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "method 'onClick'");
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the listeners drops the
   * references to the fragment they hold.
   */
  @Override
  public void unbind() {
    PracticeAddressFragment target = this.target;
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
