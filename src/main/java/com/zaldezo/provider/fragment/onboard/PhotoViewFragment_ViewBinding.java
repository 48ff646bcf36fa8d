/*
 * Wires PhotoViewFragment's views and clicks. The constructor finds the required views and assigns
 * them to the fragment's fields. Clicks on the retake and use-photo views both go to the single
 * onClick, which tells them apart by id. unbind reverses all of this.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
  private PhotoViewFragment target;

  private View viewRetakePhoto;
  private View viewUseThisPhoto;

  public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
    this.target = target;

    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imgPreview'", ImageView.class);
    target.llOverLay = Utils.findRequiredView(source, R.id.ll_overlay, "field 'llOverLay'");
    View view;
    view = Utils.findRequiredView(source, R.id.retake_photo, "field 'tvRetake' and method 'onClick'");
    target.tvRetake = Utils.castView(view, R.id.retake_photo, "field 'tvRetake'", TextView.class);
    viewRetakePhoto=view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_this_photo, "method 'onClick'");
    viewUseThisPhoto=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoViewFragment target = this.target;
    // A second unbind throws, since the first cleared target; clearing the listeners means the
    // views no longer hold the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;
    target.llOverLay = null;
    target.tvRetake = null;

    viewRetakePhoto.setOnClickListener(null);
    viewRetakePhoto=null;
    viewUseThisPhoto.setOnClickListener(null);
    viewUseThisPhoto=null;
  }
}
