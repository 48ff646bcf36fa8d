/*
 * Base activity that routes Back, key and touch input through registered listeners before the
 * framework sees them, shows and hides a shared loading view, and shows dismiss alerts that log
 * out on an invalid-token message. Key listeners and touch callbacks are kept in concurrent queues
 * and asked in insertion order, and the first one to return true consumes a key or touch event.
 * Tab presses get their own focus handling through previousFocusView, which touch dispatch clears.
 * onResume runs a one-shot after-resume task before setting the flag that isInForeground reports,
 * and onPause clears that flag first.
 */
package com.zaldezo.provider.activity2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import android.widget.EditText

import com.zaldezo.base.app.BaseApplication
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.fragment.home.profile.setting.UserSettingFragment
import com.zaldezo.provider.mvvm.base.BaseActivity

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentSkipListMap

abstract class BaseOldActivity : BaseActivity() {

    /**
     * Concurrent queues let a listener add or remove itself while an event is being dispatched,
     * because iteration is weakly consistent and does not throw.
     */
    private val keyListeners = ConcurrentLinkedQueue<KeyListener>()
    private val touchCallbacks = ConcurrentLinkedQueue<TouchEventCallback>()

    /**
     * Results are keyed and sorted by request code, and putResult overwrites any earlier entry for
     * the same code.
     */
    private val results = ConcurrentSkipListMap<Int, Any>()
    private val resumeTasks = ConcurrentHashMap<Int, ConcurrentLinkedQueue<Runnable>>()

    private var resumed: Boolean = false
    private var pendingIntent: Intent? = null
    private var afterResumeTask: Runnable? = null
    /**
     * Holds the focus recorded on a Tab key-down, which is compared with the focus on Tab key-up.
     */
    private var previousFocusView: View? = null

    fun setAfterResumeTask(task: Runnable?) {
        afterResumeTask = task
    }

    fun isInForeground(): Boolean {
        return resumed
    }

    fun setPendingIntent(intent: Intent?) {
        pendingIntent = intent
    }

    fun isBaseAppReady(): Boolean {
        return BaseApplication.getInstance().isNotRapidClick
    }

    /**
     * Restored state is not passed on: when a saved bundle exists, super.onCreate gets null, and
     * the font scale reset runs only on a fresh start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            super.onCreate(null)
        } else {
            super.onCreate(savedInstanceState)
            resetFontScale()
        }
    }

    /**
     * Caps the font scale at 1 for the base context's resources. For example, a fontScale of 1.3
     * on a density-2.0 display becomes 1.0, with scaledDensity 2.0, so sp sizes match dp. Scales
     * at or below 1 are left unchanged.
     */
    private fun resetFontScale() {
        val configuration = resources.configuration
        if (configuration.fontScale > 1f) {
            Log.w(TAG, String.format("Changing font scale from %.2f to %.2f", configuration.fontScale, 1f))
            configuration.fontScale = 1f

            val metrics = resources.displayMetrics
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            baseContext.resources.updateConfiguration(configuration, metrics)
        }
    }

    /**
     * The task is read into a local and the field is cleared after it runs, so a task set during
     * run is also cleared and each task runs at most once.
     */
    fun runAfterResumeTask() {
        val task = afterResumeTask
        task?.run()
        afterResumeTask = null
    }

    fun runResumeTasks() {
        resumeTasks.values.forEach { queue ->
            queue.forEach { it?.run() }
        }
        resumeTasks.clear()
    }

    fun putResult(requestCode: Int, result: Any) {
        results[requestCode] = result
    }

    /**
     * When remove is true, the entry is dropped after reading, so a second take returns null. The
     * cast to T is unchecked, so a wrong type only fails where the caller uses the value.
     */
    fun <T> takeResult(requestCode: Int, remove: Boolean): T {
        val result = results[requestCode]
        if (remove) {
            results.remove(requestCode)
        }
        return result as T
    }

    open fun showLoading() {
        // Wrapped in runOnUiThread so it can be called from any thread, and the view lookup and
        // finishing check run on the UI thread.
        try {
            runOnUiThread {
                val loadingView = findViewById<View>(R.id.loading_view)
                if (loadingView != null && !this@BaseOldActivity.isFinishing) {
                    try {
                        loadingView.bringToFront()
                        loadingView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun hideLoading() {
        // The view lookup and finishing check run on the calling thread, and only the switch to
        // GONE is posted, through HideViewRunnable.
        val loadingView = findViewById<View>(R.id.loading_view)
        if (loadingView != null && !this@BaseOldActivity.isFinishing) {
            runOnUiThread(HideViewRunnable(loadingView))
        }
    }

    fun showAlert(message: String, callback: DialogUtils.ButtonCallback? = null) {

        DialogUtils.createDismissMessageAlert(this, message, object : DialogUtils.ButtonCallback {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                // Either of these two exact message texts makes the button log out and return to
                // onboarding, and the caller's callback is then not invoked.
                if (message == "Access Token is invalid" || message == "Quyền truy cập không hợp lệ") {
                    UserSettingFragment.logout()
                    UserSettingFragment.goToOnboarding(this@BaseOldActivity)
                } else {
                    callback?.onButtonClick(dialog, which)
                }

            }
        }).show()
    }

    fun addKeyListener(listener: KeyListener) {
        keyListeners.add(listener)
    }

    fun removeKeyListener(listener: KeyListener) {
        keyListeners.remove(listener)
    }

    fun addTouchEventCallback(callback: TouchEventCallback) {
        this.touchCallbacks.add(callback)
    }

    fun removeTouchEventCallback(callback: TouchEventCallback) {
        this.touchCallbacks.remove(callback)
    }


    /**
     * Back goes only to the key listeners, and every one is called whatever handleBack returns.
     * super.onBackPressed is not called, so with no listeners the press only logs.
     */
    override fun onBackPressed() {
        if (!this.keyListeners.isEmpty()) {
            for (call in this.keyListeners) {
                call?.handleBack()
            }
        } else {
            Log.e("onBackPressed", "Call back is empty")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    fun setPreviousViewFocus(view: View?) {
        this.previousFocusView = view
    }

    /**
     * Listeners are asked first, in order, and the first that returns true ends dispatch; only Tab
     * gets further handling here.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // phase 1 give fragment, activity implement KeyListener to handle
        if (!keyListeners.isEmpty()) {
            for (call in this.keyListeners) {
                if (call?.handleKey(event) == true) {
                    return true
                }
            }
        }

        // phase 2: handle this event
        if (event.keyCode == KeyEvent.KEYCODE_TAB) {
            if (event.keyCode == KeyEvent.KEYCODE_TAB && event.action == MotionEvent.ACTION_DOWN) {
                previousFocusView = currentFocus
            }
            if (event.keyCode == KeyEvent.KEYCODE_TAB && event.action == MotionEvent.ACTION_UP && currentFocus != null) {
                if (currentFocus !is EditText) {
                    return super.dispatchKeyEvent(event)
                }
                // Focus changed between Tab down and Tab up, so the up event is consumed and the
                // new focus is recorded.
                if (previousFocusView !== currentFocus && previousFocusView != null) {
                    previousFocusView = currentFocus
                    return true
                }
                // Focus stayed on the same EditText, so a fresh Tab down/up pair is sent to it
                // through an input connection, and the original event is consumed.
                val inputConnection = BaseInputConnection(currentFocus!!, true)
                inputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, event.keyCode))
                inputConnection.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, event.keyCode))
                return true
            }
            // With nothing focused, a Tab moves focus forward into the first child of the
            // window's root view.
            if (currentFocus == null) {
                // Both Tab down and Tab up reach this branch when nothing has focus, and both are
                // consumed.
                val rootView = findViewById<View>(android.R.id.content)!!.rootView as ViewGroup?
                rootView!!.getChildAt(0).requestFocus(View.FOCUS_FORWARD)

                return true
            }

            return super.dispatchKeyEvent(event)
        }

        return super.dispatchKeyEvent(event)
    }


    /**
     * Touch callbacks are asked in order, and the first true consumes the event; otherwise the
     * remembered Tab focus is cleared before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!this.touchCallbacks.isEmpty()) {
            for (call in this.touchCallbacks) {
                if (call?.handleTouch(ev) == true) {
                    Log.d("dispatchTouchEvent", "true")
                    return true
                }
            }
        }
        this.previousFocusView = null
        return super.dispatchTouchEvent(ev)
    }

    override fun onNewIntent(intent: Intent) {
        // Keeps the new intent in pendingIntent, replacing any intent set earlier.
        this.pendingIntent = intent
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The after-resume task runs before resumed becomes true, so isInForeground still reports
        // false inside it.
        runAfterResumeTask()
        runResumeTasks()
        this.resumed = true
    }

    override fun onPause() {
        // Cleared before super.onPause, so isInForeground is false from the start of pausing.
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        try {
            // A failure here is only logged, so super.onDestroy still runs.
            de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons()
        } catch (e: Exception) {
            timber.log.Timber.d(e)
        }

        super.onDestroy()
    }

    fun showAlertMessage(message: String) {
        showAlert(message)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {}

    interface KeyListener {
        /**
         * Returning true stops dispatchKeyEvent from asking later listeners and consumes the
         * event.
         */
        fun handleKey(event: KeyEvent): Boolean
        /**
         * onBackPressed ignores this return value.
         */
        fun handleBack(): Boolean
    }

    interface TouchEventCallback {
        fun handleTouch(event: MotionEvent): Boolean
    }

    companion object {
        private const val TAG = "BaseOldActivity"
    }
}
