/*
 * Small device helpers: stripping URL queries, detecting a hard keyboard or a tablet, scaling
 * display density on landscape tablets and undoing it, opening Custom Tabs, and verbose logging in
 * chunks. scaleDisplayDensity and restoreDensity act only when isLandscapeTablet holds, which
 * builds on isTablet. Both write into the shared Resources configuration of the context they are
 * given.
 */
package com.zaldezo.provider.mvvm.utils

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.browser.customtabs.CustomTabsIntent
import com.zaldezo.provider.activity2.ActivityRegistry
import com.zaldezo.provider.application.ProviderApplication
import com.zaldezo.provider.mvvm.base.BaseFragment
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment
import kotlin.math.min
import kotlin.math.sqrt

object DeviceUtils {

    /**
     * Cuts at the first '?', so "a/b?x=1" gives "a/b". A string without '?' comes back unchanged,
     * and null becomes the empty string.
     */
    fun stripQuery(s: String?): String {
        if (s != null) {
            val queryStart = s.indexOf("?")
            if (queryStart >= 0) {
                return s.substring(0, queryStart)
            }
        }
        return s ?: ""
    }

    fun hasHardKeyboard(context: Context): Boolean {
        return  (context.resources.configuration.keyboard != Configuration.KEYBOARD_UNDEFINED &&
                context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS)
    }

    fun isTablet(context: Context): Boolean {

        val metrics = DisplayMetrics()
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.defaultDisplay.getMetrics(metrics)

        // Dividing by density converts pixels to dp. A 1200x1920 px screen at density 2.0 is
        // 600x960 dp, so its smaller side of 600 fails the 650 test and the diagonal check
        // decides.
        val widthInDp = (metrics.widthPixels / metrics.density)
        val heightInPd = (metrics.heightPixels / metrics.density)
        val screenSize = min(widthInDp, heightInPd)

        if (screenSize > 650) {
            // a device whose smaller side is wider than 650dp is likely a tablet
            return true
        }

        // Otherwise fall back to the physical screen diagonal

        val yInches = (metrics.heightPixels / metrics.ydpi)
        val xInches = (metrics.widthPixels / metrics.xdpi)
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches > 8) {
            // a device with a diagonal above 8 inches is likely a tablet.
            return true
        }
        return false
    }

    fun isLandscapeTablet(context:Context):Boolean {
        // Any orientation other than portrait, including undefined, goes on to the tablet check.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false
        }

        return isTablet(context)
    }

    fun scaleDisplayDensity(context: Context) {
        if (!isLandscapeTablet(context)) {
            return
        }

        val configuration = context.resources.configuration
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics

        val windowManager = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        // This is integer math. A 2560 px wide screen gives 2560*160/1440 = 284, so a device at
        // 320 dpi is lowered to 284 dpi with fonts scaled 1.4 times. A device already at or below
        // the target is left as it is.
        val scalePerferredDensity = width * 160 /  1440 // Use a 1440px wide screen as a reference
        if (displayMetrics.densityDpi > scalePerferredDensity) {
            configuration.densityDpi = scalePerferredDensity
            configuration.fontScale = 1.4f
            context.resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    fun restoreDensity(context: Context) {

        var celldUsFragment:BaseFragment? = null
        try {
            // Any failure while finding the resumed activity's current fragment is swallowed. The
            // fragment stays null, so restoring still goes ahead.
            celldUsFragment = ActivityRegistry
                .findResumed()
                .navigator
                .currentFragment

        } catch (ex:Exception) { }

        // Matching by simple class name leaves the scaled density in place while the
        // add-clinical-note fragment is current.
        if (!isLandscapeTablet(context) || (celldUsFragment != null && celldUsFragment.javaClass.simpleName == AddClinicalNoteFragment::class.java.simpleName)) {
            return
        }

        val configuration = context.resources.configuration
        // Restores the density held by ProviderApplication only when it differs from the current
        // one and is not zero.
        if (ProviderApplication.getScreenDensity() != configuration.densityDpi
            && ProviderApplication.getScreenDensity() != 0
        ) {
            configuration.densityDpi = ProviderApplication.getScreenDensity()
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            context.resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    fun openCustomTab(context: Context, url: String) {
        val intent = CustomTabsIntent.Builder().build()
        intent.launchUrl(context, Uri.parse(url))
    }

    fun logLongMessage(log:String) {
        // Logs in 1000-character pieces under the tag "http". For example, 2500 characters give
        // pieces 0-1000, 1000-2000 and 2000-2500. A length that is an exact multiple of 1000 ends
        // with an empty piece.
        for (i in 0..(log.length/1000)) {
            Log.v("http", log.substring(i*1000,if((i+1)*1000 > log.length)log.length else (i+1)*1000))
        }
    }
}
