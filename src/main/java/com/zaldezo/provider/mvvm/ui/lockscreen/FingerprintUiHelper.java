/*
 * Runs one fingerprint attempt at a time. startListening begins an attempt only when there is a
 * manager, the hardware is detected and at least one finger is enrolled. It keeps a
 * CancellationSignal that stopListening cancels and clears. On the framework callbacks, success
 * and error reach the Callback, while a failed match and help messages only change the error text.
 * The signal field also marks that an attempt is live, so an error reported after stopListening or
 * success, such as the cancellation error, is dropped rather than passed on.
 */
package com.zaldezo.provider.mvvm.ui.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;

/**
 * Listens for a fingerprint while a prompt shows, tells the callback the outcome and shows
 * sensor messages in the error text. Support (and Checker, under its callers' names) tell
 * whether the device can use fingerprints at all; a null manager is taken from the context.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onFingerprintSuccess();

        void onFingerprintError();
    }

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView errorTextView;
    private final Callback callback;
    /**
     * Set for each started attempt. It is cleared by stopListening and on success, but not on
     * error.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon,
                               TextView errorTextView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            // With no manager, no hardware or nothing enrolled, nothing starts and the callback is
            // never called, so callers must not wait for it.
            return;
        }
        // Holds only the latest signal, so stopListening must run before startListening is called
        // again.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing here, before the framework reports the cancellation error, is what makes
            // onAuthenticationError ignore that error.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cleared so that a later stopListening has nothing to cancel and a late error is ignored.
        cancellationSignal = null;
        callback.onFingerprintSuccess();
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match keeps the sensor listening. Only the text changes, and the
        // callback is not told.
        errorTextView.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        errorTextView.setText(helpString);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Errors after stopListening or after success are dropped without touching the text or the
        // callback.
        if (cancellationSignal == null) {
            return;
        }
        errorTextView.setText(errString);
        callback.onFingerprintError();
    }

    public static class Support {

        private static FingerprintManager manager(Context context, FingerprintManager manager) {
            // Falls back to the system service when no manager is passed.
            return manager != null ? manager : context.getSystemService(FingerprintManager.class);
        }

        public static boolean isHardwareAvailable(Context context, FingerprintManager manager) {
            FingerprintManager fm = manager(context, manager);
            return fm != null && fm.isHardwareDetected();
        }

        public static boolean isKeyguardSecure(Context context) {
            KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
            // True only when the device has a secure lock screen, such as a PIN, pattern or
            // password.
            return keyguardManager != null && keyguardManager.isKeyguardSecure();
        }

        public static boolean hasEnrolledFingerprints(Context context, FingerprintManager manager) {
            FingerprintManager fm = manager(context, manager);
            return fm != null && fm.hasEnrolledFingerprints();
        }
    }

    public static class Checker {

        public static boolean isFingerprintSupported(Context context, FingerprintManager manager) {
            return Support.isHardwareAvailable(context, manager);
        }

        public static boolean isLockScreenSet(Context context) {
            return Support.isKeyguardSecure(context);
        }

        public static boolean isFingerprintEnrolled(Context context, FingerprintManager manager) {
            return Support.hasEnrolledFingerprints(context, manager);
        }
    }
}
