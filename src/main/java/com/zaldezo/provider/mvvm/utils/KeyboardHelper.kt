package com.zaldezo.provider.mvvm.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a view, or for whatever holds the focus.
 */
object KeyboardHelper {

    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        if (view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) hideKeyboard(view.context, view)
    }

    @JvmStatic
    fun hideKeyboardFromFocus(activity: Activity) {
        hideKeyboard(activity, activity.currentFocus ?: activity.window?.decorView)
    }

    /** Focuses the view first if needed, then opens the keyboard on it. */
    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) return
        if (!view.hasFocus()) view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
