/*
 * Receives clicks on a TimeSection and changes to the note text attached to it.
 */
package com.zaldezo.provider.availability;

import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

public interface AvailabilityListener {

    void onAvailabilityClicked(TimeSection timeSection);

    void onAvailabilityNoteChanged(TimeSection timeSection, String content);
}
