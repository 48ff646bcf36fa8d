/*
 * Connects EditTitleFragment to its layout. The constructor finds the edit field and two count
 * labels by id and assigns them to the fragment. It also routes the close and tick buttons to the
 * fragment's onClick through debouncing listeners. unbind clears those fields, detaches both
 * listeners, and throws if called again.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class EditTitleFragment_ViewBinding implements Unbinder {
  private EditTitleFragment target;

  /**
   * Both buttons are kept so that unbind can remove their listeners.
   */
  private View closeButton;

  private View tickButton;

  public EditTitleFragment_ViewBinding(final EditTitleFragment target, View source) {
    this.target = target;

    View view;
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'titleEditText'", EditText.class);
    target.tvRemaningText = Utils.findRequiredViewAsType(source, R.id.tv_characters_remain, "field 'tvRemaningText'", TextView.class);
    target.tvCharactersRemaining = Utils.findRequiredViewAsType(source, R.id.tv_characters_remaining, "field 'tvCharactersRemaining'", TextView.class);
    // Close and tick share one onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tick, "method 'onClick'");
    tickButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditTitleFragment target = this.target;
    // Guards against a second unbind after the references were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.tvRemaningText = null;
    target.tvCharactersRemaining = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    tickButton.setOnClickListener(null);
    tickButton = null;
  }
}
