/*
 * Holds one HistoryOfChange entry of an appointment's timeline, its node position and a click
 * callback, and renders that entry into the row views. The binder classes fill the public view
 * fields by id, set position, and then call onResolved. onResolved resets every view and applies
 * the label, time, icon, description and any status-specific button or colour, and unbind in those
 * binders sets the fields back to null. Taps on the status button come back through onItemClicked,
 * which passes statusInfo to the callback so the caller decides what the status opens.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Timeline row showing one status change of an appointment.
 */
public final class HVTimelineItemView {
    /**
     * Stays -1 from construction until a binder's bindViewPosition stores the row position.
     */
    public int position;

    /**
     * The view fields are public and mutable so the binders can assign them by id and null them on
     * unbind; the getters and setters below reach the same fields.
     */
    public View lineAbove, lineUnder;

    public ImageView ivStatusIcon,ivStatusIconBackground;

    public TextView orderStatus,orderStatusButton,tvOrderTime,tvStatusDescription;

    private final HistoryOfChange statusInfo;

    /**
     * Only the value 1 has an effect: onResolved hides lineUnder for it, so a row built with 1
     * shows only the upper connector, while 0 or 2 keeps both.
     */
    private final int positionNode;

    private final Function1<HistoryOfChange, Unit> onTimelineClicked;

    public HVTimelineItemView(HistoryOfChange statusInfo, int positionNode,
                              Function1<? super HistoryOfChange, Unit> onTimelineClicked) {
        this.statusInfo = statusInfo;
        this.positionNode = positionNode;
        // The cast narrows the wildcard type so the field can be declared exactly; the callback is
        // only ever invoked with statusInfo.
        this.onTimelineClicked = (Function1<HistoryOfChange, Unit>) onTimelineClicked;
        position = -1;
    }

    public final HistoryOfChange getStatusInfo() {
        return this.statusInfo;
    }

    public final int getPositionNode() {
        return this.positionNode;
    }

    public final Function1<HistoryOfChange, Unit> getOnTimelineClicked() {
        return this.onTimelineClicked;
    }

    public final View getLineAbove() {
        return lineAbove;
    }

    public final void setLineAbove(View lineAbove) {
        this.lineAbove = lineAbove;
    }

    public final View getLineUnder() {
        return lineUnder;
    }

    public final void setLineUnder(View lineUnder) {
        this.lineUnder = lineUnder;
    }

    public final ImageView getIvStatusIcon() {
        return ivStatusIcon;
    }

    public final void setIvStatusIcon(ImageView ivStatusIcon) {
        this.ivStatusIcon = ivStatusIcon;
    }

    public final ImageView getIvStatusIconBackground() {
        return ivStatusIconBackground;
    }

    public final void setIvStatusIconBackground(ImageView ivStatusIconBackground) {
        this.ivStatusIconBackground = ivStatusIconBackground;
    }

    public final TextView getOrderStatus() {
        return orderStatus;
    }

    public final void setOrderStatus(TextView orderStatus) {
        this.orderStatus = orderStatus;
    }

    public final TextView getOrderStatusButton() {
        return orderStatusButton;
    }

    public final void setOrderStatusButton(TextView orderStatusButton) {
        this.orderStatusButton = orderStatusButton;
    }

    public final TextView getTvOrderTime() {
        return tvOrderTime;
    }

    public final void setTvOrderTime(TextView tvOrderTime) {
        this.tvOrderTime = tvOrderTime;
    }

    public final TextView getTvStatusDescription() {
        return tvStatusDescription;
    }

    public final void setTvStatusDescription(TextView tvStatusDescription) {
        this.tvStatusDescription = tvStatusDescription;
    }

    // The next status gets an action button and a green marker; some past statuses are marked red or get a details button.
    public final void onResolved() {
        // Every view is first reset to a default of label shown, button and description hidden,
        // both lines shown and a blue marker, so state from an earlier call does not carry over;
        // the branches below only change this baseline.
        tvStatusDescription.setVisibility(View.GONE);
        orderStatusButton.setVisibility(View.GONE);
        orderStatus.setVisibility(View.VISIBLE);
        ivStatusIconBackground.setVisibility(View.VISIBLE);
        lineAbove.setVisibility(View.VISIBLE);
        lineUnder.setVisibility(View.VISIBLE);
        ivStatusIconBackground.setImageResource(R.drawable.bg_circle_blue);
        if (positionNode == 1){
            lineUnder.setVisibility(View.GONE);
        }
        orderStatus.setVisibility(View.VISIBLE);
        tvStatusDescription.setVisibility(View.GONE);
        orderStatusButton.setVisibility(View.GONE);
        // Without a context, the text, icon and status rules below are skipped and the row keeps
        // only the reset layout.
        Context context = ivStatusIconBackground.getContext();
        if (context != null) {
            tvOrderTime.setText(DateUtils.INSTANCE.formatTimeOfDay(statusInfo.getUpdateAt(), context));
            orderStatus.setText(statusInfo.getLabel());
            // The icon is loaded from the entry's URL; for a next status with one of five codes, a
            // local drawable is set on the same view below.
            UiExtensionsKt.loadImage(ivStatusIcon, statusInfo.getIconURL(), 0, 0);
            // A null or zero-length description leaves the description view hidden.
            if (statusInfo.getDescription() != null && statusInfo.getDescription().length() > 0) {
                tvStatusDescription.setText(statusInfo.getDescription());
                tvStatusDescription.setVisibility(View.VISIBLE);
            }

            // The upcoming status swaps the label for an action button whose text comes from the
            // status code, and turns the marker green; a code outside the five listed keeps the
            // loaded icon.
            if (statusInfo.isNextStatus()) {
                orderStatus.setVisibility(View.GONE);
                orderStatusButton.setVisibility(View.VISIBLE);
                orderStatusButton.setText(AppointmentStatusLabels.getActionButtonText(context, statusInfo.getStatus()));
                ivStatusIconBackground.setImageResource(R.drawable.bg_circle_green);
                String status = statusInfo.getStatus();
                // Intrinsics.areEqual compares with equals and treats two nulls as equal, so a
                // null status does not throw here.
                if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getOnTheWay())) {
                    ivStatusIcon.setImageResource(R.drawable.ic_hv_ontheway);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getAtHome())) {
                    ivStatusIcon.setImageResource(R.drawable.ic_hv_home);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getPayment())) {
                    ivStatusIcon.setImageResource(R.drawable.ic_cash_dollar);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCheckComplete())) {
                    ivStatusIcon.setImageResource(R.drawable.ic_hv_check_complete);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getFollowUp())) {
                    ivStatusIcon.setImageResource(R.drawable.ic_hv_followup);
                }
            }else{
                String status = statusInfo.getStatus();
                // Past entries that were cancelled or rejected get a red marker; all other past
                // statuses keep the blue one.
                if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCancelled()) || Intrinsics.areEqual(status,AppointmentStatus.Companion.getRejected())){
                    ivStatusIconBackground.setImageResource(R.drawable.bg_circle_red);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getClinicalNote())) {
                    // A clinical note shows label, button and description together, making the
                    // description visible even when it was empty and stayed hidden above.
                    orderStatus.setVisibility(View.VISIBLE);
                    orderStatusButton.setVisibility(View.VISIBLE);
                    tvStatusDescription.setVisibility(View.VISIBLE);
                    orderStatusButton.setText(context.getString(R.string.appointment_hv_status_view_clinical_note));
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getVitalSigns())) {
                    // Vitals get a button only when additional data is present and not a
                    // com.google.gson.JsonNull instance; otherwise the row stays plain.
                    if (statusInfo.getAdditionalData() != null && !(statusInfo.getAdditionalData() instanceof com.google.gson.JsonNull)){
                        orderStatus.setVisibility(View.VISIBLE);
                        orderStatusButton.setVisibility(View.VISIBLE);
                        tvStatusDescription.setVisibility(View.VISIBLE);
                        orderStatusButton.setText(context.getString(R.string.vital_view_timeline));
                    }
                }
            }
        }
    }

    public final void onItemClicked() {
        // This is invoked from each binder's button listener; the callback receives the entry so
        // it can act on its status.
        onTimelineClicked.invoke(statusInfo);
    }
}
