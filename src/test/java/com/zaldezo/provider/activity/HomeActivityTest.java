package com.zaldezo.provider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileOverviewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HomeActivity, the tab host: the badge summary of its start, push alerts on the tabs, the jump to the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Applied as a JUnit rule, so whatever it sets up and tears down wraps every test in this
     * class.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void theStartSummarisesTheBadgesAndTheMessageRowOpensTheMessagesTab() throws Exception {
        HomeActivity home = SignedInStart.home();
        // Taken as the badge summary because it is the latest dialog shown once the start has
        // finished.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertNotNull("the badge summary is shown", summary);
        // The stand-in's data: 2 unread messages, 2 appointments still to come, 1 open chat request.
        assertEquals("5", text(summary, R.id.number_of_notification));
        // Each line is compared with the formatted string resource, so a translation change still
        // matches.
        assertEquals(home.getString(R.string.unread_message_counts, "2"), text(summary, R.id.tv_unread_message));
        assertEquals(home.getString(R.string.upcoming_appointment_counts, "2"), text(summary, R.id.tv_upcoming_appointment));
        assertEquals(home.getString(R.string.unread_chat_request, "1"), text(summary, R.id.tv_message_request));

        // A single click on the message row must both close the summary and switch to the messages
        // tab.
        summary.findViewById(R.id.ll_mesage).performClick();
        SignedInStart.idle();
        assertFalse(summary.isShowing());
        assertNotNull(SignedInStart.visible(home, ConversationListFragment.class));
    }

    @Test
    public void aChatAlertOnTheAppointmentsTabRaisesTheMessagesDot() throws Exception {
        HomeActivity home = SignedInStart.home();
        AppointmentCalendarFragment tab = SignedInStart.visible(home, AppointmentCalendarFragment.class);
        View dot = tab.getView().findViewById(R.id.tab_messages_dot);
        // Checked hidden first, so a later VISIBLE can only come from the broadcast.
        assertEquals(View.GONE, dot.getVisibility());

        // As the push service hands a chat message on.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("alertChat"));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the dot
        // is checked.
        SignedInStart.idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void openedAtTheEndOfOnboardingItShowsTheProfileTab() throws Exception {
        SignedInStart.signIn();
        // As InviteSuccessFragment and SelectSpokenLanguagesFragment open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("ON_RESUME", false);
        intent.putExtra("TO_PROFILE", true);
        // Built directly from the intent, not reached through the launcher, so only these extras
        // decide the first tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        SignedInStart.idle();
        assertNotNull(SignedInStart.visible(home, ProfileOverviewFragment.class));
    }

    /**
     * Reads the text of a TextView in the dialog; an id that is not in the dialog makes
     * findViewById return null and this line throw.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
