package com.zaldezo.provider.mvvm.ui.settings.availibility;

/**
 * One half-hour entry built by AvailabilitySlotBuilder. Start and end are seconds from midnight.
 * Blocked and label are set only when a TimeSection starts at the same second.
 */
public final class TimeSlot {

    private long startTime;
    private long endTime;
    private String label;
    private boolean blocked;
    private boolean selected;
    public final long getStartTime() {
        return this.startTime;
    }
    public final void setStartTime(long j) {
        this.startTime = j;
    }
    public final long getEndTime() {
        return this.endTime;
    }
    public final void setEndTime(long j) {
        this.endTime = j;
    }
    public final void setLabel(String str) {
        this.label = str;
    }
    public final String getLabel() {
        return this.label;
    }
    public final void setBlocked(boolean z) {
        this.blocked = z;
    }
    public final boolean getBlocked() {
        return this.blocked;
    }
    public final void setSelected(boolean z) {
        this.selected = z;
    }
    public final boolean getSelected() {
        return this.selected;
    }
}
