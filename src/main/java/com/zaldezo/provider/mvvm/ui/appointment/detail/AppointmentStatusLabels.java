package com.zaldezo.provider.mvvm.ui.appointment.detail;

import android.content.Context;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;

import kotlin.NoWhenBranchMatchedException;
import kotlin.e.b.m;

/**
 * Maps appointment status strings to labels, colors and actions. Statuses are matched against
 * AppointmentStatus values in the order listed, and the first match wins.
 */
public final class AppointmentStatusLabels {

    /**
     * This is the only instance because the constructor is private. getTimelineStatusText and
     * getActionButtonText are static, so they are called on the class instead.
     */
    public static final AppointmentStatusLabels instance = new AppointmentStatusLabels();

    private AppointmentStatusLabels() {
    }

    /**
     * An unknown or null status gives an empty string, never null. Added-note, follow-up and
     * medical-test statuses use timeline wording rather than list wording.
     */
    public final String getStatusText(Context context, String status) {
        m.d(context, "context");
        String value;
        if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCancelled())) {
            value = context.getString(R.string.frag_appointment_list_cancel);
            m.b(value, "context.getString(R.stri\u2026_appointment_list_cancel)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCompleted())) {
            value = context.getString(R.string.frag_appointment_list_completed);
            m.b(value, "context.getString(R.stri\u2026pointment_list_completed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getAddedNote())) {
            value = context.getString(R.string.hv_timeline_status_clinical_note_added);
            m.b(value, "context.getString(R.stri\u2026atus_clinical_note_added)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            value = context.getString(R.string.frag_appointment_list_missed);
            m.b(value, "context.getString(R.stri\u2026_appointment_list_missed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCheckedIn())) {
            value = context.getString(R.string.frag_appointment_list_checked_in);
            m.b(value, "context.getString(R.stri\u2026ointment_list_checked_in)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) {
            value = context.getString(R.string.frag_appointment_list_on_my_way);
            m.b(value, "context.getString(R.stri\u2026pointment_list_on_my_way)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getConfirmed())) {
            value = context.getString(R.string.frag_appointment_list_confirmed);
            m.b(value, "context.getString(R.stri\u2026pointment_list_confirmed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getStarted())) {
            value = context.getString(R.string.frag_appointment_list_started);
            m.b(value, "context.getString(R.stri\u2026appointment_list_started)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCashCollected())) {
            value = context.getString(R.string.frag_appointment_list_cash_collected);
            m.b(value, "context.getString(R.stri\u2026ment_list_cash_collected)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested())) {
            value = context.getString(R.string.hv_timeline_follow_up_requested);
            m.b(value, "context.getString(R.stri\u2026line_follow_up_requested)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested())) {
            value = context.getString(R.string.hv_timeline_medical_requested);
            m.b(value, "context.getString(R.stri\u2026meline_medical_requested)");
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Returns a color resource id, not a resolved color. Cancelled and missed give red, started
     * and on-my-way give green, and every other status, null included, gives blue.
     */
    public final int getStatusColor(String status) {
        if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) || m.a((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            return R.color.main_red;
        }
        return (m.a((Object) status, (Object) AppointmentStatus.Companion.getStarted()) || m.a((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) ? R.color.green_appt : R.color.main_blue;
    }

    /**
     * The timeline wording differs from getStatusText for confirmed, on-my-way, started,
     * completed, cancelled and follow-up. Unknown or null input gives an empty string.
     */
    public static final String getTimelineStatusText(Context context, String status) {
        m.d(context, "context");
        String value;
        if (m.a((Object) status, (Object) AppointmentStatus.Companion.getMissed())) {
            value = context.getString(R.string.frag_appointment_list_missed);
            m.b(value, "context.getString(R.stri\u2026_appointment_list_missed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getConfirmed())) {
            value = context.getString(R.string.hv_timeline_status_confirmed);
            m.b(value, "context.getString(R.stri\u2026imeline_status_confirmed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay())) {
            value = context.getString(R.string.hv_timeline_status_on_my_way);
            m.b(value, "context.getString(R.stri\u2026imeline_status_on_my_way)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getStarted())) {
            value = context.getString(R.string.hv_timeline_status_start_appointment);
            m.b(value, "context.getString(R.stri\u2026status_start_appointment)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCashCollected())) {
            value = context.getString(R.string.frag_appointment_list_cash_collected);
            m.b(value, "context.getString(R.stri\u2026ment_list_cash_collected)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCompleted())) {
            value = context.getString(R.string.appointment_timeline_status_completed);
            m.b(value, "context.getString(R.stri\u2026imeline_status_completed)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getCancelled())) {
            value = context.getString(R.string.hv_timeline_status_cancelled);
            m.b(value, "context.getString(R.stri\u2026imeline_status_cancelled)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getAddedNote())) {
            value = context.getString(R.string.hv_timeline_status_clinical_note_added);
            m.b(value, "context.getString(R.stri\u2026atus_clinical_note_added)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested())) {
            value = context.getString(R.string.hv_timeline_follow_up_appointment);
            m.b(value, "context.getString(R.stri\u2026ne_follow_up_appointment)");
        } else if (m.a((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested())) {
            value = context.getString(R.string.hv_timeline_medical_requested);
            m.b(value, "context.getString(R.stri\u2026meline_medical_requested)");
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Unlike the text getters above, this returns null when nothing matches. That covers missed,
     * checked-in and medical-test-requested as well as unknown values, so callers must handle
     * null.
     */
    public static final String getActionButtonText(Context context, String status) {
        m.d(context, "context");
        return m.a((Object) status, (Object) AppointmentStatus.Companion.getConfirmed()) ? context.getString(R.string.frag_appointment_list_confirmed) : m.a((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay()) ? context.getString(R.string.frag_appointment_list_on_my_way) : m.a((Object) status, (Object) AppointmentStatus.Companion.getStarted()) ? context.getString(R.string.hv_btn_status_start_appointment) : m.a((Object) status, (Object) AppointmentStatus.Companion.getCashCollected()) ? context.getString(R.string.hv_timeline_payment) : m.a((Object) status, (Object) AppointmentStatus.Companion.getCompleted()) ? context.getString(R.string.label_complete) : m.a((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) ? context.getString(R.string.hv_timeline_status_cancelled) : m.a((Object) status, (Object) AppointmentStatus.Companion.getAddedNote()) ? context.getString(R.string.hv_timeline_status_clinical_note_added) : m.a((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested()) ? context.getString(R.string.hv_timeline_follow_up_appointment) : null;
    }

    /**
     * Returns null for missed, checked-in, unknown or null status. On-my-way maps to MOVE, and
     * cash-collected maps to COLLECT_CASH.
     */
    public final AppointmentAction getActionForStatus(String status) {
        return m.a((Object) status, (Object) AppointmentStatus.Companion.getOnMyWay()) ? AppointmentAction.MOVE : m.a((Object) status, (Object) AppointmentStatus.Companion.getStarted()) ? AppointmentAction.START : m.a((Object) status, (Object) AppointmentStatus.Companion.getCompleted()) ? AppointmentAction.COMPLETE : m.a((Object) status, (Object) AppointmentStatus.Companion.getAddedNote()) ? AppointmentAction.ADD_NOTE : m.a((Object) status, (Object) AppointmentStatus.Companion.getFollowUpRequested()) ? AppointmentAction.REQUEST_FOLLOW_UP_APPOINTMENT : m.a((Object) status, (Object) AppointmentStatus.Companion.getMedicalTestRequested()) ? AppointmentAction.REQUEST_MEDICAL_TEST : m.a((Object) status, (Object) AppointmentStatus.Companion.getCashCollected()) ? AppointmentAction.COLLECT_CASH : m.a((Object) status, (Object) AppointmentStatus.Companion.getCancelled()) ? AppointmentAction.CANCEL : m.a((Object) status, (Object) AppointmentStatus.Companion.getConfirmed()) ? AppointmentAction.CONFIRM : null;
    }

    /**
     * Only START and COMPLETE have labels. A new ProcessStepAction value without a case here
     * throws NoWhenBranchMatchedException at runtime.
     */
    public final String getProcessStepLabel(Context context, ProcessStepAction processStepAction) {
        String str;
        m.d(context, "context");
        m.d(processStepAction, "processStepAction");
        switch (processStepAction) {
            case START:
                str = context.getString(R.string.label_start);
                m.b(str, "context.getString(R.string.label_start)");
                break;
            case COMPLETE:
                str = context.getString(R.string.label_complete);
                m.b(str, "context.getString(R.string.label_complete)");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
