/*
 * Checks AvailabilitySlotBuilder.buildSessionList, which turns a day's saved TimeSections and a
 * repeat-mode view into the start-time TimeSlots the dialog offers. All times are seconds from
 * midnight, so a day is 86400 and a half hour is 1800. The helper session builds each saved
 * section, and slotAt looks up slots by start time among the non-selected ones. Each test reads
 * its result only through those two helpers.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldezo.provider.mvvm.ui.settings.RepeatMode;
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2;
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The day's start-time list the session dialog offers: half-hour slots behind a selected
 * placeholder, a saved session taking one blocked slot over its whole span, except the session
 * being edited.
 */
public class AvailabilitySlotBuilderTest {

    /**
     * Builds an INOFFICE section spanning start to end in seconds; the label is what the merged
     * blocked slot must carry.
     */
    private static TimeSection session(long start, long end, String label) {
        TimeSection section = new TimeSection();
        section.setStartTime(start);
        section.setEndTime(end);
        section.setType("INOFFICE");
        section.setDefaultLabel(label);
        return section;
    }

    /**
     * Skips selected slots, so the placeholder at index 0 is never returned. A null result means
     * no ordinary slot starts at that time, which the tests use to show a span was merged away.
     */
    private static TimeSlot slotAt(List<TimeSlot> slots, long start) {
        for (TimeSlot slot : slots) {
            if (slot.getStartTime() == start && !slot.getSelected()) return slot;
        }
        return null;
    }

    @Test
    public void anEmptyDayGivesTheSelectedPlaceholderAndFortyEightHalfHours() {
        // A ViewRepeatMode with a null section edits nothing, so no saved session is exempt from
        // blocking.
        ArrayList<TimeSlot> slots = AvailabilitySlotBuilder.INSTANCE.buildSessionList(
                Collections.<TimeSection>emptyList(), new RepeatMode2.ViewRepeatMode(null, RepeatMode.REPEAT.name()));

        // 1 placeholder plus 86400 / 1800 = 48 half-hour slots gives 49.
        assertEquals(49, slots.size());
        assertTrue(slots.get(0).getSelected());
        assertEquals(0, slots.get(0).getEndTime());
        // The last slot starts at 86400 - 1800 = 84600 and ends at midnight.
        assertEquals(84600, slots.get(48).getStartTime());
        assertEquals(86400, slots.get(48).getEndTime());
    }

    @Test
    public void aSavedSessionIsOneBlockedSlotOverItsSpan() {
        // 32400 to 37800 covers three half hours: 32400, 34200 and 36000.
        List<TimeSection> saved = Collections.singletonList(session(32400, 37800, "Main clinic"));

        ArrayList<TimeSlot> slots = AvailabilitySlotBuilder.INSTANCE.buildSessionList(
                saved, new RepeatMode2.ViewRepeatMode(null, RepeatMode.REPEAT.name()));

        TimeSlot blocked = slotAt(slots, 32400);
        assertTrue(blocked.getBlocked());
        assertEquals(37800, blocked.getEndTime());
        assertEquals("Main clinic", blocked.getLabel());
        // The two later half hours are folded into the blocked slot, so no slot of their own
        // starts there.
        assertEquals(null, slotAt(slots, 34200));
        assertEquals(null, slotAt(slots, 36000));
        // The slot starting at the session's end is free again.
        assertFalse(slotAt(slots, 37800).getBlocked());
        // 49 - 3 covered slots + 1 blocked slot = 47.
        assertEquals(47, slots.size());
    }

    @Test
    public void theSessionBeingEditedDoesNotBlockItsOwnSlots() {
        TimeSection edited = session(32400, 37800, "Main clinic");

        // The indexed mode carries the edited section itself, so the builder treats its span as
        // free.
        ArrayList<TimeSlot> slots = AvailabilitySlotBuilder.INSTANCE.buildSessionList(
                Collections.singletonList(edited),
                new RepeatMode2.IndexedViewRepeatMode(0, edited, RepeatMode.ONLY_THIS_DAY.name()));

        assertFalse(slotAt(slots, 32400).getBlocked());
        // The slot keeps its plain half-hour span, 32400 + 1800 = 34200, and the size stays at the
        // empty day's 49.
        assertEquals(34200, slotAt(slots, 32400).getEndTime());
        assertFalse(slotAt(slots, 34200).getBlocked());
        assertEquals(49, slots.size());
    }
}
