/*
 * Opens UserSettingFragment from the profile tab under Robolectric and drives each setting:
 * display unit and alert toggle, email, password, PIN and phone changes, profile edits, spoken
 * languages, app language, referral code and logout. Each test reads the doctor record in the
 * backend rule's JSON store to confirm what was saved, and the latest alert dialog to confirm what
 * was refused. Small click, type and assertAlertSays helpers wrap ProfileTabTest and findViewById;
 * assertAlertSays is package-visible so other tests in the package can use it. The email and
 * password tests also check the stored value after a refusal, showing refused attempts change
 * nothing.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.fragment.onboard.SelectSpokenLanguagesFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The settings screen from the profile tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Backend rule
     * object.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();
    private HomeActivity home;

    @Before
    public void openSettings() throws Exception {
        // A doctor whose profile is complete: the edit screen saves only with a medical school.
        doctor().add("medSchool", backend.get().store().getAsJsonArray("medicalSchools").get(0).getAsJsonObject().deepCopy());
        // The profile tab opens only after that store change, so the data the screens load already
        // includes the medical school.
        home = ProfileTabTest.profileTab();
        ProfileTabTest.tap(ProfileTabTest.overview(home).getView(), "Settings");
        assertNotNull(SignedInStart.visible(home, UserSettingFragment.class));
    }

    /**
     * Read again at each assertion, after the action under test.
     */
    private JsonObject doctor() {
        return backend.get().store().getAsJsonObject("doctor");
    }

    /**
     * Looks the id up across the whole activity, unlike the overload below that searches one
     * screen's view.
     */
    private void click(int id) {
        ProfileTabTest.click(home.findViewById(id));
    }

    private static void click(android.view.View screen, int id) {
        ProfileTabTest.click(screen.findViewById(id));
    }

    /**
     * Sets the text directly, with no key events or keyboard involved.
     */
    private static void type(android.view.View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The last alert shown says the text. */
    static void assertAlertSays(String text) {
        // The most recently shown alert is read, so each check must follow an action that shows a
        // new one; otherwise an earlier alert with the same text could pass it.
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert says " + text, alert);
        assertEquals(text, shadowOf(alert).getMessage().toString());
    }

    @Test
    public void theDisplayUnitAndAnAlertToggleAreSaved() {
        click(R.id.tv_standard);
        // Tapping the standard unit stores displayUnit as E with no separate save step.
        assertEquals("E", doctor().getAsJsonObject("settings").get("displayUnit").getAsString());
        UserSettingFragment settings = SignedInStart.visible(home, UserSettingFragment.class);
        // The toggle's right side is clicked by calling the fragment's listener directly with
        // Position.RIGHT, which must store alertMessage as 0.
        settings.onDrawableClick(home.findViewById(R.id.tg_patient_message), com.zaldezo.base.widget.ToggleButtonJio.OnToggleClickListener.Position.RIGHT);
        SignedInStart.idle();
        assertEquals(0, doctor().getAsJsonObject("settings").get("alertMessage").getAsInt());
    }

    @Test
    public void changeEmailRefusesAnEmptyThenAWrongPasswordThenSavesTheNewAddress() {
        click(R.id.tv_change_email);
        ChangeEmailFragment screen = SignedInStart.visible(home, ChangeEmailFragment.class);
        type(screen.getView(), R.id.edt_NewEmail, "ana.new@clinic.org");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertAlertSays("Please enter your password.");
        type(screen.getView(), R.id.edt_CurrentPassWord, "Wrong#2024");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertAlertSays("Your current password is incorrect.");
        // The stored email is unchanged after the wrong password.
        assertEquals("ana.reyes@clinic.org", doctor().get("email").getAsString());

        // SignedInStart.PASSWORD is the password stored for the signed-in doctor, so this attempt
        // is accepted.
        type(screen.getView(), R.id.edt_CurrentPassWord, SignedInStart.PASSWORD);
        click(screen.getView(), R.id.tv_toolbar_right);
        assertEquals("ana.new@clinic.org", doctor().get("email").getAsString());
    }

    @Test
    public void changePasswordRefusesAWeakOneThenAWrongCurrentThenSaves() {
        click(R.id.tv_change_password);
        ChangePassFragment screen = SignedInStart.visible(home, ChangePassFragment.class);
        type(screen.getView(), R.id.edt_CurrentPassWord, "Wrong#2024");
        // short1 has six characters, under the eight the message demands, so the weak-password
        // refusal comes before the wrong current password is reported.
        type(screen.getView(), R.id.edt_NewPassWord, "short1");
        type(screen.getView(), R.id.edt_NewPassWordConfirm, "short1");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertAlertSays("The new password needs at least 8 characters, a digit and a letter.");

        // A strong new password gets past that check and meets the wrong current password instead.
        type(screen.getView(), R.id.edt_NewPassWord, "Clinic#2025");
        type(screen.getView(), R.id.edt_NewPassWordConfirm, "Clinic#2025");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertAlertSays("Your current password is incorrect.");
        assertEquals(SignedInStart.PASSWORD, doctor().get("password").getAsString());

        type(screen.getView(), R.id.edt_CurrentPassWord, SignedInStart.PASSWORD);
        click(screen.getView(), R.id.tv_toolbar_right);
        assertEquals("Clinic#2025", doctor().get("password").getAsString());
    }

    @Test
    public void logoutAfterConfirmingOpensTheOnboarding() {
        click(R.id.tv_logout);
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After 400 ms on the main looper, the next started activity must be the onboarding, and
        // UserPreferences must report no login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, com.zaldezo.provider.application.UserPreferences.INSTANCE.isLogin());
    }

    @Test
    public void languageIsStoredAndTheAppRestartsItsProcess() {
        click(R.id.language_view);
        SelectLanguageFragment screen = SignedInStart.visible(home, SelectLanguageFragment.class);
        android.widget.ListView list = screen.getView().findViewById(R.id.list_language);
        // The looper is advanced before row 1 is clicked; row 1 is the language later stored as
        // vi.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(screen.getView(), R.id.tv_change_language_save);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app ends its process after the language is saved, which would stop the test JVM, so
        // a SecurityManager turns System.exit into a SecurityException carrying the status.
        // checkPermission is overridden to allow everything else, including restoring the old
        // manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        // If 400 ms pass with no exit, the AssertionError escapes the catch and fails the test;
        // the exit status must be 0.
        try {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            throw new AssertionError("the process was not ended");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // After the exit, the code vi must be stored and SplashActivity must be the next started
        // activity, the relaunch.
        assertEquals("vi", com.zaldezo.provider.application.UserPreferences.INSTANCE.getLanguageCode());
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals("com.zaldezo.provider.activity.SplashActivity", relaunch.getComponent().getClassName());
    }

    @Test
    public void referralShowsTheCodeTheServerKeeps() {
        click(R.id.btn_referral);
        com.zaldezo.provider.nonus.fragment.home.invitation.InvitePatientNonUsFragment invite =
                SignedInStart.visible(home, com.zaldezo.provider.nonus.fragment.home.invitation.InvitePatientNonUsFragment.class);
        // The referral screen must show the code held in the stored doctor record.
        assertEquals(doctor().get("referralCode").getAsString(),
                ((android.widget.TextView) invite.getView().findViewById(R.id.fur_referral_code_tv)).getText().toString());
    }

    @Test
    public void changePinAsksTheCurrentOneThenTheNewTwice() {
        click(R.id.tv_change_pin);
        // The first entry is the current PIN; the 600 ms advance comes before the new PIN, which
        // is entered twice to confirm it.
        enterPin("1357");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        enterPin("2468");
        enterPin("2468");
        assertEquals("2468", doctor().get("pin").getAsString());
    }

    private void enterPin(String pin) {
        // The passcode fragment is looked up anew on each call, so each entry goes to whichever
        // passcode screen is shown at that moment; each digit is tapped by its label text.
        android.view.View screen = SignedInStart.visible(home, com.zaldezo.provider.fragment.base.PasscodeFragment.class).getView();
        for (char digit : pin.toCharArray()) {
            ProfileTabTest.tap(screen, String.valueOf(digit));
        }
    }

    @Test
    public void changePhoneRefusesAnEmptyPasswordThenVerifiesTheNewNumberByItsSmsCode() {
        // The number shows as (+1)5550100 before any change.
        assertEquals("(+1)5550100", ((android.widget.TextView) home.findViewById(R.id.tv_phone_number)).getText().toString());
        click(R.id.ll_change_phone);
        ChangePhoneFragment screen = SignedInStart.visible(home, ChangePhoneFragment.class);
        // Send with no password entered must be refused.
        click(screen.getView(), R.id.btnSend);
        assertAlertSays("Please enter your password.");

        type(screen.getView(), R.id.edt_CurrentPassWord, SignedInStart.PASSWORD);
        type(screen.getView(), R.id.edt_frag_setting_phone_phone, "5550123");
        click(screen.getView(), R.id.btnSend);
        com.zaldezo.provider.fragment.verification.VerificationCodeFragment code =
                SignedInStart.visible(home, com.zaldezo.provider.fragment.verification.VerificationCodeFragment.class);
        // The code typed is the one the backend stored under phoneVerification; typing it into
        // edt_temp is enough, as no submit button is pressed.
        type(code.getView(), R.id.edt_temp, backend.get().store().getAsJsonObject("phoneVerification").get("code").getAsString());
        SignedInStart.idle();
        assertEquals("5550123", doctor().get("mobilePhone").getAsString());
    }

    @Test
    public void editProfileRefusesAnEmptyFirstNameThenSaves() {
        click(R.id.tv_edit_profile);
        EditProfileFragment screen = SignedInStart.visible(home, EditProfileFragment.class);
        // The first name is blanked to force the refusal.
        type(screen.getView(), R.id.edt_first_name, "");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertAlertSays("Please enter your first name.");

        type(screen.getView(), R.id.edt_first_name, "Anna");
        click(screen.getView(), R.id.tv_toolbar_right);
        assertEquals("Anna", doctor().get("firstName").getAsString());
    }

    /** A spoken language unticked in the profile editor stays unticked when the list is searched, and is saved off. */
    @Test
    public void aSpokenLanguageUntickedBeforeASearchIsSavedOff() {
        // Edit profile, then its spoken-languages row, leads to SelectSpokenLanguagesFragment.
        click(R.id.tv_edit_profile);
        click(SignedInStart.visible(home, EditProfileFragment.class).getView(), R.id.tv_languages_spoken);
        SelectSpokenLanguagesFragment languages = SignedInStart.visible(home, SelectSpokenLanguagesFragment.class);
        ListView list = languages.getView().findViewById(R.id.list_languages);
        ProfileTabTest.click(list.getChildAt(1)); // Español, ticked in the profile
        // The search runs after the untick, so the filtered list must keep the untick for the save
        // to drop it.
        type(languages.getView(), R.id.edt_search, "Esp");
        click(languages.getView(), R.id.tv_toolbar_right);
        // Only en must remain in the stored list, compared as raw JSON text.
        assertEquals("[\"en\"]", doctor().get("spokenLanguageCodes").toString());
    }
}
