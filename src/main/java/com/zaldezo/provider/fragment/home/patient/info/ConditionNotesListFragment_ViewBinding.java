/*
 * Connects ConditionNotesListFragment to its inflated layout. The constructor looks up the three
 * required views by ID into the fragment's fields and routes clicks on the add button to
 * onBtnAddConditionClick. unbind nulls those fields and detaches the listener, and it may be
 * called only once per binding.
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

public class ConditionNotesListFragment_ViewBinding implements Unbinder {
  private ConditionNotesListFragment target;

  private View addButtonView;

  public ConditionNotesListFragment_ViewBinding(final ConditionNotesListFragment target,
      View source) {
    this.target = target;
    View view;
    // Each required lookup throws an exception naming the field or method if the ID is absent or
    // the view has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.conditionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_condition_notes, "field 'conditionsRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.text_no_notes, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_condition, "method 'onBtnAddConditionClick'");
    addButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap
    // sequence opens one editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddConditionClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConditionNotesListFragment target = this.target;
    // Clearing target before the views makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.conditionsRecyclerView = null;
    target.emptyView = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
