/*
 * Holds one prescription with its Context and click callback, plus the row's TextViews, ImageView
 * and list position, all set by the binders. onResolved writes the creation time, then either the
 * doctor's name and photo or a generic pharmacy label and icon. onClick reports the prescription
 * and its position to the callback. Views must be assigned before onResolved runs.
 */
package com.zaldezo.provider.mvvm.ui.prescription;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.Doctor;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PrescriptionItem {

  private final Context context;
  /**
   * Receives the prescription and its position; when null, clicks are ignored.
   */
  private Function2<? super Prescription, ? super Integer, Unit> itemClicked;
  /**
   * May be null; then onResolved leaves the views untouched and onClick does nothing.
   */
  private final Prescription mInfo;
  public TextView drName;
  public TextView time;
  public ImageView avatar;
  /**
   * -1 means no binder has reported a position yet.
   */
  public int position;

  /**
   * Only context is required; prescription and callback may be null.
   */
  public PrescriptionItem(Context context, Prescription prescription, Function2<? super Prescription, ? super Integer, Unit> itemClicked) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.mInfo = prescription;
    this.itemClicked = itemClicked;
    this.position = -1;
  }

  public final Context getContext() {
    return this.context;
  }

  public final Function2<Prescription, Integer, Unit> getItemClicked() {
    // Unchecked cast that narrows the wildcard types stored in the field.
    return (Function2<Prescription, Integer, Unit>) this.itemClicked;
  }

  public final Prescription getMInfo() {
    return this.mInfo;
  }

  public final void setItemClicked(Function2<? super Prescription, ? super Integer, Unit> itemClicked) {
    this.itemClicked = itemClicked;
  }

  /**
   * Throws when no binder has assigned the view or unbind cleared it; the other two getters behave
   * the same way.
   */
  public final TextView getDrName() {
    TextView textView = this.drName;
    if (textView == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("drName");
    }
    return textView;
  }

  public final void setDrName(TextView textView) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.drName = textView;
  }

  public final TextView getTime() {
    TextView textView = this.time;
    if (textView == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("time");
    }
    return textView;
  }

  public final void setTime(TextView textView) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<set-?>");
    this.time = textView;
  }

  public final ImageView getAvatar() {
    ImageView imageView = this.avatar;
    if (imageView == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("avatar");
    }
    return imageView;
  }

  public final void setAvatar(ImageView imageView) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "<set-?>");
    this.avatar = imageView;
  }

  /**
   * The time is set first in both branches. A doctor with a positive userID gets name and photo;
   * otherwise the row shows the generic label and icon.
   */
  public final void onResolved() {
    Prescription prescription = this.mInfo;
    if (prescription != null) {
      TextView textView = this.time;
      if (textView == null) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("time");
      }
      if (textView != null) {
        // dateCreated is boxed to Long before being formatted in the short timestamp form.
        textView.setText(DateUtils.INSTANCE.formatTimestampShort(this.context, Long.valueOf(prescription.getDateCreated())));
      }
      // For example, userID 12 takes the doctor branch, while userID 0 or no doctor at all falls
      // through to the generic label.
      if (this.mInfo.getDoctor() != null && this.mInfo.getDoctor().getUserID() > 0) {
        TextView textView2 = this.drName;
        if (textView2 == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("drName");
        }
        Doctor doctor = prescription.getDoctor();
        textView2.setText(doctor != null ? doctor.getFullName() : null);
        ImageView imageView = this.avatar;
        if (imageView == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("avatar");
        }
        Doctor doctor2 = prescription.getDoctor();
        // ic_no_photo_active is passed for both drawable arguments of loadImage, so both fallback
        // cases show the same image.
        UiExtensionsKt.loadImage(imageView, doctor2 != null ? doctor2.getImageURL() : null, R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active);
        // Returning here skips the generic label and icon below.
        return;
      }
      TextView textView3 = this.drName;
      if (textView3 == null) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("drName");
      }
      textView3.setText(this.context.getString(R.string.pharmacy_prescription));
      ImageView imageView2 = this.avatar;
      if (imageView2 == null) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("avatar");
      }
      imageView2.setImageResource(R.drawable.ic_prescription);
    }
  }

  public final void onClick() {
    Prescription prescription = this.mInfo;
    if (prescription != null) {
      Function2<? super Prescription, ? super Integer, Unit> itemClicked = this.itemClicked;
      if (itemClicked != null) {
        // For example, an item bound at position 3 calls the callback with its prescription and 3;
        // the returned Unit is not used.
        Unit invoke = itemClicked.invoke(prescription, this.position);
      }
    }
  }
}
