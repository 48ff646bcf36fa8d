/*
 * Exercises the lock screen after a sign-in whose configuration settings are fetched before each
 * test. An expired PIN session routes the onboarding activity to it, and wrong PINs count up to
 * the configured limit and start a timed lockout. The account password then resets the PIN on the
 * backend, and the fingerprint, forgot-password and sign-out paths each leave the screen. The pin
 * helper types into whatever dialog holds the passcode view, so each step first needs that dialog
 * on screen.
 */
package com.zaldezo.provider.mvvm.ui.lockscreen;

import static com.zaldezo.provider.fragment.onboard.OnboardScreens.alert;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.dialogWith;
import static com.zaldezo.provider.fragment.onboard.OnboardScreens.nextStarted;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ngocbeo1121.iospasscode.IOSPasscodeView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.activity.OnboardActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.onboard.ForgotPasswordFragment;
import com.zaldezo.provider.fragment.onboard.OnboardScreens;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.util.config.ProviderDataLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.time.Duration;

/** The lock screen: asked for after the PIN session, unlocked by the PIN, locked out after the configured misses. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest {
    /**
     * The backend's store is read back to see the PIN saved after a reset.
     */
    @Rule
    public final SignedInStart.Backend backend = new SignedInStart.Backend();

    @Before
    public void signedInWithSettings() throws Exception {
        SignedInStart.signIn();
        // As the sign-in's initial load does.
        ProviderDataLoader.fetchConfigurationSettings();
        // Idled after the fetch so its result is in place before a test reads
        // ConfigurationSettings.
        SignedInStart.idle();
    }

    private static void pin(String digits) {
        // Each digit goes through the passcode view as a key press would; the idle afterwards lets
        // the entered PIN be handled before the caller asserts.
        IOSPasscodeView passcode = dialogWith(R.id.passcodeView).findViewById(R.id.passcodeView);
        for (char digit : digits.toCharArray()) passcode.addDigit(digit);
        SignedInStart.idle();
    }

    @Test
    public void backAfterThePinSessionTheLockScreenOpensAndTheRightPinUnlocks() {
        UserPreferences.INSTANCE.saveStateOnBoard(4);
        ActivityController<OnboardActivity> onboard = Robolectric.buildActivity(OnboardActivity.class).setup();
        // Pausing first makes the later resume the step that meets the backdated time.
        onboard.pause();
        long minutes = ConfigurationSettings.getInstance().getPinSessionTimeoutMinutes();
        // Backdated one minute past the timeout: with a 5-minute timeout, now minus 6 × 60 000 =
        // 360 000 ms.
        UserPreferences.INSTANCE.saveLastSectionTime(System.currentTimeMillis() - (minutes + 1) * 60_000L);
        onboard.resume();

        Intent lock = nextStarted(onboard.get());
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is built from the very intent the onboarding activity started, so any
        // extras it carries reach it.
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        pin("1357"); // the doctor's PIN on the server

        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPinsAreCountedToTheConfiguredAttemptsThenLockOutUntilThePasswordResetsThePin() {
        int attempts = ConfigurationSettings.getInstance().getPinLockOut().getAttempts();
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Misses 1 through attempts − 1 each raise the stored count and are dismissed with try
        // again; with 3 attempts the loop covers misses 1 and 2, and the entry below is the third.
        for (int miss = 1; miss < attempts; miss++) {
            pin("0000");
            assertEquals(miss, UserPreferences.INSTANCE.getAttempt());
            dialogWith(R.id.tv_try_again).findViewById(R.id.tv_try_again).performClick();
        }
        pin("0000");

        Dialog lockout = dialogWith(R.id.tv_try_again_in);
        TextView tryAgainIn = lockout.findViewById(R.id.tv_try_again_in);
        // Keeps the two digits after the last "00:", so a text ending in 00:28 gives 28; text
        // without that pattern stays whole and parseInt throws.
        int secondsLeft = Integer.parseInt(tryAgainIn.getText().toString().replaceAll(".*00:(\\d\\d).*", "$1"));
        assertTrue(secondsLeft > 20); // of the configured 30
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With more than 20 seconds left, ten less still has two digits, so "00:" + 18 matches the
        // padded countdown after 28 − 10.
        assertThat(tryAgainIn.getText().toString(), containsString("00:" + (secondsLeft - 10)));
        // The lockout resets the miss counter and stores a future end time, and the screen stays
        // open.
        assertEquals(0, UserPreferences.INSTANCE.getAttempt());
        assertTrue(UserPreferences.INSTANCE.getEndLockTime() > System.currentTimeMillis());
        assertFalse(screen.isFinishing());

        lockout.findViewById(R.id.tv_reset_security_pin).performClick();
        Dialog password = dialogWith(R.id.tv_enter_password);
        ((EditText) password.findViewById(R.id.edt_password)).setText(SignedInStart.PASSWORD);
        password.findViewById(R.id.tv_enter_password).performClick();
        SignedInStart.idle();
        pin("8642");
        pin("8642");

        assertThat(alert(), containsString(screen.getString(R.string.dialog_forgot_password_success_dialog)));
        assertEquals("8642", backend.get().store().getAsJsonObject("doctor").get("pin").getAsString());
        // After the reset the stored end time is no longer in the future, so the lockout is over.
        assertFalse(UserPreferences.INSTANCE.getEndLockTime() > System.currentTimeMillis());
    }

    @Test
    public void aLockOutRunningWhenTheLockScreenOpensEndsInThePinPrompt() {
        // A lockout already running with 5 s left when the screen opens, so it shows the countdown
        // dialog first.
        UserPreferences.INSTANCE.saveEndLockTime(System.currentTimeMillis() + 5_000L);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        dialogWith(R.id.tv_try_again_in);
        // Six seconds is one past the end, so the countdown finishes and the passcode view is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        pin("1357");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordFromTheLockScreenSignsOutToOnboardingsForgotPasswordScreen() {
        UserPreferences.INSTANCE.setIsFirstUsingApp();
        UserPreferences.INSTANCE.setCountry("{\"countryID\":1,\"countryCode\":\"US\",\"countryName\":\"United States\"}");
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        pin("0000");
        // One wrong PIN brings up the try-again dialog; its reset link leads to the dialog that
        // offers the forgot-password link, whose confirm alert is checked next.
        dialogWith(R.id.tv_try_again).findViewById(R.id.tv_reset_security_pin).performClick();
        dialogWith(R.id.tv_forgot_password).findViewById(R.id.tv_forgot_password).performClick();
        assertThat(alert(), containsString(screen.getString(R.string.dialog_forgot_password_confirm_logout)));

        // Confirming signs out and starts onboarding with the FORGOT_PASSWORD extra, under which
        // onboarding shows its forgot password screen.
        Intent next = nextStarted(screen);
        assertTrue(next.getBooleanExtra("FORGOT_PASSWORD", false));
        assertFalse(UserPreferences.INSTANCE.isLogin());
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class, next).setup().get();
        OnboardScreens.shown(onboard, ForgotPasswordFragment.class);
    }

    @Test
    public void aRecognisedFingerprintUnlocksWhereTheDeviceSupportsIt() {
        // The preference is on, the keyguard is secure and the application's fingerprint service
        // reports hardware and an enrolled finger, so the screen offers the fingerprint prompt on
        // its own.
        UserPreferences.INSTANCE.setEnableFingerprint(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowKeyguardManager keyguard = Shadow.extract(app.getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        SignedInStart.idle();
        assertTrue(SignedInStart.visible(screen, FingerprintDialogFragment.class) != null);

        fingerprints.authenticationSucceeds();
        SignedInStart.idle();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void signingOutFromTheLockScreenReturnsToOnboarding() {
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        dialogWith(R.id.spl_tv_logout).findViewById(R.id.spl_tv_logout).performClick();

        Intent next = nextStarted(screen);
        assertEquals(OnboardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserPreferences.INSTANCE.isLogin());
        assertFalse(UserPreferences.INSTANCE.isEnableFingerprint());
    }
}
