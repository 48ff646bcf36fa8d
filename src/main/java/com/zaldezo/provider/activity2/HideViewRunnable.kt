/*
 * Runnable that hides the given view by setting it to GONE.
 */
package com.zaldezo.provider.activity2

import android.view.View

internal class HideViewRunnable(private val view: View) : Runnable {

    override fun run() {
        view.visibility = View.GONE
    }
}
