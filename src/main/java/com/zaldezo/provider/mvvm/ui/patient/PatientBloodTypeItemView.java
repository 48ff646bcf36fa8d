/*
 * Holds one selectable blood type row: a BloodType model, an optional click callback, and the
 * label and marker views that a binder assigns. Once the views are set, onResolved shows the name
 * and the check icon. onClick flips the model's selection, redraws the icon and then calls the
 * callback with this item. The selection lives in the BloodType, so the item only mirrors it on
 * screen.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.patient.BloodType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PatientBloodTypeItemView {

    public int position;
    private final BloodType bloodType;
    private final Function1<PatientBloodTypeItemView, Unit> onClicked;
    public TextView bloodTypeName;
    public ImageView marker;

    public PatientBloodTypeItemView(BloodType bloodType, Function1<? super PatientBloodTypeItemView, Unit> onClicked) {
        super();
        this.bloodType = bloodType;
        // The cast narrows the wildcard type so the field can be stored with an exact type. The
        // function's type argument is erased at runtime, so no check is made.
        this.onClicked = (Function1<PatientBloodTypeItemView, Unit>) onClicked;
    }

    public final BloodType getBloodType() {
        return this.bloodType;
    }

    public final Function1<PatientBloodTypeItemView, Unit> getOnClicked() {
        return this.onClicked;
    }

    public final TextView getBloodTypeName() {
        TextView textView = this.bloodTypeName;
        // A null field throws UninitializedPropertyAccessException instead of returning null.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bloodTypeName");
        }

        return textView;
    }

    public final void setBloodTypeName(TextView bloodTypeName) {
        this.bloodTypeName = bloodTypeName;
    }

    public final ImageView getMarker() {
        ImageView imageView = this.marker;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("marker");
        }

        return imageView;
    }

    public final void setMarker(ImageView marker) {
        this.marker = marker;
    }

    public final void onClick() {
        // The model is flipped first, so the callback sees the new state: a selected type is
        // already unselected when the listener runs.
        this.setSelect(!this.bloodType.isSelected());
        Function1<PatientBloodTypeItemView, Unit> listener = this.onClicked;
        if (listener != null) {
            listener.invoke(this);
        }

    }

    public final void setSelect(boolean selected) {
        this.bloodType.setSelected(selected);
        ImageView imageView = this.marker;
        // The model was updated just above, so a missing marker throws only after the selection
        // has already changed.
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("marker");
        }
        // ic_check is shown for an unselected type, and ic_checked replaces it when the model is
        // selected.
        int iconRes = R.drawable.ic_check;
        if (this.bloodType.isSelected()) {
            iconRes = R.drawable.ic_checked;
        }

        imageView.setImageResource(iconRes);
    }

    public final void onResolved() {
        TextView textView = this.bloodTypeName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bloodTypeName");
        }

        textView.setText((CharSequence) this.bloodType.getName());
        // Reapplying the stored flag redraws the marker without changing the selection.
        this.setSelect(this.bloodType.isSelected());
    }

    // Applies the default (null) click listener when bit 2 of the mask is set
    public PatientBloodTypeItemView(BloodType bloodType, Function1 onClicked, int mask, DefaultConstructorMarker constructorMarker) {
        // For example, a mask of 2 or 3 passes a null callback, while a mask of 1 keeps the given
        // one.
        this(bloodType, (mask & 2) != 0 ? (Function1) null : onClicked);
    }
}
