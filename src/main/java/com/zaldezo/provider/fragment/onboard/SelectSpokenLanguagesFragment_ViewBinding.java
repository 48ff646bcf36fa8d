/*
 * Ties SelectSpokenLanguagesFragment's list, search field and three buttons to views by ID.
 * Continue and toolbar-right taps both reach onClick with the tapped view, close reaches
 * closeClick, and unbind clears the fields and all three listeners.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class SelectSpokenLanguagesFragment_ViewBinding implements Unbinder {
  private SelectSpokenLanguagesFragment target;

  private View continueView;

  private View toolbarRightView;

  private View toolbarCloseView;

  public SelectSpokenLanguagesFragment_ViewBinding(final SelectSpokenLanguagesFragment target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a layout lacking any of these IDs throws here with a message
    // naming the field.
    target.languageListView = Utils.findRequiredViewAsType(source, R.id.list_languages, "field 'languageListView'", ListView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onClick'");
    target.btn_continue = view;
    continueView = view;
    // The tapped view is passed through so onClick can tell continue and toolbar-right apart by
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'tv_toolbar_right' and method 'onClick'");
    target.tv_toolbar_right = view;
    toolbarRightView = view;
    // The same debouncing as on continue, so a double tap on the toolbar button sends one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_close, "field 'iv_toolbar_close' and method 'closeClick'");
    target.iv_toolbar_close = view;
    toolbarCloseView = view;
    // Close is debounced too, so a double tap calls popFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSpokenLanguagesFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageListView = null;
    target.searchEditText = null;
    target.btn_continue = null;
    target.tv_toolbar_right = null;
    target.iv_toolbar_close = null;

    // Each stored button view drops its listener so it no longer holds the fragment.
    continueView.setOnClickListener(null);
    continueView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;
  }
}
