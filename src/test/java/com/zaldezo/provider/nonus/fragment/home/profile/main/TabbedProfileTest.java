/*
 * Reaches NonUSProfileBetaFragment in two ways. One is the settings preview from the home screen.
 * The other is onboarding resumed at its profile step, which onboardingProfile sets up by signing
 * in, saving state 7 and starting SplashActivity. The tests check the header, the info and reviews
 * tabs, a reply without doctorType, the confirmed on-demand switch, the avatar pick, crop and
 * upload, and a session added in the availability calendar. onboardingProfile fills the onboard
 * field that the later OnboardScreens calls use, so each onboarding test calls it first.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;
import com.zaldezo.provider.mvvm.ui.settings.availibility.CalendarAvailabilityFragment;
import com.zaldezo.provider.mvvm.ui.settings.availibility.DialogUpdateAvailability;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tabbed provider profile as the settings' preview shows it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabbedProfileTest {

    /**
     * Provides the backend whose store the tests edit before the start and read afterwards.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    /**
     * Set only by the preview test.
     */
    private HomeActivity home;

    @Test
    public void thePreviewShowsTheHeaderAndTheInfoAndReviewsTabs() throws Exception {
        // Opens the profile tab; the preview link is then reached through its Settings entry.
        home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Settings");
        ProfileTabTest.click(home.findViewById(R.id.tv_preview_profile));
        NonUSProfileBetaFragment profile = SignedInStart.visible(home, NonUSProfileBetaFragment.class);
        assertEquals("Dr. Ana Reyes", ((TextView) profile.getView().findViewById(R.id.tv_doctor_name)).getText().toString());
        ProfileInfoTabFragment info = SignedInStart.visible(home, ProfileInfoTabFragment.class);
        assertNotNull(ProfileTabTest.findText(info.getView(), "Family medicine."));
        ProfileReviewTabFragment reviews = SignedInStart.visible(home, ProfileReviewTabFragment.class);
        androidx.recyclerview.widget.RecyclerView list = reviews.getView().findViewById(R.id.list_physician_reviews);
        // The reviews list holds five rows.
        assertEquals("the first five reviews", 5, list.getAdapter().getItemCount());
    }

    /** A profile reply without a doctor type, as a new account's is: the profile step still shows its tabs. */
    @Test
    public void aProfileWithoutDoctorTypeStillShowsItsTabs() throws Exception {
        // Removed before onboardingProfile runs, so the profile reply the screen loads lacks the
        // field.
        backend.get().store().getAsJsonObject("doctor").remove("doctorType");
        onboardingProfile();
        ProfileInfoTabFragment info = OnboardScreens.shown(onboard, ProfileInfoTabFragment.class);
        assertNotNull(ProfileTabTest.findText(info.getView(), "Family medicine."));
    }

    /** Signed in, onboarding left at its profile step (state 7): the start shows the tabbed profile in mode 2. */
    private NonUSProfileBetaFragment onboardingProfile() throws Exception {
        // Sign-in and the saved onboarding state must both be in place before the start runs,
        // since SplashActivity routes on them.
        SignedInStart.signIn();
        UserPreferences.INSTANCE.saveStateOnBoard(7);
        // The start must land on OnboardActivity; any other activity makes this cast throw.
        onboard = (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return OnboardScreens.shown(onboard, NonUSProfileBetaFragment.class);
    }

    /**
     * Null until onboardingProfile runs.
     */
    private OnboardActivity onboard;

    @Test
    public void theOnDemandSwitchConfirmedIsSavedToTheServer() throws Exception {
        // The switch starts unchecked.
        android.widget.CompoundButton onDemand = onboardingProfile().getView().findViewById(R.id.switch_on_demand);
        assertEquals(false, onDemand.isChecked());
        ProfileTabTest.click(onDemand);
        // The tap opens a confirmation dialog; the switch turns on only after its positive button,
        // and idling lets the save reach the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedInStart.idle();
        assertTrue(onDemand.isChecked());
        assertTrue(backend.get().store().getAsJsonObject("doctor").get("onDemand").getAsBoolean());
    }

    @Test
    public void anAvatarPickedIsCroppedShownAndUploadedOnContinue() throws Exception {
        // Granted up front so the permission checks pass when the avatar is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NonUSProfileBetaFragment profile = onboardingProfile();
        Uri picked = ProfileTabTest.picture();
        ProfileTabTest.click(profile.getView().findViewById(R.id.iv_avatar));
        // Picks the chooser's second entry; answer then returns the picked Uri as that request's
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ProfileTabTest.answer(onboard, new Intent().setData(picked));
        ProfileTabTest.crop(onboard);
        assertNotNull("the crop is kept", profile.avatarBitmap);
        // Width equal to height shows the kept bitmap is the square crop.
        assertEquals("cropped square", profile.avatarBitmap.getWidth(), profile.avatarBitmap.getHeight());
        assertEquals("and shown", profile.avatarBitmap, ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) profile.getView().findViewById(R.id.iv_avatar)).getDrawable()).getBitmap());

        // Continue starts HomeActivity, and the avatar upload must have stored an imageURL
        // containing /avatar/.
        ProfileTabTest.click(profile.rightTextView);
        assertEquals(HomeActivity.class.getName(), OnboardScreens.nextStarted(onboard).getComponent().getClassName());
        assertTrue(backend.get().store().getAsJsonObject("doctor").get("imageURL").getAsString().contains("/avatar/"));
    }

    @Test
    public void aSessionAddedInTheCalendarIsSavedDottedAndReloadedOnTheDay() throws Exception {
        onboardingProfile();
        // The availability day view is part of the onboarding profile screen.
        AvailabilityFragment day = SignedInStart.visible(onboard, AvailabilityFragment.class);
        ProfileTabTest.click(day.getView().findViewById(R.id.ivCalendarView));
        CalendarAvailabilityFragment calendar = OnboardScreens.shown(onboard, CalendarAvailabilityFragment.class);
        ProfileTabTest.click(calendar.getView().findViewById(R.id.ivAddWorkSession));
        // The add dialog's only-a-date option opens DialogUpdateAvailability under its tag.
        ProfileTabTest.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvOnlyADate));
        DialogUpdateAvailability dialog = (DialogUpdateAvailability) calendar.getParentFragmentManager().findFragmentByTag("DialogUpdateAvailability");
        ((android.widget.Spinner) dialog.getView().findViewById(R.id.spStartTime)).setSelection(19);
        SignedInStart.idle();
        ((android.widget.Spinner) dialog.getView().findViewById(R.id.spEnd)).setSelection(2);
        ProfileTabTest.click(dialog.getView().findViewById(R.id.tvDone));

        assertEquals(1, ((android.view.ViewGroup) calendar.getView().findViewById(R.id.ll_availability)).getChildCount());
        // The saved session marks today in the calendar's highlight state.
        assertTrue("today is dotted", calendar.getHighlightState().shouldDecorate(CalendarDay.today()));
        ProfileTabTest.click(calendar.getView().findViewById(R.id.fpp_btnBack));
        // Pausing after going back lets the day view reload and show the new session.
        OnboardScreens.pause();
        assertEquals("reloaded on the day", 1, ((android.view.ViewGroup) day.getView().findViewById(R.id.ll_availability)).getChildCount());
    }
}
