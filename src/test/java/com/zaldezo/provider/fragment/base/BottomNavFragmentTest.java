package com.zaldezo.provider.fragment.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;


import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.fragment.home.patient.SearchPatientFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileOverviewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four-tab bottom bar: each tab shows its root screen; a tab left and come back to is as it was. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavFragmentTest {

    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void eachTabShowsItsRootScreenAndAReturnFindsTheTabAsLeft() throws Exception {
        HomeActivity home = SignedInStart.home();
        AppointmentCalendarFragment appointments = SignedInStart.visible(home, AppointmentCalendarFragment.class);
        assertNotNull(appointments);

        tap(home, R.id.tab_patients, SearchPatientFragment.class);
        tap(home, R.id.tab_messages, ConversationListFragment.class);
        tap(home, R.id.tab_profile, ProfileOverviewFragment.class);
        assertSame(appointments, tap(home, R.id.tab_appointments, AppointmentCalendarFragment.class));
    }

    /** After a user's pause (a tap within 300 ms of the last is dropped), taps the tab on the bar of the screen shown, and returns the screen the tab then shows. */
    private static <T extends Fragment> T tap(HomeActivity home, int tabId, Class<T> root) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        BottomNavFragment shown = SignedInStart.visible(home, BottomNavFragment.class);
        shown.getView().findViewById(tabId).performClick();
        SignedInStart.idle();
        T screen = SignedInStart.visible(home, root);
        assertNotNull(root.getSimpleName() + " shown", screen);
        return screen;
    }
}
