/*
 * Connects AboutFragment's annotated fields and click handler to the inflated views for
 * ButterKnife. The constructor looks up the editor and both counter labels, then attaches
 * debouncing listeners that forward the close and save taps to onClick. unbind reverses all of it.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View toolbarCloseView;

  private View toolbarRightView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time.
    target.edtAbout = Utils.findRequiredViewAsType(source, R.id.edt_about, "field 'edtAbout'", EditText.class);
    target.tvCharactersRemaining = Utils.findRequiredViewAsType(source, R.id.tv_characters_remaining, "field 'tvCharactersRemaining'", TextView.class);
    target.tvRemaningText = Utils.findRequiredViewAsType(source, R.id.tv_characters_remain, "field 'tvRemaningText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_close, "method 'onClick'");
    toolbarCloseView = view;
    // DebouncingOnClickListener drops rapid repeat taps, which helps keep a quick double tap on
    // save from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "method 'onClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtAbout = null;
    target.tvCharactersRemaining = null;
    target.tvRemaningText = null;

    // Removing the listeners means the views no longer reference the fragment through them.
    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
