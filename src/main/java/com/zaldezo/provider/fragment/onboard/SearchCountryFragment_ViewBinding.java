/*
 * Wires the clicks on list_view rows of a SearchCountryFragment to its onItemClick method, and
 * removes that listener on unbind. The constructor needs the fragment's view to exist already, and
 * each binding can be unbound only once.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class SearchCountryFragment_ViewBinding implements Unbinder {
  private SearchCountryFragment target;

  private View viewListView;

  public SearchCountryFragment_ViewBinding(SearchCountryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "method 'onItemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    viewListView = view;
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws before it touches the released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((AdapterView<?>) viewListView).setOnItemClickListener(null);
    viewListView = null;
  }
}
