/*
 * Resolves strings, formatted strings and drawables through the context from
 * BaseApplication.getContext(), fetched again on each call, so callers need no Context of their
 * own.
 */
package com.zaldezo.provider.mvvm.utils

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.zaldezo.base.app.BaseApplication

object ResourceHelper {
    private val context: Context
        get() = BaseApplication.getContext()

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return context.getString(resId, *formatArgs)
    }

    fun getDrawable(drawRes: Int): Drawable {
        // The cast makes a null drawable throw instead of returning null.
        return ContextCompat.getDrawable(context, drawRes) as Drawable
    }
}
