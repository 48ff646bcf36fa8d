/*
 * Turns messages and API failures into a single modal alert on a BaseActivity. The showAlert
 * overloads all lead to the message/button/listener version. That version builds the dialog
 * through DialogFactory and uses the activity's currentState as an open-alert counter, so a new
 * alert appears only when the counter is zero and the activity is not finishing. showErrorAPI
 * unwraps an error, logs it, and picks a message based on connectivity, HTTP status, timeout or
 * the access-token text; each branch ends in one of those overloads.
 */
@file:JvmName("AlertDialogsKt")

package com.zaldezo.provider.mvvm.ui

import android.app.AlertDialog
import android.content.DialogInterface
import com.zaldezo.base.util.NetworkUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment
import com.zaldezo.provider.mvvm.base.BaseActivity
import com.zaldezo.provider.mvvm.model.ErrorHttpResponse
import com.zaldezo.provider.mvvm.model.ErrorResponse
import debug.log.DebugLog
import java.net.SocketTimeoutException
import retrofit.RetrofitError

/**
 * Returns the shown dialog, or null when the counter is non-zero, the activity is finishing, or
 * building or showing the dialog throws.
 */
fun BaseActivity.showAlert(
    message: String,
    positiveButton: String,
    listener: DialogUtils.ButtonCallback?
): AlertDialog? {
    // Only one alert is shown at a time
    if (!isFinishing && currentState == 0) {
        try {
            val title = getString(R.string.common_please_note)
            val dialog = DialogFactory.buildCommonAlert(this, title, message, positiveButton, object : DialogUtils.ButtonCallback {
                override fun onButtonClick(alertDialog: DialogInterface?, which: Int) {
                    // The counter drops before the caller's listener runs, so that listener may
                    // open a new alert. The alertDialog passed in is DialogFactory's placeholder,
                    // whose dismiss does nothing; the real dialog closes in DialogFactory after
                    // this callback returns.
                    currentState--
                    alertDialog?.dismiss()
                    if (listener != null) {
                        listener.onButtonClick(alertDialog, which)
                    }
                }
            })
            dialog.show()
            // The counter rises only after show succeeds, so an exception from show leaves it
            // unchanged.
            this.currentState++
            return dialog
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    return null
}

/**
 * Returns the dialog that was shown, or null when showAlert's gate blocked it.
 */
fun BaseActivity.showErrorAPI(throwable: Throwable?): AlertDialog? {
    var throwable = throwable
    return try {
        // An ErrorResponse is unwrapped to the throwable it carries, and a RetrofitError with no
        // HTTP response is unwrapped to its cause, so the checks below see the underlying failure,
        // such as a SocketTimeoutException.
        if (throwable is ErrorResponse && throwable.throwable != null) {
            throwable = throwable.throwable!!
        }
        if (throwable is RetrofitError && throwable.response == null && throwable.cause != null) {
            throwable = throwable.cause
        }
        throwable?.let { DebugLog.error(it, it.message) }
        // Lack of connectivity takes priority over every other classification, whatever the error
        // was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return showAlert(getString(R.string.error_message_network))
        }
        // HTTP failures whose message is the access-token text skip this branch and reach the
        // logout handling below.
        if ((throwable is RetrofitError || throwable is ErrorHttpResponse) && !isTokenRejected(throwable.message)) {
            var status: Int? = null
            if (throwable is RetrofitError) {
                val response = throwable.response
                if (response != null) {
                    status = response.status
                }
            } else {
                status = (throwable as ErrorHttpResponse).status
            }
            if (status != null) {
                // For example, status 503 or 404 shows the maintenance text with a retry button
                // that restarts at the splash screen. Status 401 shows the error's own message, or
                // the generic unavailable text when that message is null or empty.
                if (status >= 500 || status == 404) {
                    val title = getString(R.string.server_under_maintenance_message_error)
                    val button = getString(R.string.common_retry)
                    return showAlert(title, button, object : DialogUtils.ButtonCallback {
                        override fun onButtonClick(alertDialog: DialogInterface?, which: Int) {
                            restartToSplash()
                        }
                    })
                }
                return showAlert(
                    if (!throwable.message.isNullOrEmpty()) throwable.message
                        ?: "" else getString(R.string.server_unavailable_message_error)
                )
            }
            // A RetrofitError with no response has no status, so it gets the generic text.
            return showAlert(getString(R.string.server_unavailable_message_error))
        }
        if (throwable is SocketTimeoutException) {
            return showAlert(getString(R.string.error_message_timeout))
        }
        if (throwable is ErrorResponse && !isTokenRejected(throwable.message)) {
            if (!throwable.message.isNullOrEmpty()) return showAlert(
                throwable.message ?: ""
            )
            return showAlert(getString(R.string.server_unavailable_message_error))
        }
        // A rejected access token shows its message, and closing that alert logs the user out and
        // opens onboarding. If the alert was blocked, dialog is null and no logout is attached.
        if (isTokenRejected(throwable?.message)) {
            val dialog = showAlert(throwable?.message ?: "")
            dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    UserSettingFragment.logout()
                    UserSettingFragment.goToOnboarding(this@showErrorAPI)
                }
            })
            dialog
        } else {
            return showAlert(getString(R.string.server_unavailable_message_error))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // A failure while classifying still produces the generic unavailable alert.
        showAlert(getString(R.string.server_unavailable_message_error))
    }
}

/**
 * With a response, the error is classified by its status. Without one, its cause is classified
 * instead, and a null cause ends in the generic unavailable text.
 */
fun BaseActivity.showAlert(error: RetrofitError): AlertDialog? {
    return if (error.response != null) {
        showErrorAPI(error)
    } else showErrorAPI(error.cause)
}

fun BaseActivity.showAlert(error: Exception): AlertDialog? {
    return try {
        if (error is ErrorResponse) {
            return showErrorAPI(error)
        } else if (error is RetrofitError) {
            return showAlert(error)
        }
        // Exceptions of any other type are wrapped in ErrorResponse before classification.
        showErrorAPI(ErrorResponse(error))
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

fun BaseActivity.showAlert(message: String): AlertDialog? {
    return showAlert(message, null)
}

fun BaseActivity.showAlert(
    message: String,
    listener: DialogUtils.ButtonCallback?
): AlertDialog? {
    // Gives a single-button alert labelled with the dismiss string; with a null listener, the
    // button only closes it.
    val buttonName = getString(R.string.dialog_dismiss)
    return showAlert(message, buttonName, listener)
}

fun BaseActivity.showAlert(messageResId: Int): AlertDialog? {
    val message = getString(messageResId)
    return showAlert(message)
}

fun BaseActivity.showOkAlertDialog(message: String, listener: DialogUtils.DismissCallback?) {
    // Unlike showAlert, this raises the counter without checking it and lowers it when the button
    // is clicked. If the counter started at zero, showAlert stays blocked while this dialog is
    // open.
    this.currentState++
    DialogUtils.createOkStringAlert(this, message, object : DialogUtils.DismissCallback() {
        override fun onButtonClick(dialog: DialogInterface, which: Int) {
            currentState--
            if (listener != null) {
                listener.onButtonClick(dialog, which)
            }
            // The caller's listener runs before the base DismissCallback handling.
            super.onButtonClick(dialog, which)
        }
    }).show()
}

// The same alerts as plain functions taking the activity, under the names LockScreenActivity uses.
fun showErrorApi(activity: BaseActivity, throwable: Throwable?): AlertDialog? = activity.showErrorAPI(throwable)

fun showRetrofitError(activity: BaseActivity, error: RetrofitError): AlertDialog? = activity.showAlert(error)

fun showAlertWithListener(activity: BaseActivity, message: String, listener: DialogUtils.ButtonCallback?): AlertDialog? =
    activity.showAlert(message, listener)

/**
 * True only when the message exactly equals one of two fixed server texts; null, different casing
 * or extra whitespace give false.
 */
private fun isTokenRejected(message: String?): Boolean =
    "Access Token is invalid" == message || "Quyền truy cập không hợp lệ" == message
