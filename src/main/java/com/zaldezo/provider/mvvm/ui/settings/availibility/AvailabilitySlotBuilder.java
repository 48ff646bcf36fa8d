/*
 * Builds the day's list of selectable half-hour slots, with times in seconds from midnight, and
 * merges each blocked session into one slot that covers it. buildSessionList steps through 48
 * slots in order and asks resolveSessionEnd whether a blocked session starts at each one. The end
 * time it returns closes that slot, and the loop then skips every later slot that starts before
 * that end. A selected placeholder slot is added at the front last.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility;

import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2;
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

import java.util.ArrayList;
import java.util.List;

public final class AvailabilitySlotBuilder {

    public static final AvailabilitySlotBuilder INSTANCE = new AvailabilitySlotBuilder();

    private AvailabilitySlotBuilder() {
    }

    /**
     * Scans for a non-null session with the same start and a non-zero end, marks the slot blocked
     * with that session's display name, and returns its end. A session whose start matches the
     * IndexedViewRepeatMode's view is the one being edited, so the slot is marked unblocked and
     * the scan goes on. With no match the slot keeps half an hour, e.g. 3600 returns 5400.
     */
    private final long resolveSessionEnd(TimeSlot it, List<TimeSection> blockedSessions, RepeatMode2 action) {
        if (!blockedSessions.isEmpty()) {
            for (TimeSection session : blockedSessions) {
                if (session != null) {
                    if (session.getStartTime() == it.getStartTime() && session.getEndTime() != 0) {
                        if (action instanceof RepeatMode2.IndexedViewRepeatMode) {
                            long sessionStart = session.getStartTime();
                            TimeSection view = ((RepeatMode2.IndexedViewRepeatMode) action).getView();
                            // the session being edited does not block its own slot
                            if (view != null && sessionStart == view.getStartTime()) {
                                it.setBlocked(false);
                                continue;
                            }
                        }
                        it.setBlocked(true);
                        it.setLabel(session.getDisplayName());
                        return session.getEndTime();
                    }
                }
            }
        }
        return it.getStartTime() + 1800;
    }

    public final ArrayList<TimeSlot> buildSessionList(List<TimeSection> blockedSessions, RepeatMode2 action) {
        ArrayList<TimeSlot> startTimeList;
        startTimeList = new ArrayList<>();
        long lastBlockedEndTime = 0;
        for (int i = 0; i <= 47; ) {
            TimeSlot session = new TimeSlot();
            session.setStartTime(((long) i) * ((long) 30 * 60));
            i++;
            session.setEndTime(((long) i) * ((long) 30 * 60));
            if (session.getStartTime() < lastBlockedEndTime) {
                continue;
            }
            // Example: a blocked session from 3600 to 7200 makes the 3600 slot end at 7200, so the
            // 5400 slot is skipped and the next slot kept starts at 7200.
            lastBlockedEndTime = this.resolveSessionEnd(session, blockedSessions, action);
            session.setEndTime(lastBlockedEndTime);
            startTimeList.add(session);
        }
        // Walks backwards and drops a slot whose start does not come after the one before it,
        // stopping at index 2.
        for (int j = startTimeList.size() - 1; j >= 2; j--) {
            TimeSlot current = startTimeList.get(j);
            TimeSlot previous = startTimeList.get(j - 1);
            if (current.getStartTime() <= previous.getStartTime()) {
                startTimeList.remove(current);
            }
        }
        // The placeholder keeps start and end at 0 and is the only slot marked selected.
        TimeSlot slot = new TimeSlot();
        slot.setSelected(true);
        startTimeList.add(0, slot);
        return startTimeList;
    }
}
