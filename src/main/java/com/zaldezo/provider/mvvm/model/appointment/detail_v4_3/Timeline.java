/*
 * Groups an appointment's current status string, its list of HistoryOfChange entries and the
 * AppointmentAction values allowed next. Getters return the held lists directly and may return
 * null. Equality and hashing look at all three fields.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentAction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Timeline {
    private String currentStatus;
    private List<HistoryOfChange> historyOfChange;
    private List<AppointmentAction> validActions;

    public Timeline() {
    }

    public final String getCurrentStatus() {
        return currentStatus;
    }

    public final List<HistoryOfChange> getHistoryOfChange() {
        return historyOfChange;
    }

    public final List<AppointmentAction> getValidActions() {
        return validActions;
    }

    /**
     * Lists are compared with List.equals, so history entries must match one by one in order. Each
     * entry is compared through HistoryOfChange.equals, which ignores its isNextStatus flag.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Timeline)) {
                final Timeline timeline = (Timeline) object;
                if (Intrinsics.areEqual((Object) currentStatus, (Object) timeline.currentStatus) && Intrinsics.areEqual(historyOfChange, timeline.historyOfChange) && Intrinsics.areEqual(validActions, timeline.validActions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 fold of the three fields. The history list's hash comes from each
     * HistoryOfChange.hashCode, so setting isNextStatus on an entry leaves this hash unchanged.
     */
    public int hashCode() {
        final int currentStatusHash = ((currentStatus != null) ? currentStatus.hashCode() : 0) * 31;
        final int historyOfChangeHash = (currentStatusHash + ((historyOfChange != null) ? historyOfChange.hashCode() : 0)) * 31;

        final int validActionsHash = historyOfChangeHash + ((validActions != null) ? validActions.hashCode() : 0);
        return validActionsHash;
    }

    public String toString() {
        return "Timeline(currentStatus=" + currentStatus + ", historyOfChange=" + historyOfChange + ", validActions=" + validActions + ")";
    }
}
