/*
 * Shows the fingerprint prompt over a bare activity whose shadow fingerprint service reports
 * detected hardware and an enrolled finger, simulates a successful scan, and checks that the
 * unlock callback ran and the prompt left the fragment manager.
 */
package com.zaldezo.provider.mvvm.ui.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/** The lock screen's fingerprint prompt: a recognised finger unlocks and closes the prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ProviderApplication is not in the build yet
public class FingerprintDialogFragmentTest {

    @Test
    public void recognisedFingerprintRunsTheUnlockAndClosesThePrompt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both flags are set on the activity's own service before the prompt is shown, so its
        // checks see a usable sensor.
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        AtomicBoolean unlocked = new AtomicBoolean();
        FingerprintDialogFragment prompt = new FingerprintDialogFragment();
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE; the
        // AtomicBoolean lets it record the call from inside the capture.
        prompt.setCallback(() -> {
            unlocked.set(true);
            return Unit.INSTANCE;
        });
        prompt.show(activity.getSupportFragmentManager(), "Fingerprint");
        // Idling runs the pending show transaction, so isAdded can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isAdded());

        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(unlocked.get());
        assertFalse(prompt.isAdded());
    }
}
