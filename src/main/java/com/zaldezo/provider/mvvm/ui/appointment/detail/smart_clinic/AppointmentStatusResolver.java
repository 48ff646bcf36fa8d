package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Timeline;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentAction;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out an appointment's next status from its timeline: the first step of the flow
 * (confirm, on my way, start, cash, complete, follow-up) whose action the server lists as valid
 * now. The timeline rows are the history followed by that next status, flagged as next.
 */
public final class AppointmentStatusResolver {

    private static final String[] FLOW = {
            AppointmentStatus.Companion.getConfirmed(),
            AppointmentStatus.Companion.getOnMyWay(),
            AppointmentStatus.Companion.getStarted(),
            AppointmentStatus.Companion.getCashCollected(),
            AppointmentStatus.Companion.getCompleted(),
            AppointmentStatus.Companion.getFollowUpRequested()
    };

    private final AppointmentDetail detail;

    public AppointmentStatusResolver(AppointmentDetail detail) {
        this.detail = detail;
    }

    private Timeline getTimeline() {
        AppointmentBasic basic = detail != null ? detail.getAppointmentBasic() : null;
        return basic != null ? basic.getTimeline() : null;
    }

    /** The next status, or null when the timeline allows none. */
    public String resolveStatus() {
        Timeline timeline = getTimeline();
        List<AppointmentAction> validActions = timeline != null ? timeline.getValidActions() : null;
        if (validActions == null) {
            return null;
        }
        for (String status : FLOW) {
            if (validActions.contains(AppointmentStatusLabels.instance.getActionForStatus(status))) {
                return status;
            }
        }
        return null;
    }

    /** The history of changes, then the next status (if any) as a row flagged as next. */
    public List<HistoryOfChange> getTimelineItems() {
        Timeline timeline = getTimeline();
        List<HistoryOfChange> items = new ArrayList<>();
        if (timeline != null && timeline.getHistoryOfChange() != null) {
            items.addAll(timeline.getHistoryOfChange());
        }
        String next = resolveStatus();
        if (next != null) {
            HistoryOfChange nextChange = new HistoryOfChange(null, null, null, null, next, null, null, null);
            nextChange.setNextStatus(true);
            items.add(nextChange);
        }
        return items;
    }
}
