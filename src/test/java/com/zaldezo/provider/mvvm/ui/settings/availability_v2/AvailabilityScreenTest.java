/*
 * Exercises the weekly availability sessions reached from the profile tab's Availability row.
 * HomeActivity only records the start of AvailabilityActivity, so openAvailability builds that
 * activity from the recorded intent. Sessions are added through the edit screen's time dialog by
 * choosing spinner positions, where start 19 shows as 09:00, start 21 as 10:00, and end position 2
 * gives a session two hours long. The tests check that a saved session lists, reloads from the
 * server, can be edited and deleted, and keeps its edited times after the dialog is reopened and
 * dismissed.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;
import com.zaldezo.provider.mvvm.ui.settings.availibility.DialogUpdateAvailability;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The weekly sessions from the profile tab's Availability row: a session added, saved and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityScreenTest {

    /**
     * A rule gives each test its own backend, whose store holds the saved sessions between the two
     * openings of the screen.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    /**
     * Robolectric records started activities instead of launching them, so this takes the next
     * recorded intent and builds the screen from it. Each call consumes one intent and therefore
     * needs a fresh tap on the row first.
     */
    private static AvailabilityActivity openAvailability(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("the Availability row opens a screen", next);
        AvailabilityActivity activity = Robolectric.buildActivity(AvailabilityActivity.class, next).setup().get();
        SignedInStart.idle();
        return activity;
    }

    @Test
    public void aSessionAddedTodayIsSavedAndShownAgainOnReopening() throws Exception {
        HomeActivity home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Availability");
        AvailabilityActivity activity = openAvailability(home);
        AvailabilityFragment sessions = SignedInStart.visible(activity, AvailabilityFragment.class);
        ProfileTabTest.click(sessions.getView().findViewById(R.id.fas_imv_add));

        AvailabilityEditFragment edit = SignedInStart.visible(activity, AvailabilityEditFragment.class);
        ProfileTabTest.click(edit.getView().findViewById(R.id.faa_edt_startTime));
        // The time dialog is a child fragment of the edit screen, found by its tag.
        DialogUpdateAvailability dialog = (DialogUpdateAvailability) edit.getChildFragmentManager().findFragmentByTag("DialogUpdateAvailability");
        ((Spinner) dialog.getView().findViewById(R.id.spStartTime)).setSelection(19);
        // Lets the start spinner's posted selection callback run before the end is chosen.
        SignedInStart.idle();
        ((Spinner) dialog.getView().findViewById(R.id.spEnd)).setSelection(2);
        ProfileTabTest.click(dialog.getView().findViewById(R.id.tvDone));
        // Start position 19 shows as 09:00.
        assertEquals("09:00", ((TextView) edit.getView().findViewById(R.id.faa_edt_startTime)).getText().toString());
        ProfileTabTest.click(edit.getView().findViewById(R.id.faa_tv_save));

        // Today's date is used only in the assertion message.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        RecyclerView rows = SignedInStart.visible(activity, AvailabilityFragment.class).getView().findViewById(R.id.fas_phv_sessions);
        assertEquals("the saved session is listed for " + today, 1, rows.getAdapter().getItemCount());

        // The screen is finished and the row tapped again, so the list is rebuilt from the server
        // rather than from what the screen still held.
        activity.finish();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Availability");
        RecyclerView reloaded = SignedInStart.visible(openAvailability(home), AvailabilityFragment.class).getView().findViewById(R.id.fas_phv_sessions);
        assertEquals("reloaded from the server", 1, reloaded.getAdapter().getItemCount());
    }

    /** Picks the start and end in the session dialog the edit screen opens, then saves. */
    private static void pickAndSave(AvailabilityActivity activity, int start, int end) {
        ProfileTabTest.click(pick(activity, start, end).getView().findViewById(R.id.faa_tv_save));
    }

    /**
     * Picks the times and confirms with Done without saving, so a caller can reopen the dialog
     * before saving.
     */
    private static AvailabilityEditFragment pick(AvailabilityActivity activity, int start, int end) {
        AvailabilityEditFragment edit = SignedInStart.visible(activity, AvailabilityEditFragment.class);
        ProfileTabTest.click(edit.getView().findViewById(R.id.faa_edt_startTime));
        DialogUpdateAvailability dialog = (DialogUpdateAvailability) edit.getChildFragmentManager().findFragmentByTag("DialogUpdateAvailability");
        ((Spinner) dialog.getView().findViewById(R.id.spStartTime)).setSelection(start);
        SignedInStart.idle();
        ((Spinner) dialog.getView().findViewById(R.id.spEnd)).setSelection(end);
        ProfileTabTest.click(dialog.getView().findViewById(R.id.tvDone));
        return edit;
    }

    /**
     * The sessions fragment is looked up on each call, since the view shown can change after a
     * save.
     */
    private static RecyclerView sessions(AvailabilityActivity activity) {
        return SignedInStart.visible(activity, AvailabilityFragment.class).getView().findViewById(R.id.fas_phv_sessions);
    }

    /** Opens availability from the profile tab and adds a session to tomorrow, picked as 19 and 2. */
    private static AvailabilityActivity sessionAddedTomorrow() throws Exception {
        HomeActivity home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Availability");
        AvailabilityActivity activity = openAvailability(home);
        AvailabilityFragment day = SignedInStart.visible(activity, AvailabilityFragment.class);
        // Moves the session list one day forward before adding, so the session is dated tomorrow.
        ProfileTabTest.click(day.getView().findViewById(R.id.fas_imv_next));
        ProfileTabTest.click(day.getView().findViewById(R.id.fas_imv_add));
        // Start 19 with end 2 gives the session 09:00 - 11:00.
        pickAndSave(activity, 19, 2);
        return activity;
    }

    @Test
    public void aSessionOfTomorrowIsEditedThenDeleted() throws Exception {
        AvailabilityActivity activity = sessionAddedTomorrow();
        RecyclerView rows = sessions(activity);
        assertNotNull(ProfileTabTest.findText(rows, "09:00 - 11:00"));

        ProfileTabTest.click(rows.getChildAt(0).findViewById(R.id.iws_imv_edit));
        // Start 21 with end 2 gives 10:00 - 12:00. The edit must replace the old session, so the
        // count stays one.
        pickAndSave(activity, 21, 2);
        rows = sessions(activity);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull("the edited session replaces the old one", ProfileTabTest.findText(rows, "10:00 - 12:00"));

        ProfileTabTest.click(rows.getChildAt(0).findViewById(R.id.iws_imv_delete));
        // Deleting the only session empties the list.
        assertEquals(0, sessions(activity).getAdapter().getItemCount());
    }

    @Test
    public void anEditedTimeStaysWhenThePickerIsOpenedAgainAndClosed() throws Exception {
        AvailabilityActivity activity = sessionAddedTomorrow();
        ProfileTabTest.click(sessions(activity).getChildAt(0).findViewById(R.id.iws_imv_edit));

        // New times are picked, then the dialog is reopened and dismissed without Done. Saving
        // must keep 10:00 - 12:00 rather than resetting to the times the dialog opened with.
        AvailabilityEditFragment edit = pick(activity, 21, 2);
        ProfileTabTest.click(edit.getView().findViewById(R.id.faa_edt_startTime));
        ((DialogUpdateAvailability) edit.getChildFragmentManager().findFragmentByTag("DialogUpdateAvailability")).dismiss();
        SignedInStart.idle();
        ProfileTabTest.click(edit.getView().findViewById(R.id.faa_tv_save));

        assertNotNull("the times shown are the times saved", ProfileTabTest.findText(sessions(activity), "10:00 - 12:00"));
    }
}
