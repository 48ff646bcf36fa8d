/*
 * Connects AllergiesListFragment to its inflated layout. The constructor finds the three required
 * views by ID, stores them in the fragment's fields and routes clicks on the add button to
 * onBtnAddAllergyClick. unbind reverses this by nulling those fields and detaching the click
 * listener, and it may run only once per binding.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class AllergiesListFragment_ViewBinding implements Unbinder {
  private AllergiesListFragment target;

  private View addButtonView;

  public AllergiesListFragment_ViewBinding(final AllergiesListFragment target, View source) {
    this.target = target;
    View view;
    // Each required lookup fails with an exception naming the field or method if its ID is missing
    // or the view has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.allergiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_allergies, "field 'allergiesRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.text_no_allergies, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_allergy, "method 'onBtnAddAllergyClick'");
    addButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // opens one editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddAllergyClick();
      }
    });
  }

  @Override
  public void unbind() {
    AllergiesListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.allergiesRecyclerView = null;
    target.emptyView = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
