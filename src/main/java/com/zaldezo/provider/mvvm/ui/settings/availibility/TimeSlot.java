/*
 * Mutable holder for one availability slot. AvailabilitySlotBuilder fills in the start and end
 * seconds, marks the slot blocked and labels it when a session occupies it, and marks the leading
 * placeholder as selected.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility;

public final class TimeSlot {

    /**
     * Seconds from midnight; a blocked slot's end can be hours after its start.
     */
    private long startTime;
    private long endTime;
    private String label;
    private boolean blocked;
    private boolean selected;
    public final long getStartTime() {
        return this.startTime;
    }
    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public final long getEndTime() {
        return this.endTime;
    }
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public final void setLabel(String label) {
        this.label = label;
    }
    public final String getLabel() {
        return this.label;
    }
    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
    public final boolean getBlocked() {
        return this.blocked;
    }
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
    public final boolean getSelected() {
        return this.selected;
    }
}
