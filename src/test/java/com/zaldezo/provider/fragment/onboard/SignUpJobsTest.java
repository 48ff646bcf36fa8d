/*
 * Signs a new account up from the welcome screen, either with an invitation code through the
 * practice profile or without one, then sets and confirms its PIN. The static helpers pin and
 * createAccount are package-visible. Each test checks where onboarding goes next, the state saved
 * for the step, and what the backend store holds. Some tests alter the store's configuration first
 * to enable or refuse a route.
 */
package com.zaldezo.provider.fragment.onboard;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.shown;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.start;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.tap;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.type;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThat;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.google.gson.JsonObject;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.activity.SplashActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.fragment.verification.PhoneVerifyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/** Sign-up from the welcome screen: the account, then the PIN, each step's onboarding state kept. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {
    /**
     * A fresh backend for each test. Its configuration is changed before start where a route needs
     * it.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    /**
     * Adds each character as one digit, so "2468" means four addDigit calls. The idle then runs
     * what completing the code posts.
     */
    static void pin(Fragment screen, String digits) {
        IOSPasscodeView passcode = screen.getView().findViewById(R.id.passcodeView);
        for (char digit : digits.toCharArray()) passcode.addDigit(digit);
        SignedInStart.idle();
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * Uses a fixed address for tests that do not care which one.
     */
    static void createAccount(OnboardActivity activity) {
        createAccount(activity, "lee.park@clinic.org");
    }

    /**
     * Names and password are fixed. Callers then wait for the next screen, which is
     * SetPasscodeFragment on success.
     */
    static void createAccount(OnboardActivity activity, String email) {
        CreateAccountFragment form = shown(activity, CreateAccountFragment.class);
        type(form, R.id.edt_first_name, "Lee");
        type(form, R.id.edt_last_name, "Park");
        type(form, R.id.edt_email, email);
        type(form, R.id.edt_password, "Welcome#1");
        tap(form, R.id.tv_continues);
    }

    @Test
    public void invitationCodeLeadsThroughThePracticeToTheAccountAndItsPin() throws Exception {
        OnboardActivity activity = start(true);
        tap(shown(activity, WelcomeFragment.class), R.id.rl_have_invitation);
        InvitationCodeFragment code = shown(activity, InvitationCodeFragment.class);
        // Typed in lowercase, while the store ends up with "ABC123", so the code reaches the
        // backend in upper case.
        type(code, R.id.edt_temp, "abc123");
        tap(code, R.id.btn_invitation_code_continue);
        PracticeProfileFragment practice = shown(activity, PracticeProfileFragment.class);
        // These practice details come from the backend's answer for the code.
        assertEquals("Harbor Family Clinic", text(practice, R.id.tv_org_name));
        assertEquals("5550199", text(practice, R.id.tv_profile_office_phone));
        assertEquals("12 Harbor Road", text(practice, R.id.tv_location_2));
        tap(practice, R.id.tv_confirm_invitation);
        createAccount(activity);

        SetPasscodeFragment setPin = shown(activity, SetPasscodeFragment.class);
        JsonObject account = backend.get().store().getAsJsonObject("doctor");
        assertEquals("ABC123", account.get("inviteCode").getAsString());
        // The user id saved on the device must equal the backend's userID for the new account.
        assertEquals(account.get("userID").getAsLong(), UserPreferences.INSTANCE.getUserId());
        // State 1 after the account is made, then 4 once the PIN is confirmed.
        assertEquals(1, UserPreferences.INSTANCE.getStateOnBoard());
        pin(setPin, "2468");
        ConfirmPasscodeFragment confirm = shown(activity, ConfirmPasscodeFragment.class);
        pin(confirm, "2460"); // not the PIN just set: refused, asked again
        // The same confirm screen stays shown, not a new one.
        assertEquals(confirm, shown(activity, ConfirmPasscodeFragment.class));
        pin(confirm, "2468");

        shown(activity, QualifyingDegreeFragment.class);
        assertEquals("2468", account.get("pin").getAsString());
        assertEquals(4, UserPreferences.INSTANCE.getStateOnBoard());
    }

    /** An address whose last part is longer than four letters is a valid address: the account is made with it. */
    @Test
    public void anAddressOnALongTopLevelDomainOpensTheAccount() throws Exception {
        // Same route as the invitation test, so only the address differs.
        OnboardActivity activity = start(true);
        enterCode(activity, "abc123");
        tap(shown(activity, PracticeProfileFragment.class), R.id.tv_confirm_invitation);
        createAccount(activity, "lee.park@harbor.health");

        shown(activity, SetPasscodeFragment.class);
        assertEquals("lee.park@harbor.health", backend.get().store().getAsJsonObject("doctor").get("email").getAsString());
    }

    /**
     * Returns the code screen so that callers can check it is still the one shown.
     */
    private static InvitationCodeFragment enterCode(OnboardActivity activity, String code) {
        tap(shown(activity, WelcomeFragment.class), R.id.rl_have_invitation);
        InvitationCodeFragment screen = shown(activity, InvitationCodeFragment.class);
        type(screen, R.id.edt_temp, code);
        tap(screen, R.id.btn_invitation_code_continue);
        return screen;
    }

    /** A new account's spoken languages, after its specialties (onboarding resumed there): none ticked at first; the one ticked is saved. */
    @Test
    public void aNewAccountChoosesItsSpokenLanguagesFromNone() throws Exception {
        OnboardActivity activity = start(true);
        enterCode(activity, "abc123");
        tap(shown(activity, PracticeProfileFragment.class), R.id.tv_confirm_invitation);
        createAccount(activity);
        pin(shown(activity, SetPasscodeFragment.class), "2468");
        pin(shown(activity, ConfirmPasscodeFragment.class), "2468");
        shown(activity, QualifyingDegreeFragment.class);
        // Forcing state 5 and starting again from the splash screen resumes at the specialties.
        UserPreferences.INSTANCE.saveStateOnBoard(5);
        activity = (OnboardActivity) SignedInStart.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        SelectSpecialitiesFragment specialties = shown(activity, SelectSpecialitiesFragment.class);
        StickyListHeadersListView specialtyRows = specialties.getView().findViewById(R.id.list_specialities);
        ((WrapperView) specialtyRows.getWrappedList().getChildAt(0)).getItem().performClick();
        tap(specialties, R.id.btn_continue);

        SelectSpokenLanguagesFragment languages = shown(activity, SelectSpokenLanguagesFragment.class);
        ListView list = languages.getView().findViewById(R.id.list_languages);
        // Three languages are listed, and row 1 starts unticked. Clicking child 1 ticks it, and it
        // is saved as ["es"].
        assertEquals(3, list.getCount());
        assertFalse(((LanguageListResponse.Language) list.getItemAtPosition(1)).checked);
        list.getChildAt(1).performClick();
        tap(languages, R.id.btn_continue);
        // The spoken languages lead on to phone verification.
        shown(activity, PhoneVerifyFragment.class);
        assertEquals("[\"es\"]", backend.get().store().getAsJsonObject("doctor").get("spokenLanguageCodes").toString());
    }

    @Test
    public void aHomeVisitNurseCodeOpensTheAccountFormDirectlyWithTheNurseRole() throws Exception {
        OnboardActivity activity = start(true);
        // The nurse code skips the practice profile and goes straight to the account form.
        enterCode(activity, "hvn456");

        shown(activity, CreateAccountFragment.class);
        assertEquals("NURSE", UserPreferences.INSTANCE.getRoleType());
    }

    @Test
    public void aNurseCodeIsRefusedWhereHomeVisitsAreOff() throws Exception {
        backend.get().store().getAsJsonObject("configuration").addProperty("isHomeVisitEnabled", false);
        OnboardActivity activity = start(true);
        InvitationCodeFragment screen = enterCode(activity, "hvn456");

        // With home visits off, the nurse code is refused with an alert. The code screen stays,
        // and the role is not set to NURSE.
        assertThat(OnboardScreens.alert(), containsString("Can't create nurse account"));
        assertEquals(screen, shown(activity, InvitationCodeFragment.class));
        assertNotEquals("NURSE", UserPreferences.INSTANCE.getRoleType());
    }

    @Test
    public void withoutCodeTheOpenDoctorAccountGoesFromItsPinToDocumentVerification() throws Exception {
        // Enabling open doctors in the configuration is what lets the no-code route reach the
        // account form.
        backend.get().store().getAsJsonObject("configuration").addProperty("isOpenDoctorEnable", true);
        OnboardActivity activity = start(true);
        tap(shown(activity, WelcomeFragment.class), R.id.rl_have_no_invitation);
        createAccount(activity);

        JsonObject account = backend.get().store().getAsJsonObject("doctor");
        // Without a code, the account is made with the PHYSICIAN role.
        assertEquals("PHYSICIAN", account.get("roleType").getAsString());
        pin(shown(activity, SetPasscodeFragment.class), "1122");
        pin(shown(activity, ConfirmPasscodeFragment.class), "1122");

        shown(activity, PhysicianVerificationFragment.class);
        assertEquals("1122", account.get("pin").getAsString());
        // This route saves state 9 after the PIN, where the invitation route saves 4.
        assertEquals(9, UserPreferences.INSTANCE.getStateOnBoard());
    }
}
