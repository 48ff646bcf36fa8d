/*
 * Ties SelectSpecialitiesFragment's fields to views in its inflated layout by ID and routes taps
 * on the back and continue buttons to onKeyBackPress and onContinueBtnClick; unbind clears the
 * fields and removes both listeners.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectSpecialitiesFragment_ViewBinding implements Unbinder {
  private SelectSpecialitiesFragment target;

  private View backBtnView;

  private View continueBtnView;

  /**
   * Every lookup is required, so a layout lacking any of these IDs throws here with a message
   * naming the field, instead of leaving it null.
   */
  public SelectSpecialitiesFragment_ViewBinding(final SelectSpecialitiesFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the view is kept in backBtnView so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onKeyBackPress'");
    target.backBtn = Utils.castView(view, R.id.btn_back, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap calls
    // onKeyBackPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyBackPress();
      }
    });
    target.ivClearSearch = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mSearchView'", EditText.class);
    target.specialitiesListView = Utils.findRequiredViewAsType(source, R.id.list_specialities, "field 'specialitiesListView'", StickyListHeadersListView.class);
    target.alphabeticalPanel = Utils.findRequiredViewAsType(source, R.id.layout_alphabetical, "field 'alphabeticalPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'continueBtn' and method 'onContinueBtnClick'");
    target.continueBtn = Utils.castView(view, R.id.btn_continue, "field 'continueBtn'", TextView.class);
    continueBtnView = view;
    // Taps on continue reach onContinueBtnClick through the same debouncing, which keeps a double
    // tap from sending two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSpecialitiesFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.ivClearSearch = null;
    target.ivSearch = null;
    target.mSearchView = null;
    target.specialitiesListView = null;
    target.alphabeticalPanel = null;
    target.continueBtn = null;

    // Listeners are removed so the buttons no longer hold references to the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
