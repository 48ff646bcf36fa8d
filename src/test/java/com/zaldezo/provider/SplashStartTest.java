package com.zaldezo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendStandIn;

import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.UserResponse;
import com.zaldezo.provider.fragment.onboard.SelectCountryLanguageUnitFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.service.SignInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The program's start: the launcher against the backend stand-in, with no saved user and signed in. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
        System.setProperty("provider.backend.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void withNoSavedUserTheStartShowsTheFirstOnboardingScreen() throws Exception {
        // setup() takes the launcher through create, start and resume; the hand-on to the next
        // screen comes later, so the test polls for it below.
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Polls for up to 20 seconds; null means the launcher never started another activity, and
        // the next assertion reports that.
        Intent next = StartProgram.waitForStartedActivity(20_000);
        assertNotNull("the launcher starts the next screen", next);
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is replayed into a newly
        // built OnboardActivity.
        Activity onboard = Robolectric.buildActivity(OnboardActivity.class, next).setup().get();
        assertTrue(StartProgram.visibleFragments(onboard).contains(SelectCountryLanguageUnitFragment.class.getName()));
    }

    @Test
    public void withASignedInDoctorTheStartShowsHomeOnTheAppointmentsTab() throws Exception {
        HomeActivity home = SignedInStart.home();
        AppointmentCalendarFragment tab = SignedInStart.visible(home, AppointmentCalendarFragment.class);
        assertNotNull(tab);
        // The tab_appointments view inside the calendar fragment's own layout must be marked
        // selected.
        assertTrue(tab.getView().findViewById(R.id.tab_appointments).isSelected());
    }

    @Test
    public void aSavedSessionTheServerNoLongerAcceptsEndsOnTheOnboardingAfterItsAlert() throws Exception {
        SignedInStart.signIn();
        // Signed in again elsewhere: the saved token is no longer the server's.
        SignInTest.<UserResponse>await(cb -> ApiClient.getService().login("", "en", SignedInStart.PASSWORD, "A", "US", SignedInStart.EMAIL, "CP", cb));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog alert = null;
        // Up to 50 rounds of idling, stopping at the first dialog found, because the alert only
        // appears after the server's reply has been handled.
        for (int i = 0; i < 50 && alert == null; i++) {
            SignedInStart.idle();
            alert = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the start shows the server's answer", alert);
        assertEquals(BackendStandIn.INVALID_TOKEN, ((TextView) alert.findViewById(R.id.dca_tv_content)).getText().toString());

        alert.findViewById(R.id.dca_btn_ok).performClick();
        // Advances the main looper's clock by one second so work the OK click posts with a delay
        // of up to a second runs before polling for the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = StartProgram.waitForStartedActivity(20_000);
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        // Going through the alert's OK path also clears the stored sign-in flag.
        assertFalse(UserPreferences.INSTANCE.isLogin());
    }
}
