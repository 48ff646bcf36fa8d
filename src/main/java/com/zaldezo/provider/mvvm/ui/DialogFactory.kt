/*
 * Builds the app's custom-layout dialogs without showing them, so callers must call show.
 * buildSimpleDialogFromIds resolves string resources and delegates to buildSimpleDialog, which
 * fills a one-button confirm layout. buildCommonAlert inflates the common alert layout into a
 * non-cancelable AlertDialog that closes through its OK button. The two builders run the caller's
 * callback and the dismissal in opposite orders.
 */
package com.zaldezo.provider.mvvm.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R

object DialogFactory {
    /**
     * Dismisses before invoking onClick, so the callback can open another dialog. buttonTextResId
     * here is already the label text. The negative button is removed from the layout, while the
     * divider only turns invisible and keeps its space.
     */
    fun buildSimpleDialog(context: Context, title: String, message: String, buttonTextResId: String, onClick: (() -> Unit)?): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_simple_layout)
        val tvMessage = dialog.findViewById<TextView>(R.id.confirm_dialog_message)
        tvMessage!!.text = message
        val negativeButton = dialog.findViewById<View>(R.id.dialog_confirm_negative_btn) as TextView
        negativeButton.visibility = View.GONE
        val divider = dialog.findViewById<View>(R.id.confirm_dialog_divider)
        divider!!.visibility = View.INVISIBLE
        val positiveButton = dialog.findViewById<View>(R.id.dialog_confirm_positive_btn) as TextView
        positiveButton.text = buttonTextResId
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                onClick?.invoke()
            }
        })
        return dialog
    }

    fun buildSimpleDialogFromIds(context: Context, titleResId: Int, messageId: Int, buttonTextResId: Int, onClick: (() ->Unit)?): Dialog {
        // A titleResId of zero or below falls back to the app name, and a null resources object
        // gives empty strings.
        val title: String = if (titleResId > 0) context.resources?.getString(titleResId)?:"" else context.resources?.getString(R.string.app_name)?:""
        return buildSimpleDialog(context, title, context.resources?.getString(messageId)?:"", context.resources?.getString(buttonTextResId)?:"", onClick)
    }

    fun buildCommonAlert(
        context: Context, title: String, message: String,
        positiveButton: String, listener: DialogUtils.ButtonCallback? = null,
        drawable: Drawable? = null
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        // The dialog is declared before the click listener so the listener can capture it. It is
        // assigned at create, before any click can happen.
        var alertDialog: AlertDialog? = null
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_common_alert, null)
        (view.findViewById<View>(R.id.dca_tv_title) as TextView).text = title
        (view.findViewById<View>(R.id.dca_tv_content) as TextView).text = message
        // An empty label keeps the layout's own button text.
        if (!positiveButton.isEmpty()) {
            (view.findViewById<View>(R.id.dca_btn_ok) as TextView).text = positiveButton
        }
        if (drawable != null) {
            (view.findViewById<View>(R.id.dca_imv_icon) as ImageView).setImageDrawable(drawable)
        }
        (view.findViewById<View>(R.id.dca_btn_ok) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener receives BUTTON_POSITIVE and a placeholder DialogInterface whose
                // cancel and dismiss do nothing. The real dialog is dismissed only after the
                // listener returns.
                listener?.onButtonClick(object : DialogInterface {
                    override fun cancel() {}
                    override fun dismiss() {}
                }, DialogInterface.BUTTON_POSITIVE)
                alertDialog?.dismiss()
            }
        })
        builder.setView(view)
        alertDialog = builder.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither outside touches nor the back key close it, so the user can leave only through
        // the OK button, whose click runs the listener.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
            // Focus moves to the OK button once the dialog is shown.
            override fun onShow(dialog: DialogInterface?) {
                (view.findViewById<View>(R.id.dca_btn_ok) as TextView).requestFocus()
            }
        })
        return alertDialog
    }
}
