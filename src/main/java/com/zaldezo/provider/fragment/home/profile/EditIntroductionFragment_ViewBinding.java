/*
 * Connects EditIntroductionFragment to its layout. The constructor looks up the three text views
 * by id and writes them into the fragment's fields. It also wires the close and save views to the
 * fragment's onClick through debouncing listeners. unbind reverses all of this by nulling the
 * fields and removing both listeners, and it may run only once.
 */
package com.zaldezo.provider.fragment.home.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class EditIntroductionFragment_ViewBinding implements Unbinder {
  private EditIntroductionFragment target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View toolbarCloseView;

  private View toolbarRightView;

  public EditIntroductionFragment_ViewBinding(final EditIntroductionFragment target,
      View source) {
    this.target = target;

    View view;
    target.edtIntroduction = Utils.findRequiredViewAsType(source, R.id.edt_about, "field 'edtIntroduction'", EditText.class);
    target.tvCharactersRemaining = Utils.findRequiredViewAsType(source, R.id.tv_characters_remaining, "field 'tvCharactersRemaining'", TextView.class);
    target.tvRemainingText = Utils.findRequiredViewAsType(source, R.id.tv_characters_remain, "field 'tvRemainingText'", TextView.class);
    // Both views call the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_close, "method 'onClick'");
    toolbarCloseView = view;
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
    EditIntroductionFragment target = this.target;
    // A second unbind fails immediately instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtIntroduction = null;
    target.tvCharactersRemaining = null;
    target.tvRemainingText = null;

    toolbarCloseView.setOnClickListener(null);
    toolbarCloseView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
  }
}
