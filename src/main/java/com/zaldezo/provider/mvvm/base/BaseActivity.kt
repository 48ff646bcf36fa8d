/*
 * Base for the app's screens: it sets each screen's locale and orientation, asks for the PIN after
 * a timeout away, types dictated speech into the focused text field, shows appointment reminders
 * fetched from the API, and offers a restart when a tablet's orientation changes. onPause stores a
 * timestamp in UserPreferences, and the next onResume of any subclass compares it with the
 * configured PIN timeout. onActivityResult clears lockOnResume, so the resume that follows a
 * started screen's result skips that check. Dictation results come back through onActivityResult
 * under a private request code, and the dialog field holds the reminder so a new fetch replaces
 * the one shown.
 */
package com.zaldezo.provider.mvvm.base

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.zaldezo.base.util.LocaleHelper
import com.zaldezo.base.entity.response.DataResponse
import com.zaldezo.provider.R
import com.zaldezo.provider.activity.SplashActivity
import com.zaldezo.provider.activity2.ActivityRegistry
import com.zaldezo.provider.application.ProviderApplication
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.fragment.home.patient.appointment.HomeVisitReminderDialog
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.appointment.Appointment
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus
import com.zaldezo.provider.mvvm.ui.DialogFactory
import com.zaldezo.provider.mvvm.ui.LocaleWrapper
import com.zaldezo.provider.mvvm.ui.lockscreen.LockScreenActivity
import com.zaldezo.provider.mvvm.ui.showAlert
import com.zaldezo.provider.mvvm.utils.DeviceUtils
import com.zaldezo.provider.receiver.AlarmItem
import com.zaldezo.provider.service.ApiClient
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class BaseActivity: AppCompatActivity() {

    var currentState = 0
    @JvmField
    var className: String? = null
    /**
     * Orientation the screen had at creation; onConfigurationChanged compares every later
     * orientation with it and never updates it.
     */
    private var savedOrientation = 0
    /**
     * Request code that tells dictation results apart from other results, such as the lock
     * screen's request code 0.
     */
    private val speechRequestCode = 1111
    /**
     * Runs before onCreate: an empty saved language gives the device default locale, otherwise
     * language plus saved country, e.g. "vi" and "VN" give Locale("vi", "VN").
     */
    override fun attachBaseContext(newBase: Context) {
        val language = UserPreferences.INSTANCE.languageCode
        val country = UserPreferences.INSTANCE.countryCode
        val locale =
            if (TextUtils.isEmpty(language)) Locale.getDefault() else Locale(language!!, country)
        super.attachBaseContext(LocaleWrapper.wrap(newBase, locale!!))
    }

    override fun onCreate(inState: Bundle?) {
        // Set before super.onCreate: tablets follow the sensor and phones stay portrait; a failure
        // is only printed and creation continues.
        try {
            if (DeviceUtils.isTablet(this)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        savedOrientation = resources.configuration.orientation
        //Find and save previous orientation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            applyLocale()
        }
        // Missing extra defaults to true, so only a caller passing ON_RESUME=false skips the PIN
        // check on the first resume.
        lockOnResume = intent.getBooleanExtra("ON_RESUME", true)
        super.onCreate(inState)
    }

    override fun onStart() {
        super.onStart()
        // Set on every start to the concrete subclass's name, not BaseActivity's.
        className = componentName.className
    }

    fun showError(error: ErrorResponse, action: (() -> Unit)?) {
        showErrorWithTitle(error, "Lỗi", action)
    }

    /**
     * A null message shows an empty body; the action runs when the OK button is pressed and may be
     * null.
     */
    fun showErrorWithTitle(error: ErrorResponse, title: String, action: (() -> Unit)?) {
        val msg = error.message ?: ""
        DialogFactory.buildSimpleDialog(
            this, title, msg, resources.getString(R.string.alert_ok_button), { action?.invoke() }
        )
            .show()
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    /**
     * Apply locale based on choice of user
     */
    fun applyLocale() {
        // An empty saved language falls back to the current configuration's language and saves
        // that as languageCode, so later starts use it; the country is dropped in that case.
        var locale: Locale? = null
        val language = UserPreferences.INSTANCE.language
        val country = UserPreferences.INSTANCE.countryCode
        if (TextUtils.isEmpty(language)) {
            val configuration = baseContext.resources.configuration
            val lang = configuration.locale.language
            UserPreferences.INSTANCE.languageCode = lang
            locale = Locale(lang)
        } else {
            locale = Locale(language, country)
        }
        LocaleHelper.setLocale(this, locale)
    }

    /**
     * From any other screen the app finishes and the process exits right after starting the splash
     * screen; on the splash screen itself it only starts a new splash.
     */
    fun restartToSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        if (javaClass != SplashActivity::class.java) {
            finish()
            System.exit(0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The toolbar's home arrow acts as back, and the item still goes to super.
        if (itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Launch Lock screen
     */
    open fun launchLockScreen() {
        // Skipped when logged out or when stateOnBoard is 1; the PIN session start is stamped
        // before the lock screen opens with request code 0.
        if (UserPreferences.INSTANCE.isLogin && UserPreferences.INSTANCE.stateOnBoard != 1) {
            val configurationSettings = ConfigurationSettings.getInstance()
            configurationSettings?.pinSessionStart = Date().time

            startActivityForResult(Intent(this, LockScreenActivity::class.java), 0)
        }
    }

    // False for a start with ON_RESUME false and for the return from a started screen's result
    // (the lock screen's included), so those resumes never ask for the PIN.
    private var lockOnResume = true

    /**
     * Back after more than the configured PIN session minutes away (the time saved when the last
     * screen paused), the lock screen asks for the PIN.
     */
    override fun onResume() {
        super.onResume()
        val settings = ConfigurationSettings.getInstance()
        val pausedAt = UserPreferences.INSTANCE.lastSectionTime
        // A pausedAt of 0 or less, or no settings, skips the check; e.g. a 5-minute timeout is
        // 300000 ms, so a resume 300000 ms or more after the last pause asks for the PIN.
        if (lockOnResume && settings != null && pausedAt > 0
            && Date().time - pausedAt >= settings.pinSessionTimeoutMinutes * 60_000L
        ) {
            launchLockScreen()
        }
        // Reset after every check so only the single resume after a result or an ON_RESUME=false
        // start is exempt.
        lockOnResume = true
    }

    override fun onPause() {
        super.onPause()
        UserPreferences.INSTANCE.saveLastSectionTime(Date().time)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Ctrl+S starts dictation, and the key still goes to super.
        if (event != null && event.isCtrlPressed && event.keyCode == KeyEvent.KEYCODE_S)
            startVoiceInput()

        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared for every result, not just dictation, so the resume that follows never asks for
        // the PIN.
        lockOnResume = false
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK
            && null != data && null != currentFocus && currentFocus is EditText
        ) {
            val focusedField = currentFocus as EditText
            val text = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // Only the first recognition result is used: an empty field gets it alone, otherwise
            // it is appended after a space, e.g. "hello" plus "world" gives "hello world" with the
            // cursor at 11.
            val speech = if (focusedField.text.toString() == "") text!![0] else focusedField.text
                .toString() + " " + text!![0]
            focusedField.setText(speech)
            focusedField.setSelection(speech.length)
        }
    }

    /**
     * Create voice input
     */
    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // Asks for recognition in the current default locale, which attachBaseContext and
        // applyLocale may have changed.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        // Without a speech recognizer the request is only logged and nothing else happens.
        try {
            startActivityForResult(intent, speechRequestCode)
        } catch (e: ActivityNotFoundException) {
            timber.log.Timber.d("Not support Speech input")
        }
    }

    /**
     * @return true if loading view is visible
     */
    fun isLoadingVisible(): Boolean {
        // The layout must contain loading_view, otherwise the !! throws.
        return findViewById<View>(R.id.loading_view)!!.visibility == View.VISIBLE
    }

    /**
     * Reminder dialog currently shown by openAppointmentFromIntent, dismissed before any new one
     * is shown.
     */
    var dialog: Dialog? = null

    fun openAppointmentFromIntent(intent: Intent?, appointmentId: Long?) {
        if (intent != null || appointmentId != null) {
            val item = AlarmItem()
            // An intent wins over appointmentId; its id extra defaults to -1, so a missing id
            // fails the check below and no request is made.
            if (intent != null) {
                item.id = intent.getLongExtra("id", -1)
                item.upcomingStatus =
                    intent.getStringExtra("upcomingStatus")
            } else if (appointmentId != null) {
                item.id = appointmentId
            }
            if (item.id > 0) {
                ApiClient.getService().getAppointmentDetail(
                    UserPreferences.INSTANCE.tokenValue,
                    UserPreferences.INSTANCE.userId, item.id, TimeZone.getDefault()
                        .id, object : Callback<DataResponse<Appointment>> {
                        override fun success(model: DataResponse<Appointment>, response: Response) {
                            // A response arriving after the screen started finishing is dropped,
                            // and so is an unsuccessful one.
                            if (isFinishing) return
                            if (model.isSuccess) {
                                val appointment = model.data
                                // The old dialog is dismissed before the status check, so a
                                // completed or cancelled appointment leaves no reminder on screen.
                                dialog?.dismiss()
                                if (AppointmentStatus.completed == appointment.currentStatus || AppointmentStatus.cancelled == appointment.currentStatus) {
                                    return
                                }
                                // Confirmed appointments get false as the third argument, every
                                // other open status gets true.
                                if (AppointmentStatus.confirmed == appointment.currentStatus) {
                                    dialog = HomeVisitReminderDialog.newInstance(
                                        this@BaseActivity,
                                        appointment,
                                        false
                                    )
                                    dialog?.show()
                                } else {
                                    dialog = HomeVisitReminderDialog.newInstance(
                                        this@BaseActivity,
                                        appointment,
                                        true
                                    )
                                    dialog?.show()
                                }
                            }
                        }

                        override fun failure(error: RetrofitError) {
                            // Errors are shown only while the screen is not finishing.
                            if (!isFinishing) showAlert(error)
                        }
                    }
                )
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // On a tablet, turning away from the creation orientation while the PIN lock is not shown
        // posts the dialog to run after this callback returns and marks the upgrade check pending;
        // turning back clears the mark.
        if (savedOrientation != newConfig.orientation && DeviceUtils.isTablet(this)
            && !ProviderApplication.isPinLocked
        ) {
            val handler = Handler(mainLooper)
            handler.post { showOrientationChangeDialog() }
            ProviderApplication.setUpgradeCheckPending(true)
        } else if (savedOrientation == newConfig.orientation) {
            ProviderApplication.setUpgradeCheckPending(false)
        }
        // Called on every path, after the checks above.
        super.onConfigurationChanged(newConfig)
    }

    fun showOrientationChangeDialog() {
        // Message
        val title = getString(R.string.common_please_note)
        val msg = getString(R.string.orientation_change_msg)

        // Icon
        val icon = ContextCompat.getDrawable(this, R.drawable.ic_info)

        // Button label
        val positiveBtnLabel = getString(R.string.dialog_yes)
        val negativeBtnLabel = getString(R.string.dialog_no)
        // The dialog offers yes and no: yes restarts through the splash screen, no only closes it.
        val confirmDialog: CommonConfirmDialogFragment? = CommonConfirmDialogFragment
            .newInstanceWithButtons(true, title, msg, icon, positiveBtnLabel, negativeBtnLabel)

        confirmDialog?.setClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {
            override fun onConfirm() {
                restartToSplash()
            }

            override fun onCancel() {
            }
        })

        // Identify activity
        val currentFocusedActivity = ActivityRegistry.findResumed()

        // Shown on whichever screen is resumed now, falling back to this one's manager when none
        // is registered.
        val manager: FragmentManager =
            currentFocusedActivity?.supportFragmentManager ?: supportFragmentManager
        confirmDialog!!.show(manager, "Confirm Orientation")
    }
}
