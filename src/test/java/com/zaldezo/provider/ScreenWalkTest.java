/*
 * One test drives the app by touch from onboarding to a patient's profile. Each screen is fetched
 * by fragment type and pictured, and it must give no ScreenCheck faults before the next control is
 * touched. Touches go through ScreenCheck.touch, so a control a user could not reach fails the
 * test at that step. Each touch is followed by main-looper rounds so the backend's answers arrive.
 * The Backend rule gives the test a freshly started backend and cleared app singletons.
 */
package com.zaldezo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.fragment.home.conversation.ConversationListFragment;
import com.zaldezo.provider.fragment.home.patient.SearchPatientFragment;
import com.zaldezo.provider.fragment.onboard.LoginFragment;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.fragment.onboard.SearchCountryFragment;
import com.zaldezo.provider.fragment.onboard.SelectCountryLanguageUnitFragment;
import com.zaldezo.provider.fragment.onboard.WelcomeFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileOverviewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The ways in from the start on a phone of 360 x 740 dp, followed by touch: the first screen and its country list,
 * welcome, sign-in, the start's badge summary, the four tabs and a row of the patients list. Every control and text
 * that each screen shows must have a size, lie on the screen and be reached by a touch (ScreenCheck). A picture of
 * each screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Started before and stopped after each test; starting it also points ApiClient at the
     * backend's address.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Test
    public void eachWayInFromTheStartIsUsableOnAPhone() throws Exception {
        Activity onboard = OnboardScreens.start(false);
        Fragment first = shown(onboard, SelectCountryLanguageUnitFragment.class, "first-screen");
        touch(first, R.id.country);
        ListView countries = shown(onboard, SearchCountryFragment.class, "countries").requireView().findViewById(R.id.list_view);
        // Row 1 is the second row the list has laid out; any country will do, since the next step
        // only needs the first screen back with a choice made.
        touch(countries.getChildAt(1));
        touch(shown(onboard, SelectCountryLanguageUnitFragment.class, "first-screen-chosen"), R.id.tv_continue);
        touch(shown(onboard, WelcomeFragment.class, "welcome"), R.id.tv_sign_in);
        Fragment login = shown(onboard, LoginFragment.class, "sign-in");
        OnboardScreens.type(login, R.id.edt_email, SignedInStart.EMAIL);
        OnboardScreens.type(login, R.id.edt_password, SignedInStart.PASSWORD);
        touch(login, R.id.tv_continues);

        // Robolectric records started activities without launching them, so the home screen is
        // built here from the recorded intent.
        Intent next = OnboardScreens.nextStarted(onboard);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        OnboardScreens.pause();
        // The most recently created dialog, or null when there is none.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue("the start's badge summary shows", summary != null && summary.isShowing());
        usable(summary.getWindow().getDecorView(), "badge-summary");
        // The summary's message row leads to the messages tab checked next; after that, each tab
        // is touched and its fragment checked in turn.
        touch(summary.findViewById(R.id.ll_mesage));
        shown(home, ConversationListFragment.class, "messages-tab");
        touch(home.findViewById(R.id.tab_appointments));
        shown(home, AppointmentCalendarFragment.class, "appointments-tab");
        touch(home.findViewById(R.id.tab_profile));
        shown(home, ProfileOverviewFragment.class, "profile-tab");
        touch(home.findViewById(R.id.tab_patients));
        RecyclerView patients = shown(home, SearchPatientFragment.class, "patients-tab").requireView().findViewById(R.id.list_search);
        // The first row laid out. The touch on its swipe element is expected to open the patient's
        // profile, which is then checked on the whole window.
        View row = patients.getChildAt(0);
        touch(row.findViewById(R.id.swipe));
        usable(home.getWindow().getDecorView(), "patient-profile");
    }

    /** The fragment of the type, shown and usable; its screen's picture is saved under the name. */
    private static <T extends Fragment> T shown(Activity activity, Class<T> type, String name) throws Exception {
        // The whole window is checked, not only the fragment's view, so anything overlapping from
        // elsewhere in the window counts too.
        T fragment = OnboardScreens.shown(activity, type);
        usable(activity.getWindow().getDecorView(), name);
        return fragment;
    }

    private static void usable(View root, String name) throws Exception {
        OnboardScreens.pause();
        // The picture is saved before the assertion, so a failing screen still leaves its picture.
        StartProgram.screenshot(root, new File("target/screens/" + name + ".png"));
        List<String> faults = ScreenCheck.faults(root);
        // An empty fault list is expected. The message carries the dump, so a failure prints the
        // view tree with sizes and places.
        assertEquals(name + ":\n" + ScreenCheck.dump(root), List.of(), faults);
    }

    private static void touch(Fragment fragment, int id) {
        // requireView throws when the fragment has no view; a missing id gives null, which the
        // next touch reports.
        touch(fragment.requireView().findViewById(id));
    }

    private static void touch(View view) {
        assertNotNull("the view to touch is there", view);
        OnboardScreens.pause();
        ScreenCheck.touch(view);
        // Runs the main looper for several rounds with short sleeps, so the backend's answers, and
        // what they start, land before the next screen is checked.
        SignedInStart.idle();
    }
}
