/*
 * Wires PracticePhotosFullScreenFragment to its layout. It assigns the pager and the counter text
 * and sends close-button clicks through a debouncing listener to the fragment's onClick. unbind
 * clears these references and throws on a second call.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PracticePhotosFullScreenFragment_ViewBinding implements Unbinder {
  private PracticePhotosFullScreenFragment target;

  private View closeButtonView;

  public PracticePhotosFullScreenFragment_ViewBinding(final PracticePhotosFullScreenFragment target,
      View view) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);

    target.pageCounterTextView = Utils.findRequiredViewAsType(view, R.id.text_counter, "field 'pageCounterTextView'", TextView.class);

    // The close button has no field on the fragment; it is held here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(view, R.id.btn_close, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    final PracticePhotosFullScreenFragment target = this.target;
    // Throws if unbind has already run, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageCounterTextView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
