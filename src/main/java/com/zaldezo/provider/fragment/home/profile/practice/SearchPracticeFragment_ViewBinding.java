/*
 * Connects SearchPracticeFragment's view fields to views in the inflated layout and sends clicks
 * on the close, clear and create views to its onClick. The constructor looks up each view by id
 * and fails if a view is missing or has the wrong type. unbind undoes all of it.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class SearchPracticeFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the bindings as cleared.
   */
  private SearchPracticeFragment target;

  /**
   * Views that carry click listeners are kept so unbind can detach them.
   */
  private View closeView;

  private View clearSearchView;

  private View createView;

  public SearchPracticeFragment_ViewBinding(final SearchPracticeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.btn_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_search, "field 'ivClearSearch' and method 'onClick'");
    target.ivClearSearch = Utils.castView(view, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'edtSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noResultTextView = Utils.findRequiredViewAsType(source, R.id.text_no_result, "field 'noResultTextView'", TextView.class);
    // The create view gets only a listener and no field.
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onClick'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchPracticeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivClearSearch = null;
    target.edtSearch = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.noResultTextView = null;

    // Removing the listeners stops these views from holding the fragment through their click
    // handlers.
    closeView.setOnClickListener(null);
    closeView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
    createView.setOnClickListener(null);
    createView = null;
  }
}
