/*
 * Holds one VitalUnit and the two TextViews a placeholder binder assigns to it, and writes the
 * unit's display name and display text into them once they are bound. The fields are public so the
 * binders can set them directly. The getters throw an uninitialized-property error while a field
 * is null, and the setters reject null.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import android.content.Context;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;

import kotlin.jvm.internal.Intrinsics;

public final class VitalInfoItemView {

    private final VitalUnit data;

    public TextView ivvi_tv_title;

    public TextView ivvi_tv_value;

    public VitalInfoItemView(VitalUnit data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final VitalUnit getData() {
        return data;
    }

    public final TextView getIvvi_tv_title() {
        TextView titleView = this.ivvi_tv_title;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivvi_tv_title");
        }

        return titleView;
    }

    public final void setIvvi_tv_title(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.ivvi_tv_title = textView;
    }

    public final TextView getIvvi_tv_value() {
        TextView valueView = this.ivvi_tv_value;
        if (valueView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivvi_tv_value");
        }

        return valueView;
    }

    public final void setIvvi_tv_value(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.ivvi_tv_value = textView;
    }

    /**
     * Needs both fields set. The title view is checked before any text is written, but the value
     * view is checked only after the title is filled, so a missing value view leaves the title
     * set. The display name is resolved with the title view's own context.
     */
    public final void onResolved() {
        TextView textView = this.ivvi_tv_title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivvi_tv_title");
        }

        VitalUnit unit = this.data;
        TextView titleView = this.ivvi_tv_title;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivvi_tv_title");
        }

        Context context = titleView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "ivvi_tv_title.context");
        textView.setText((CharSequence)unit.getDisplayName(context));
        textView = this.ivvi_tv_value;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivvi_tv_value");
        }

        textView.setText((CharSequence)this.data.getDisplayText());
    }
}
