/*
 * Holds one ProcessStep and an optional callback, and renders the step into three TextViews that a
 * binder assigns to its public fields. Binding runs in a fixed order: a binder first stores the
 * views, then onResolved writes the step name and status. It colours the status by whether the
 * step has any valid actions. It then either shows the label of the first valid action or hides
 * the action view. onItemClicked hands the step back to the callback. Each TextView getter, and
 * onResolved, throws UninitializedPropertyAccessException if the matching field is still null.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.ui.appointment.detail.ProcessStepAction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ClinicProcessStepItemView {
	private final ProcessStep data;
	/**
	 * May be null; in that case taps on the action label have no effect.
	 */
	private final kotlin.jvm.functions.Function1<ProcessStep, Unit> onActionClick;

	/**
	 * The binders write these directly and may set them back to null in unbind; the setters below
	 * refuse null instead.
	 */
	public TextView icps_tv_name;
	public TextView icps_tv_status;
	public TextView icps_tv_action;

	/**
	 * Rejects null data with an exception, while onActionClick may be null. The cast drops the
	 * wildcard; the function is only ever invoked with a ProcessStep.
	 */
	public ClinicProcessStepItemView(final ProcessStep data, final kotlin.jvm.functions.Function1<? super ProcessStep, Unit> onActionClick) {
		Intrinsics.checkNotNullParameter(data, "data");
		this.data = data;
		this.onActionClick = (kotlin.jvm.functions.Function1<ProcessStep, Unit>) onActionClick;
	}

    // Default-argument constructor: bit 2 of the mask leaves onActionClick null
    public ClinicProcessStepItemView(final ProcessStep data, final kotlin.jvm.functions.Function1 onActionClick, final int mask, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Only the 0x2 bit is tested: a mask of 2 or 3 gives a null callback, while 0 or 1 keeps
        // the one passed in. The marker is ignored.
        this(data, ((mask & 0x2) != 0x0) ? null : onActionClick);
    }

	public final ProcessStep getData() {
		return this.data;
	}

	public final kotlin.jvm.functions.Function1<ProcessStep, Unit> getOnActionClick() {
		return this.onActionClick;
	}

	public final TextView getIcps_tv_name() {
		final TextView icps_tv_name = this.icps_tv_name;
		if (icps_tv_name == null) {
			Intrinsics.throwUninitializedPropertyAccessException("icps_tv_name");
		}
		return icps_tv_name;
	}

	public final void setIcps_tv_name(final TextView icps_tv_name) {
		Intrinsics.checkNotNullParameter(icps_tv_name, "<set-?>");
		this.icps_tv_name = icps_tv_name;
	}

	public final TextView getIcps_tv_status() {
		final TextView icps_tv_status = this.icps_tv_status;
		if (icps_tv_status == null) {
			Intrinsics.throwUninitializedPropertyAccessException("icps_tv_status");
		}
		return icps_tv_status;
	}

	public final void setIcps_tv_status(final TextView icps_tv_status) {
		Intrinsics.checkNotNullParameter(icps_tv_status, "<set-?>");
		this.icps_tv_status = icps_tv_status;
	}

	public final TextView getIcps_tv_action() {
		final TextView icps_tv_action = this.icps_tv_action;
		if (icps_tv_action == null) {
			Intrinsics.throwUninitializedPropertyAccessException("icps_tv_action");
		}
		return icps_tv_action;
	}

	public final void setIcps_tv_action(final TextView icps_tv_action) {
		Intrinsics.checkNotNullParameter(icps_tv_action, "<set-?>");
		this.icps_tv_action = icps_tv_action;
	}

	public final void onResolved() {
		final TextView nameView = this.icps_tv_name;
		if (nameView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("icps_tv_name");
		}
		nameView.setText((CharSequence)this.data.getName());
		final TextView statusView = this.icps_tv_status;
		if (statusView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("icps_tv_status");
		}
		statusView.setText((CharSequence)this.data.getStatus());
		// A null list and an empty list are treated alike: both colour the status main_blue, and
		// any element colours it green_appt.
		final List<ProcessStepAction> validActions = this.data.getValidActions();
		if (validActions != null && !validActions.isEmpty()) {
			final TextView icps_tv_status = this.icps_tv_status;
			if (icps_tv_status == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_status");
			}
			final Context context = this.icps_tv_status.getContext();
			icps_tv_status.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.green_appt));
		}
		else {
			final TextView icps_tv_status2 = this.icps_tv_status;
			if (icps_tv_status2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_status");
			}
			final Context context2 = this.icps_tv_status.getContext();
			icps_tv_status2.setTextColor(androidx.core.content.ContextCompat.getColor(context2, R.color.main_blue));
		}
		final List<ProcessStepAction> validActions2 = this.data.getValidActions();
		// A null list skips the kotlin.collections.CollectionsKt.d lookup and leaves no action, which hides the action
		// label below.
		final ProcessStepAction processStepAction = (validActions2 != null) ? kotlin.collections.CollectionsKt.firstOrNull(validActions2) : null;
		if (processStepAction != null) {
			final TextView icps_tv_action = this.icps_tv_action;
			if (icps_tv_action == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_action");
			}
			// Visibility is set in both branches, so the outcome does not depend on what the label
			// showed before.
			icps_tv_action.setVisibility(View.VISIBLE);
			final TextView icps_tv_action2 = this.icps_tv_action;
			if (icps_tv_action2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_action");
			}
			final AppointmentStatusLabels instance = AppointmentStatusLabels.instance;
			final TextView icps_tv_action3 = this.icps_tv_action;
			if (icps_tv_action3 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_action");
			}
			final Context context3 = icps_tv_action3.getContext();
			Intrinsics.checkNotNullExpressionValue((Object)context3, "icps_tv_action.context");
			// The text comes from AppointmentStatusLabels.getProcessStepLabel for this action and
			// the label's Context, which was checked non-null just above.
			icps_tv_action2.setText((CharSequence)instance.getProcessStepLabel(context3, processStepAction));
		}
		else {
			final TextView icps_tv_action4 = this.icps_tv_action;
			if (icps_tv_action4 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("icps_tv_action");
			}
			icps_tv_action4.setVisibility(View.GONE);
		}
	}

	public final void onItemClicked() {
		final kotlin.jvm.functions.Function1<ProcessStep, Unit> onActionClick = this.onActionClick;
		// The callback's result is discarded; the step passed in is always this item's own data.
		if (onActionClick != null) {
			final Unit result = onActionClick.invoke(this.data);
		}
	}
}
