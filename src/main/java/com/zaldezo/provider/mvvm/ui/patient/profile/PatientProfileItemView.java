/*
 * Holds one profile menu item, an optional event callback and the three row views that the binders
 * fill in. onResolved shows the item's icon, text and optional action label in those views.
 * onClick and onActionClick wrap the item in a ClickEvent or ActionClickEvent and pass it to the
 * callback. With no callback, taps are ignored.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.patient.ProfileMenuItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class PatientProfileItemView {
    /**
     * The binders write these view fields directly in bindViews and set them back to null in
     * unbind.
     */
    public TextView appivAction;

    public TextView appivText;

    public ImageView appivIcon;
    private final ProfileMenuItem profileMenuItem;
    private final Function1<PatientProfileEvent, Unit> callback;

    public PatientProfileItemView(ProfileMenuItem profileMenuItem, Function1<? super PatientProfileEvent, Unit> callback) {
        super();
        this.profileMenuItem = profileMenuItem;
        // The cast does not change behaviour, since this class invokes the callback only with
        // PatientProfileEvent values.
        this.callback = (Function1<PatientProfileEvent, Unit>) callback;
    }

    /**
     * Bit 2 of mask picks the default callback: mask 2 gives a null callback, while mask 0 keeps
     * the given one. The marker is unused.
     */
    public PatientProfileItemView(ProfileMenuItem profileMenuItem, Function1 callback, int mask, DefaultConstructorMarker marker) {
        this(profileMenuItem, (mask & 2) != 0 ? (Function1) null : callback);
    }

    public final Function1<PatientProfileEvent, Unit> getCallback() {
        return this.callback;
    }

    public final ProfileMenuItem getProfileMenuItem() {
        return this.profileMenuItem;
    }

    public final TextView getAppivAction() {
        // Reads throw before bindViews has run and after unbind has cleared the field, instead of
        // returning null.
        TextView appivAction = this.appivAction;
        if (appivAction == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appivAction");
        }
        return appivAction;
    }

    public final void setAppivAction(TextView value) {
        // Rejects null; only direct field writes can clear the view.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.appivAction = value;
    }

    public final TextView getAppivText() {
        TextView appivText = this.appivText;
        if (appivText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appivText");
        }
        return appivText;
    }

    public final void setAppivText(TextView value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.appivText = value;
    }

    public final ImageView getAppivIcon() {
        ImageView appivIcon = this.appivIcon;
        if (appivIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appivIcon");
        }
        return appivIcon;
    }

    public final void setAppivIcon(ImageView value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.appivIcon = value;
    }

    /**
     * A new event is created on each tap and carries the same menu item each time.
     */
    public final void onClick() {
        Function1<PatientProfileEvent, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(new PatientProfileEvent.ClickEvent(this.profileMenuItem));
        }
    }

    public final void onActionClick() {
        Function1<PatientProfileEvent, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(new PatientProfileEvent.ActionClickEvent(this.profileMenuItem));
        }
    }

    public final void onResolved() {
        Integer actionResId = this.profileMenuItem.getActionResId();
        // The action label is shown only when the item has an action text resource. Otherwise it
        // is set to GONE, so it also takes no space.
        if (actionResId != null) {
            final int resId = actionResId.intValue();
            this.appivAction.setText(resId);
            this.appivAction.setVisibility(View.VISIBLE);
        } else {
            this.appivAction.setVisibility(View.GONE);
        }
        // Icon and text are set on every resolve, whatever the action state.
        this.appivIcon.setImageResource(this.profileMenuItem.getIconResId());
        this.appivText.setText(this.profileMenuItem.getTextResId());
    }
}
