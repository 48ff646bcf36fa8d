/*
 * Binds a ProfileLocationTabFragment's location header and location text to its fields, and makes
 * a click on the header call onClickEditLocation. unbind() clears both fields and the listener,
 * and it can run only once.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;
import com.zaldezo.provider.nonus.widget.NonUSProfileSectionHeader;

@UiThread
public class ProfileLocationTabFragment_ViewBinding implements Unbinder {
  private ProfileLocationTabFragment target;

  /**
   * Kept so unbind() can remove the header's listener.
   */
  private View headerLocationView;

  @UiThread
  public ProfileLocationTabFragment_ViewBinding(final ProfileLocationTabFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the header is missing; castView then checks that it is a
    // NonUSProfileSectionHeader.
    view = Utils.findRequiredView(source, R.id.header_location, "field 'locationHeader' and method 'onClickEditLocation'");
    target.locationHeader = Utils.castView(view, R.id.header_location, "field 'locationHeader'", NonUSProfileSectionHeader.class);
    headerLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditLocation();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileLocationTabFragment target = this.target;
    // The target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationHeader = null;
    target.tvLocation = null;

    headerLocationView.setOnClickListener(null);
    headerLocationView = null;
  }
}
