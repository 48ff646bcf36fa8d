/*
 * Gates the app behind a security PIN until the user proves who they are, and lets them reset that
 * PIN. On resume the activity shows the PIN dialog and, where enabled, a fingerprint prompt;
 * either success dismisses the dialog and finishes the activity. Each wrong PIN checked by the
 * server raises a miss count kept in UserPreferences, and reaching the configured limit starts a
 * timed lockout whose end time is also saved there. From the mismatch or lockout dialogs the user
 * can enter their account password, then create and confirm a new PIN, which is sent to the
 * server. The dialogs are lazy fields, built on first use and reused after that.
 */
package com.zaldezo.provider.mvvm.ui.lockscreen

import android.app.Activity
import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zaldezo.base.util.KeyboardUtils
import com.zaldezo.base.entity.response.ResultResponse
import com.zaldezo.base.util.StringUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.base.widget.dialog.ProgressDialogHelper
import com.zaldezo.provider.R
import com.zaldezo.provider.activity.OnboardActivity
import com.zaldezo.provider.application.ProviderApplication
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.entity.response.VerifyPasscodeResponse
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment
import com.zaldezo.provider.mvvm.base.BaseActivity
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.ui.showAlertWithListener
import com.zaldezo.provider.mvvm.ui.showErrorApi
import com.zaldezo.provider.mvvm.ui.showRetrofitError
import com.zaldezo.provider.mvvm.utils.DeviceUtils
import com.zaldezo.provider.service.ApiClient
import com.zaldezo.provider.util.dialog.ProviderDialogs
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager
import com.ngocbeo1121.iospasscode.IOSPasscodeView
import com.ngocbeo1121.iospasscode.IOSPasscodeCallback
import java.util.Date
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class LockScreenActivity : BaseActivity(), IOSPasscodeCallback {

    /**
     * Confirm-PIN dialog, built on the first call to showVerifyPasscodeDialogFor and reused for
     * every later PIN.
     */
    private var verifyPasscodeDialog: Dialog? = null
    private var fingerprintFragment: FingerprintDialogFragment? = null
    /**
     * Misses since the last reset, mirrored to UserPreferences after each change so the count
     * survives the activity.
     */
    private var attemptCount = 0
    private var countDownTimer: CountDownTimer? = null
    private var checkOnResume = false
    private var newPasscode = ""

    /**
     * First step of PIN creation: once a full PIN is typed, the confirm dialog opens for that PIN
     * and this view is reset for a later attempt.
     */
    private val createPasscodeDialog by lazy {
        ProviderDialogs.createSetPasscodeDialog(
            this,
            object : IOSPasscodeCallback {
                override fun onPasscodeChanged(passcodeView: IOSPasscodeView) {

                }

                override fun onPasscodeCleared(passcodeView: IOSPasscodeView) {
                }

                override fun onPasscodeComplete(passcodeView: IOSPasscodeView): Boolean {
                    showVerifyPasscodeDialogFor(passcodeView.passcode)
                    passcodeView.reset()
                    return true
                }

                override fun onPasscodeStatus(passcodeView: IOSPasscodeView, errorCode: Int, shouldAutoHide: Boolean) {

                }

            },
            false
        )
    }

    /**
     * Shown after a wrong PIN that stays under the attempt limit; it can't be cancelled, so the
     * user must choose to retry or reset the PIN.
     */
    private val pinNotMatchDialog: Dialog by lazy {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_pin_not_match)
        dialog.setCancelable(false)

        dialog.findViewById<TextView>(R.id.tv_try_again)!!.setOnClickListener {
            DialogUtils.dismissSafely(this, dialog)
        }
        dialog.findViewById<TextView>(R.id.tv_reset_security_pin)!!.setOnClickListener {
            DialogUtils.dismissSafely(this, dialog)
            openResetPasswordDialog()
        }
        dialog
    }

    /**
     * Asks for the account password before a new PIN may be set; the keyboard is raised 300 ms
     * after the dialog is built.
     */
    val resetPasswordDialog: Dialog by lazy {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_reset_password)
        dialog.setCancelable(false)
        // When the dialog closes with the keyboard still open, toggling the soft input keeps the
        // keyboard from staying on screen over the activity.
        dialog.setOnDismissListener {
            if (KeyboardUtils.isKeyboardOpen(this)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        }
        val tvEnterPassword = dialog.findViewById<TextView>(R.id.tv_enter_password)!!
        val tvForgotPassword = dialog.findViewById<TextView>(R.id.tv_forgot_password)!!
        val tvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val edtPassword = dialog.findViewById<EditText>(R.id.edt_password)!!


        KeyboardUtils.showKeyboardDelayed(edtPassword, 300)

        tvEnterPassword.setOnClickListener {
            // The dialog is dismissed before the input is checked; an empty entry shows it again
            // through the alert's listener.
            DialogUtils.dismissSafely(this, dialog)
            val strValue = edtPassword.text.toString()
            // Drops every character with a code up to the space character from both ends, so a
            // password of only spaces counts as empty.
            val trimmedString = strValue.trim { it <= ' ' } // Remove leading and trailing whitespace
            if (TextUtils.isEmpty(trimmedString)) {
                showAlertWithListener(
                    this@LockScreenActivity,
                    getString(R.string.dialog_security_pin_please_enter_password)
                ) { dialog: DialogInterface?, which: Int ->
                    resetPasswordDialog.show()
                    KeyboardUtils.showKeyboardDelayed(edtPassword, 300)
                }
            } else {
                checkPasswordFor(trimmedString, edtPassword)
            }
        }
        tvCancel.setOnClickListener {
            DialogUtils.dismissSafely(this, dialog)
        }
        // Forgetting the password can't be recovered here: a yes/no alert offers to log out and
        // restart onboarding.
        tvForgotPassword.setOnClickListener {
            DialogUtils.dismissSafely(this, dialog)
            DialogUtils.createYesNoAlert(
                this,
                getString(R.string.dialog_forgot_password_confirm_logout)
            ) { dialog0: DialogInterface, which: Int ->
                dialog0.dismiss()
                // Only the first (positive) button logs out; any other choice just closes the
                // alert.
                if (which == DialogInterface.BUTTON1) {
                    UserSettingFragment.logout()
                    // Opening onboarding is delayed 300 ms, after the alert has closed; the
                    // FORGOT_PASSWORD extra tells that screen how it was reached.
                    window.decorView.postDelayed({
                        startActivity(
                            Intent(
                                this@LockScreenActivity,
                                OnboardActivity::class.java
                            )
                                .addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                                .putExtra("FORGOT_PASSWORD", true)
                        )
                        finish()
                    }, 300)
                }
            }.show()
        }
        dialog
    }

    /**
     * Main PIN entry dialog; this activity receives its PIN events, and resetListener handles its
     * logout action. Being lazy, it is built only after resetListener has been set during
     * construction.
     */
    val passcodeDialog by lazy {
        ProviderDialogs.createPasscodeDialog(this, this,resetListener)
    }

    val resetListener = object: ProviderDialogs.OnPasscodeLogoutListener {
        override fun onLogout() {
            UserSettingFragment.logout()
            UserSettingFragment.goToOnboarding(this@LockScreenActivity)
        }
    }

    /**
     * Lockout dialog; whenever it closes, the running countdown is cancelled so no later tick or
     * finish touches the dialogs.
     */
    private val lockOutDialog by lazy {
        val dialog = ProviderDialogs.createBlockAppDialog(this)

        dialog.setOnDismissListener {
            countDownTimer?.cancel()
        }
        return@lazy dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Display density is scaled before super.onCreate so the layouts inflated afterwards use
        // the scaled values.
        DeviceUtils.scaleDisplayDensity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_screen)
        checkOnResume = intent.getBooleanExtra("ON_RESUME", true)
        // Misses already counted (and saved) before this lock screen count on.
        attemptCount = UserPreferences.INSTANCE.getAttempt()
        // Marks the app as PIN-locked for the lifetime of this activity; onDestroy clears the
        // flag.
        ProviderApplication.isPinLocked = true
    }

    /**
     * Shows the fingerprint dialog only if the user enabled it, the device has a secure keyguard
     * and at least one fingerprint is enrolled; otherwise it returns silently and the PIN dialog
     * stays the only way in.
     */
    private fun showFingerprintPrompt(callback: () -> Unit) {
        if (!UserPreferences.INSTANCE.isEnableFingerprint()) return
        val keyguardManager = getSystemService(KeyguardManager::class.java)!!
        if (!keyguardManager.isKeyguardSecure) {
            return
        }
        val fingerprintManager = getSystemService(FingerprintManager::class.java)!!
        if (!fingerprintManager.hasEnrolledFingerprints()) return
        // The fragment and its callback are set once; later calls reuse it, so a different
        // callback passed then is ignored.
        if (fingerprintFragment == null) {
            fingerprintFragment = FingerprintDialogFragment()
            fingerprintFragment!!.setCallback(callback)
        }
        if (!fingerprintFragment!!.isAdded) {
            try {
                fingerprintFragment!!.show(supportFragmentManager, "Fingerprint")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {

        super.onResume()
        Log.d("activity check", "onResume");

        // The PIN dialog appears only for a signed-in user (non-empty token) with no active
        // lockout; isLockedOut itself starts the lockout countdown when it returns true.
        if (!StringUtils.isEmpty(UserPreferences.INSTANCE.getTokenValue()) && !isLockedOut() && currentState == 0) {
            passcodeDialog.show()

            // Closing the PIN dialog finishes the activity, so a successful PIN, which dismisses
            // the dialog, ends the lock screen.
            passcodeDialog.setOnDismissListener {
                finish()
            }
            // FingerprintManager needs API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fingerprintFragment == null || !fingerprintFragment!!.isAdded) {
                    showFingerprintPrompt {
                        DialogUtils.dismissSafely(this, passcodeDialog)
                        finish()
                    }
                }
            }
            checkOnResume = false
        }
    }

    /**
     * Locked out while the saved end time is still in the future. As a side effect it opens the
     * lockout dialog and countdown, so callers don't need to start them separately.
     */
    fun isLockedOut(): Boolean {
        var isLockedOut = false
        val now = Date().time
        if (UserPreferences.INSTANCE.getEndLockTime() > now) {
            isLockedOut = true
            startLockOutCountdown()
        }
        return isLockedOut
    }

    /**
     * Overridden with an empty body, so whatever BaseActivity does here does not run for this
     * activity.
     */
    override fun launchLockScreen() {

    }

    override fun onDestroy() {
        // Stops the countdown so its callbacks can't reach dialogs of a destroyed activity, then
        // clears the PIN-locked flag set in onCreate.
        countDownTimer?.cancel()
        JioPhoneCallManager.getInstance().disconnectCall()
        ProviderApplication.isPinLocked = false
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        checkOnResume = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkOnResume = false
    }
    /**
     * Sends every complete PIN from the main dialog to the server; the verdict arrives later in
     * verifyPinAndDismiss's callback.
     */
    override fun onPasscodeComplete(passcodeView: IOSPasscodeView): Boolean {
        verifyPinAndDismiss(passcodeDialog, this, passcodeView)
        return false
    }

    override fun onPasscodeStatus(passcodeView: IOSPasscodeView, errorCode: Int, shouldAutoHide: Boolean) {
        return
    }

    override fun onPasscodeChanged(passcodeView: IOSPasscodeView) {

    }

    override fun onPasscodeCleared(passcodeView: IOSPasscodeView) {

    }

    private fun showPinNotMatchDialog() {
        pinNotMatchDialog.show()
    }

    /**
     * Back is swallowed, so the lock screen can't be left without passing a check.
     */
    override fun onBackPressed() {
    }

    /**
     * Runs once the account password is verified. Setting the end time to now ends any lockout,
     * because isLockedOut needs an end time later than the current time; closing the lockout
     * dialog also cancels its timer through the dismiss listener.
     */
    private fun lockAndShowCreatePasscode() {
        val now = Date().time
        UserPreferences.INSTANCE.saveEndLockTime(now)

        if (lockOutDialog.isShowing()) {
            DialogUtils.dismissSafely(this, lockOutDialog)
        }
        createPasscodeDialog.window!!.attributes.windowAnimations =
            R.style.CreatePasscodeDialogAnimation

        if (!createPasscodeDialog.isShowing()) createPasscodeDialog.show()

        // Replaces any earlier dismiss listener with one that does nothing, so closing this dialog
        // doesn't finish the activity.
        createPasscodeDialog.setOnDismissListener { }
    }

    private fun showVerifyPasscodeDialogFor(passcode: String) {
        // The dialog is built once; each new PIN is compared through this field.
        newPasscode = passcode

        // Built only on the first call.
        if (verifyPasscodeDialog == null) verifyPasscodeDialog =
            ProviderDialogs.createSetPasscodeDialog(
                this,
                object : IOSPasscodeCallback {
                    override fun onPasscodeChanged(passcodeView: IOSPasscodeView) {

                    }

                    override fun onPasscodeCleared(passcodeView: IOSPasscodeView) {
                    }

                    override fun onPasscodeComplete(passcodeView: IOSPasscodeView): Boolean {
                        // The second entry must equal the PIN from the first step; only a match is
                        // submitted, and a mismatch marks the view wrong.
                        val matched = passcodeView.passcode == newPasscode
                        if (matched) {
                            submitSecurityPinFor(passcodeView, verifyPasscodeDialog)
                        } else {
                            passcodeView.markWrong()
                        }
                        return matched
                    }

                    override fun onPasscodeStatus(passcodeView: IOSPasscodeView, errorCode: Int, shouldAutoHide: Boolean) {
                    }
                },
                true
            )

       verifyPasscodeDialog?.window!!.attributes.windowAnimations =
            R.style.ConfirmPasscodeDialogAnimation
        if (verifyPasscodeDialog != null && !verifyPasscodeDialog!!.isShowing) {
            verifyPasscodeDialog!!.show()
        }

        // A no-op listener, as in lockAndShowCreatePasscode, so closing this dialog leaves the
        // activity open.
        verifyPasscodeDialog?.setOnDismissListener { }
    }

    /**
     * Saves the confirmed PIN on the server. On success the user is told so, and tapping the
     * message closes both the confirm and the create dialogs, which leaves the lock screen's main
     * PIN dialog for the new PIN. A failed result with a message is shown as an API error; a null
     * result shows nothing.
     */
    private fun submitSecurityPinFor(passcodeView: IOSPasscodeView, dialog: Dialog?) {
        ApiClient.getService().setSecurityPin(
            UserPreferences.INSTANCE.getTokenValue(),
            UserPreferences.INSTANCE.getUserId(), passcodeView.passcode, object : Callback<ResultResponse> {
                override fun success(t: ResultResponse?, response: Response?) {
                    hideLoading()
                    if (t != null) {
                        if (t.isSuccess) {
                            passcodeView.reset()
                            DialogUtils.createDismissMessageAlert(
                                this@LockScreenActivity,
                                getString(R.string.dialog_forgot_password_success_dialog)
                            ) { milestoneDetailDialog: DialogInterface?, which: Int ->
                                DialogUtils.dismissSafely(this@LockScreenActivity, dialog)
                                DialogUtils.dismissSafely(this@LockScreenActivity, createPasscodeDialog)
                            }.show()
                        } else {
                            t.message?.let {
                                (ErrorResponse(
                                    ResultCodes.INSTANCE.errorCode,
                                    it
                                ) as Throwable?)?.let {
                                    showErrorApi(
                                        this@LockScreenActivity,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }

                override fun failure(error: RetrofitError?) {
                    hideLoading()
                    error?.let { showRetrofitError(this@LockScreenActivity, error = it) }
                }
            })
    }

    /**
     * Checks the account password on the server. A verified password saves the current miss count
     * and moves on to PIN creation; a wrong one shows an alert whose button reopens the password
     * dialog and raises the keyboard.
     */
    private fun checkPasswordFor(password: String, edtPassword: EditText) {
        ApiClient.getService().verifyPassword(UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), password, object : Callback<VerifyPasscodeResponse> {
                override fun success(t: VerifyPasscodeResponse?, response: Response?) {
                    hideLoading()
                    if (t != null) {
                        if (t.isSuccess) {
                            val data = t.data
                            val isPasswordMatched = data.isPasswordVerified
                            if (isPasswordMatched) {
                                UserPreferences.INSTANCE.setAttempt(attemptCount)
                                lockAndShowCreatePasscode()
                            } else {
                                showAlertWithListener(
                                    this@LockScreenActivity,
                                    getString(R.string.dialog_security_pin_please_enter_correctly)
                                ) { milestoneDetailDialog: DialogInterface?, which: Int ->
                                    openResetPasswordDialog()

                                    KeyboardUtils.showKeyboardDelayed(edtPassword, 300)
                                }
                            }
                        } else {
                            t.message?.let {
                                (ErrorResponse(
                                    ResultCodes.INSTANCE.errorCode,
                                    it
                                ) as Throwable?)?.let {
                                    showErrorApi(
                                        this@LockScreenActivity,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }

                override fun failure(error: RetrofitError?) {
                    hideLoading()
                    error?.let { showRetrofitError(this@LockScreenActivity, error = it) }
                }
            })
    }

    fun hideLoading() {
    }

    private fun openResetPasswordDialog() {
        resetPasswordDialog.show()
    }

    /**
     * Shows the lockout dialog with a live countdown and portrait orientation. It does nothing
     * when the dialog is already up or no configuration is loaded; otherwise it first closes the
     * mismatch dialog so the two never show together.
     */
    private fun startLockOutCountdown() {
        DialogUtils.dismissSafely(this, pinNotMatchDialog)

        if (!lockOutDialog.isShowing) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            val tvTryAgainIn = lockOutDialog.findViewById<TextView>(R.id.tv_try_again_in)
            val tvResetSecurityPin = lockOutDialog.findViewById<TextView>(R.id.tv_reset_security_pin)
            val settings = ConfigurationSettings.getInstance()

            if (settings != null) {
                val now = Date().time
                val endTimeStamp = UserPreferences.INSTANCE.getEndLockTime()
                // The configured wait in milliseconds; a missing lockout setting gives 0, and so a
                // countdown that finishes at once.
                val lockTimeMs = (settings.pinLockOut?.waitSeconds ?: 0) * 1000L

                // A stored end time of -1 or one already passed starts the full configured wait;
                // otherwise the remaining time is resumed. For example, with a 30 s wait, an end
                // time 12,000 ms away gives a 12 s countdown.
                val warmup = if (endTimeStamp.toInt() == -1 || now >= endTimeStamp) {
                    lockTimeMs
                } else {
                    endTimeStamp - now
                }

                // If no lock is running, save a new end time based on config
                if (now > endTimeStamp) {
                    UserPreferences.INSTANCE.saveEndLockTime(now + lockTimeMs)
                }

                // Cancel previous timer
                countDownTimer?.cancel()

                // Ticks every 100 ms so the displayed seconds change close to the real second
                // boundary.
                countDownTimer = object : CountDownTimer(warmup, 100) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 95,400 ms left gives 95 s, shown as 01:35.
                        val totalSeconds = millisUntilFinished / 1000
                        val minutes = totalSeconds / 60
                        val seconds = totalSeconds % 60

                        if (tvTryAgainIn != null) {
                            val timeText = String.format("%02d:%02d", minutes, seconds)
                            val formattedMessage = getString(R
                                .string.dialog_security_pin_disable_try_again)

                            tvTryAgainIn.text = String.format(formattedMessage, timeText)
                        }
                    }

                    // When the wait ends, the lockout dialog is dismissed and the PIN dialog is
                    // shown again, unless the activity is finishing or the PIN dialog is already
                    // up.
                    override fun onFinish() {
                        Log.i("CountDownTimer", "Timer finished")
                        if (lockOutDialog.isShowing) {
                            DialogUtils.dismissSafely(this@LockScreenActivity, lockOutDialog)
                            lockOutDialog.cancel()
                            if (!isFinishing && !passcodeDialog.isShowing) {
                                passcodeDialog.show()
                                passcodeDialog.setOnDismissListener {
                                    finish()
                                }
                            }
                        }
                    }
                }

                // Resetting the PIN through the account password is available during the lockout
                // too.
                tvResetSecurityPin?.setOnClickListener { openResetPasswordDialog() }

                countDownTimer?.start()

                lockOutDialog.show()
            }
        }
    }
    /**
     * Checks a PIN with the server behind a progress dialog. A match dismisses the given dialog,
     * whose listener finishes the activity. A miss counts and saves one more attempt. Reaching the
     * configured limit (0 when unset, so any miss locks) starts the lockout and resets the count
     * to 0; otherwise the mismatch dialog appears. Example: with a limit of 3 and 2 saved misses,
     * one more miss locks the app.
     */
    fun verifyPinAndDismiss(dialog: Dialog?, act: Activity, passcodeView: IOSPasscodeView) {
        val progress = ProgressDialogHelper(act)

        progress.show()
        ApiClient.getService().verifySecurityPin(
            passcodeView.passcode,
            UserPreferences.INSTANCE.getTokenValue(),
            UserPreferences.INSTANCE.getUserId(),
            object : Callback<ResultResponse> {
                override fun success(result: ResultResponse?, response: Response?) {

                    progress.dismissIfShowing()
                    if (result != null && result.isSuccess) {
                        DialogUtils.dismissSafely(this@LockScreenActivity, dialog)
                    } else {
                        passcodeView.markWrong()
                        attemptCount++
                        UserPreferences.INSTANCE.setAttempt(attemptCount)
                        val maxAttemptCount =
                            ConfigurationSettings.getInstance()?.pinLockOut?.attempts ?: 0

                        if (UserPreferences.INSTANCE.getAttempt() >= maxAttemptCount) {
                            startLockOutCountdown()
                            attemptCount = 0
                            UserPreferences.INSTANCE.setAttempt(attemptCount)
                        } else {
                            showPinNotMatchDialog()
                        }
                        passcodeView.clearPasscode()
                    }
                    passcodeView.reset()
                }

                override fun failure(error: RetrofitError?) {
                    // A network or server error clears the entered PIN without counting it as a
                    // miss.
                    passcodeView.clearPasscode()
                    progress.dismissIfShowing()
                    showErrorApi(this@LockScreenActivity, error as Throwable)
                }


            })
    }
}
