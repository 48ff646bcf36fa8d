/*
 * Binds the ProfileReviewTabFragment's spinner, empty-state text and review list to its fields. No
 * click listeners are set, so unbind() only clears the three fields and rejects a second call.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

@UiThread
public class ProfileReviewTabFragment_ViewBinding implements Unbinder {
  private ProfileReviewTabFragment target;

  @UiThread
  public ProfileReviewTabFragment_ViewBinding(ProfileReviewTabFragment target, View source) {
    this.target = target;

    // findRequiredView throws if progressBar2 is absent; the view is stored with its plain View
    // type.
    target.loadingView = Utils.findRequiredView(source, R.id.progressBar2, "field 'loadingView'");
    target.noReviewsTextView = Utils.findRequiredViewAsType(source, R.id.text_no_reviews_yet, "field 'noReviewsTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_physician_reviews, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileReviewTabFragment target = this.target;
    // target is nulled just below, so only the first unbind() gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.noReviewsTextView = null;
    target.recyclerView = null;
  }
}
