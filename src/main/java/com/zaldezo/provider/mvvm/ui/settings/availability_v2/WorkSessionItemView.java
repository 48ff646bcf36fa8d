/*
 * Holds one work session row: its TimeSection, a type string, a base date and a callback that
 * takes a RepeatMode2, plus four view fields that the binders fill in. onResolved puts the time
 * range in the text view and sets visibility. The edit and delete icons appear only for a
 * non-CLINIC session whose start is still in the future, and the icon view appears only for
 * CLINIC. deleteWorkSession and editWorkSession report the current position to the callback, and
 * edit also passes the session data.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2;
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WorkSessionItemView {

    /**
     * Set to -1 until a binder calls bindViewPosition; a tap handled before that would send -1 to
     * the callback.
     */
    public int position;
    private final TimeSection data;
    private final String type;
    private final Date date;
    private final Function1<RepeatMode2, Unit> onActionClick;

    public ImageView iws_imv_edit;
    public ImageView iws_imv_delete;
    public android.view.View iws_cv_icon;
    public TextView iws_tv_workSessionName;

    public WorkSessionItemView(TimeSection data, String type, Date date, Function1<? super RepeatMode2, Unit> onActionClick) {
        this.data = data;
        this.type = type;
        this.date = date;
        // The cast is sound, because a function that accepts any supertype of RepeatMode2 also
        // accepts a RepeatMode2.
        this.onActionClick = (Function1<RepeatMode2, Unit>) onActionClick;
        this.position=-1;
    }

    public final TimeSection getData() {
        return data;
    }

    public final Date getDate() {
        return date;
    }

    public final String getType() {
        return type;
    }

    public final Function1<RepeatMode2, Unit> getOnActionClick() {
        return onActionClick;
    }

    /**
     * These getters throw Kotlin's uninitialized-property exception while the field is null, for
     * example before bindViews or after unbind has cleared it. The setters reject null.
     */
    public final ImageView getIws_imv_edit() {
        ImageView editView = this.iws_imv_edit;
        if (editView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iws_imv_edit");
        }

        return editView;
    }

    public final void setIws_imv_edit(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.iws_imv_edit = imageView;
    }

    public final ImageView getIws_imv_delete() {
        ImageView deleteView = this.iws_imv_delete;
        if (deleteView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iws_imv_delete");
        }

        return deleteView;
    }

    public final void setIws_imv_delete(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.iws_imv_delete = imageView;
    }

    public final android.view.View getIws_cv_icon() {
        android.view.View iconView = this.iws_cv_icon;
        if (iconView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iws_cv_icon");
        }

        return iconView;
    }

    public final void setIws_cv_icon(android.view.View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.iws_cv_icon = view;
    }

    public final TextView getIws_tv_workSessionName() {
        TextView nameView = this.iws_tv_workSessionName;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iws_tv_workSessionName");
        }

        return nameView;
    }

    public final void setIws_tv_workSessionName(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.iws_tv_workSessionName = textView;
    }

    public final void deleteWorkSession() {
        // Delete and edit differ only in the RepeatMode2 subtype they send, so the callback has to
        // tell them apart by type. Delete carries the position and an empty string.
        this.onActionClick.invoke(new RepeatMode2.IndexRepeatMode(position, ""));
    }

    public final void editWorkSession() {
        this.onActionClick.invoke(new RepeatMode2.IndexedViewRepeatMode(position, data, ""));
    }

    public final void onResolved() {
        TextView nameView = this.iws_tv_workSessionName;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iws_tv_workSessionName");
        }

        // data and date must be non-null here, or this call and the start computation fail.
        String timeRange = this.data.getTimeRange();
        nameView.setText((CharSequence)timeRange);
        // getStartTime is treated as seconds after date. For example, a date of 1,000,000 ms and a
        // startTime of 3600 give 1,000,000 + 3,600,000 = 4,600,000 ms.
        long sessionStart = this.date.getTime() + this.data.getStartTime() * 1000;
        boolean actionsShown = false;
        // XOR with true negates the equality, so notClinic is true for any type other than
        // "CLINIC", including null.
        boolean notClinic = Intrinsics.areEqual((Object)this.type, (Object)"CLINIC") ^ true;
        if (notClinic) {
            Calendar now = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
            // The comparison is strict, so a session that starts at exactly the current
            // millisecond counts as past and gets no buttons.
            if (sessionStart > now.getTimeInMillis()) {   //Enabling scheduled date edit-delete buttons
                ImageView deleteView = this.iws_imv_delete;
                if (deleteView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("iws_imv_delete");
                }

                deleteView.setVisibility(android.view.View.VISIBLE);
                ImageView editView = this.iws_imv_edit;
                if (editView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("iws_imv_edit");
                }

                editView.setVisibility(android.view.View.VISIBLE);
                actionsShown = true;
            }
        }

        // Every other case sets both icons to GONE explicitly, so the result does not depend on
        // what visibility the view had before.
        if (!actionsShown) {
            ImageView deleteView = this.iws_imv_delete;
            if (deleteView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iws_imv_delete");
            }

            deleteView.setVisibility(android.view.View.GONE);
            ImageView editView = this.iws_imv_edit;
            if (editView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iws_imv_edit");
            }

            editView.setVisibility(android.view.View.GONE);
        }
        // Only the visibility of the icon view depends on type; the time check plays no part here.
        if (Intrinsics.areEqual(this.type, "CLINIC")) {
            android.view.View iconView = this.iws_cv_icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iws_cv_icon");
            }

            iconView.setVisibility(android.view.View.VISIBLE);
        } else {
            android.view.View iconView = this.iws_cv_icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iws_cv_icon");
            }

            iconView.setVisibility(android.view.View.GONE);
        }

    }
}
