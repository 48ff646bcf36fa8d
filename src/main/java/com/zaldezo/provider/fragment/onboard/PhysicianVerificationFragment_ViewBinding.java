/*
 * The constructor looks up each required view in source, stores it in the target's field, and
 * gives the right toolbar text and the close icon debouncing click listeners that forward to
 * target.onClick. unbind undoes this once: it nulls every target field and removes both listeners,
 * and a second call throws IllegalStateException. The required lookups throw when an id is absent
 * from the inflated layout, so the layout and these ids must stay in step.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

/**
 * Binds the seven views of the verification screen and routes the close and next buttons to
 * onClick.
 */
public class PhysicianVerificationFragment_ViewBinding implements Unbinder {
  private PhysicianVerificationFragment target;

  /**
   * Kept apart from the target's fields so unbind can still reach the view after those fields are
   * nulled.
   */
  private View closeView;

  private View nextView;

  public PhysicianVerificationFragment_ViewBinding(final PhysicianVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
    // This view is both a field and a click source, so it is looked up once and cast afterward;
    // the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_right, "field 'toolbarRightTextView' and method 'onClick'");
    target.toolbarRightTextView = Utils.castView(view, R.id.tv_toolbar_right, "field 'toolbarRightTextView'", TextView.class);
    nextView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_close, "field 'toolbarCloseBtn' and method 'onClick'");
    target.toolbarCloseBtn = Utils.castView(view, R.id.iv_toolbar_close, "field 'toolbarCloseBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.illustrationImageView = Utils.findRequiredViewAsType(source, R.id.img_verification, "field 'illustrationImageView'", ImageView.class);
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.text_welcome, "field 'welcomeTextView'", TextView.class);
    target.introTextView = Utils.findRequiredViewAsType(source, R.id.text_intro, "field 'introTextView'", TextView.class);
    target.docsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_docs, "field 'docsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhysicianVerificationFragment target = this.target;
    // A null target means unbind already ran; failing here makes a second call visible instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.toolbarRightTextView = null;
    target.toolbarCloseBtn = null;
    target.illustrationImageView = null;
    target.welcomeTextView = null;
    target.introTextView = null;
    target.docsRecyclerView = null;

    // Listeners are removed through the kept views because the target's fields were set to null
    // just above.
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
