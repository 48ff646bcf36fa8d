/*
 * Turns appointment status strings into display text, colors and actions, and turns process steps
 * into labels. Each status method compares the status against the AppointmentStatus.Companion
 * values in a fixed order using null-safe equality. A null or unrecognized status therefore falls
 * through to a default: an empty string for text, main_blue for color, and null for button text
 * and action. Text comes from Android string resources through the supplied Context.
 * getTimelineStatusText and getActionButtonText are static, and the other methods are called on
 * the shared instance.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail;

import android.content.Context;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class AppointmentStatusLabels {

    public static final AppointmentStatusLabels instance = new AppointmentStatusLabels();

    private AppointmentStatusLabels() {
    }

    /**
     * Returns the list-screen wording for eleven statuses. For example, a completed status gives
     * frag_appointment_list_completed, while a status with no branch here, null included, gives
     * "".
     */
    public final String getStatusText(Context context, String status) {
        Intrinsics.checkNotNullParameter(context, "context");
        String value;
        if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCancelled())) {
            value = context.getString(R.string.frag_appointment_list_cancel);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026_appointment_list_cancel)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCompleted())) {
            value = context.getString(R.string.frag_appointment_list_completed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026pointment_list_completed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedNote())) {
            value = context.getString(R.string.hv_timeline_status_clinical_note_added);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026atus_clinical_note_added)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            value = context.getString(R.string.frag_appointment_list_missed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026_appointment_list_missed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCheckedIn())) {
            value = context.getString(R.string.frag_appointment_list_checked_in);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026ointment_list_checked_in)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) {
            value = context.getString(R.string.frag_appointment_list_on_my_way);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026pointment_list_on_my_way)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getConfirmed())) {
            value = context.getString(R.string.frag_appointment_list_confirmed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026pointment_list_confirmed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getStarted())) {
            value = context.getString(R.string.frag_appointment_list_started);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026appointment_list_started)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCashCollected())) {
            value = context.getString(R.string.frag_appointment_list_cash_collected);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026ment_list_cash_collected)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested())) {
            value = context.getString(R.string.hv_timeline_follow_up_requested);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026line_follow_up_requested)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested())) {
            value = context.getString(R.string.hv_timeline_medical_requested);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026meline_medical_requested)");
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Red for cancelled or missed, green for started or on-my-way, and blue for everything else,
     * null included. For example, a confirmed status passes both checks and gives main_blue. The
     * result is a color resource id, so it has to be resolved through a Context before it can be
     * used as a color value.
     */
    public final int getStatusColor(String status) {
        if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) || Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            return R.color.main_red;
        }
        return (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getStarted()) || Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) ? R.color.green_appt : R.color.main_blue;
    }

    /**
     * Timeline wording for ten statuses, which differs from getStatusText in several places.
     * Confirmed, on-my-way, started, completed and cancelled use timeline strings. Follow-up gives
     * hv_timeline_follow_up_appointment instead of hv_timeline_follow_up_requested. Checked-in has
     * no branch here, so it gives "".
     */
    public static final String getTimelineStatusText(Context context, String status) {
        Intrinsics.checkNotNullParameter(context, "context");
        String value;
        if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            value = context.getString(R.string.frag_appointment_list_missed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026_appointment_list_missed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getConfirmed())) {
            value = context.getString(R.string.hv_timeline_status_confirmed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026imeline_status_confirmed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) {
            value = context.getString(R.string.hv_timeline_status_on_my_way);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026imeline_status_on_my_way)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getStarted())) {
            value = context.getString(R.string.hv_timeline_status_start_appointment);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026status_start_appointment)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCashCollected())) {
            value = context.getString(R.string.frag_appointment_list_cash_collected);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026ment_list_cash_collected)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCompleted())) {
            value = context.getString(R.string.appointment_timeline_status_completed);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026imeline_status_completed)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCancelled())) {
            value = context.getString(R.string.hv_timeline_status_cancelled);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026imeline_status_cancelled)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedNote())) {
            value = context.getString(R.string.hv_timeline_status_clinical_note_added);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026atus_clinical_note_added)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested())) {
            value = context.getString(R.string.hv_timeline_follow_up_appointment);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026ne_follow_up_appointment)");
        } else if (Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested())) {
            value = context.getString(R.string.hv_timeline_medical_requested);
            Intrinsics.checkNotNullExpressionValue(value, "context.getString(R.stri\u2026meline_medical_requested)");
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Button caption chosen by a chain of conditional expressions checked left to right. Cash
     * collected maps to hv_timeline_payment and completed maps to label_complete. Missed,
     * checked-in, medical-test-requested and unrecognized statuses return null rather than an
     * empty string, so callers must handle null.
     */
    public static final String getActionButtonText(Context context, String status) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getConfirmed()) ? context.getString(R.string.frag_appointment_list_confirmed) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay()) ? context.getString(R.string.frag_appointment_list_on_my_way) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getStarted()) ? context.getString(R.string.hv_btn_status_start_appointment) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCashCollected()) ? context.getString(R.string.hv_timeline_payment) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCompleted()) ? context.getString(R.string.label_complete) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) ? context.getString(R.string.hv_timeline_status_cancelled) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedNote()) ? context.getString(R.string.hv_timeline_status_clinical_note_added) : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested()) ? context.getString(R.string.hv_timeline_follow_up_appointment) : null;
    }

    /**
     * Maps nine statuses to an AppointmentAction; for example, on-my-way gives MOVE and cash
     * collected gives COLLECT_CASH. Missed, checked-in and unrecognized statuses return null.
     * CREATE, CHECK_IN, CALL, BOOK_ANOTHER, VIEW_NOTE, GENERATE_TEST_CODE, VIEW_DETAIL_PAGE and
     * ADD_VITALS are never returned.
     */
    public final AppointmentAction getActionForStatus(String status) {
        return Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay()) ? AppointmentAction.MOVE : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getStarted()) ? AppointmentAction.START : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCompleted()) ? AppointmentAction.COMPLETE : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getAddedNote()) ? AppointmentAction.ADD_NOTE : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested()) ? AppointmentAction.REQUEST_FOLLOW_UP_APPOINTMENT : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested()) ? AppointmentAction.REQUEST_MEDICAL_TEST : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCashCollected()) ? AppointmentAction.COLLECT_CASH : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) ? AppointmentAction.CANCEL : Intrinsics.areEqual((Object) status, (Object) AppointmentStatus.Companion.getConfirmed()) ? AppointmentAction.CONFIRM : null;
    }

    /**
     * Unlike the status methods, this takes an enum that must not be null. START gives label_start
     * and COMPLETE gives label_complete.
     */
    public final String getProcessStepLabel(Context context, ProcessStepAction processStepAction) {
        String label;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(processStepAction, "processStepAction");
        switch (processStepAction) {
            case START:
                label = context.getString(R.string.label_start);
                Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.label_start)");
                break;
            case COMPLETE:
                label = context.getString(R.string.label_complete);
                Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.label_complete)");
                break;
            default:
                // Only a ProcessStepAction constant with no case above can reach this line. Both
                // current constants have a case, so a newly added constant needs a case here, or
                // calls with it will throw.
                throw new NoWhenBranchMatchedException();
        }
        return label;
    }
}
