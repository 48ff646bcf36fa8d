package com.zaldezo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendStandIn;

import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.fragment.onboard.SelectCountryLanguageUnitFragment;
import com.zaldezo.provider.mvvm.ui.appointment.filter.AppointmentCalendarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = StartProgram.waitForStartedActivity(20_000);
        assertNotNull("the launcher starts the next screen", next);
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        Activity onboard = Robolectric.buildActivity(OnboardActivity.class, next).setup().get();
        assertTrue(StartProgram.visibleFragments(onboard).contains(SelectCountryLanguageUnitFragment.class.getName()));
    }

    @Test
    public void withASignedInDoctorTheStartShowsHomeOnTheAppointmentsTab() throws Exception {
        HomeActivity home = SignedInStart.home();
        AppointmentCalendarFragment tab = SignedInStart.visible(home, AppointmentCalendarFragment.class);
        assertNotNull(tab);
        assertTrue(tab.getView().findViewById(R.id.tab_appointments).isSelected());
    }
}
