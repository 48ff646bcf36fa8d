/*
 * Wires PracticeTitleFragment to its views. It assigns the text field and two counter labels and
 * sends clicks on the toolbar's close and right buttons through debouncing listeners to the one
 * onClick, which switches on the view id. unbind clears the fields and both listeners and throws
 * on a second call.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticeTitleFragment_ViewBinding implements Unbinder {
  private PracticeTitleFragment target;

  private View closeButtonView;

  private View saveButtonView;

  public PracticeTitleFragment_ViewBinding(final PracticeTitleFragment target, View view) {
    this.target = target;

    target.edt = Utils.findRequiredViewAsType(view, R.id.edt, "field 'edt'", EditText.class);

    target.tvCharactersRemaining = Utils.findRequiredViewAsType(view, R.id.tv_characters_remaining, "field 'tvCharactersRemaining'", TextView.class);

    target.tvRemaningText = Utils.findRequiredViewAsType(view, R.id.tv_characters_remain, "field 'tvRemaningText'", TextView.class);

    // Held in its own local so that view still refers to the root for the second lookup below.
    View closeView = Utils.findRequiredView(view, R.id.iv_toolbar_close, "method 'onClick'");
    closeButtonView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Reassigning view is safe here because this is its last use as the root.
    view = Utils.findRequiredView(view, R.id.tv_toolbar_right, "method 'onClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    final PracticeTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.tvCharactersRemaining = null;
    target.tvRemaningText = null;

    // Both listeners are removed so neither button keeps a reference to the fragment.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
