/*
 * Base class for fragments hosted by a HomeActivity2. On attach it registers a back-key listener
 * and a touch callback with the host, and removes them on detach. Navigation goes through a
 * FragmentNavigator, which is either the one set on the fragment or the host's. Push, pop and
 * finish calls delegate to it, and each exit uses the opposite of the fragment's incoming
 * transition. While an enter or exit animation runs, isEnabled is false, so touches are consumed
 * and back presses are ignored; when the animation ends, setInternalChange runs. Activity results
 * are held until the fragment is resumed or unhidden.
 */
package com.zaldezo.provider.mvvm.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import butterknife.Unbinder
import com.zaldezo.provider.R
import com.zaldezo.provider.activity2.ActivityRegistry
import com.zaldezo.provider.activity2.BaseOldActivity
import com.zaldezo.provider.mvvm.utils.DeviceUtils
import com.zaldezo.provider.mvvm.utils.KeyboardHelper
import de.keyboardsurfer.android.widget.crouton.Configuration
import de.keyboardsurfer.android.widget.crouton.Crouton

abstract class BaseFragment : Fragment() {
    protected var unbinder: Unbinder? = null

    private var colorSampleBitmap: Bitmap? = null
    private var colorSampleCanvas: Canvas? = null
    private var tempBounds: Rect? = null
    /**
     * -1 means not yet sampled. As an ARGB int, -1 is also opaque white, so a view whose
     * background is exactly white is sampled again on every animation.
     */
    private var cachedBackgroundColor = -1
    val className: String = javaClass.name

    /**
     * Holds the latest onActivityResult until onResume or onHiddenChanged(false) delivers it; a
     * newer result replaces one that has not been delivered yet.
     */
    private var pendingResult: ActivityResult? = null
    /**
     * Set only in onAttach, and only for a HomeActivity2 host; onDetach does not reset it.
     */
    var parentActivity: HomeActivity2? = null
        private set
    /**
     * When non-null, a back press pops this fragment instead of starting the press-again-to-exit
     * flow.
     */
    var previousFragment: BaseFragment? = null
    @JvmField
    var incomingAnimation = 0
    /**
     * When set, it takes precedence over the host's navigator in backStack.
     */
    var fragmentBackStack: FragmentNavigator? = null
    @JvmField
    var animate: Boolean = true
    /**
     * False from animation start to animation end; onKeyBackPress and the touch callback both
     * check it.
     */
    var isEnabled: Boolean = true
        private set
    var isLocked: Boolean = false
    /**
     * True for EXIT_DELAY_MS after the first back press on the last activity; a second press
     * inside that window finishes the host.
     */
    private var exitPending = false
    /**
     * Lookups of missing ids store null, and a stored null is treated as a miss, so such ids are
     * searched again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val touchListener = object : BaseOldActivity.TouchEventCallback {
        override fun handleTouch(ev: MotionEvent): Boolean {
            // Reports the touch as handled while this is the active fragment and an animation is
            // running, or when the subclass hook asks for it.
            return (isFragmentActive && !(isEnabled)) || shouldInterceptTouch(ev)
        }
    }

    private val backPressListener = object : BaseOldActivity.KeyListener {
        // Always reports the back press as handled, but only the active fragment acts on it.
        override fun handleBack(): Boolean {
            if (isFragmentActive) {
                onKeyBackPress()
            }
            return true
        }

        override fun handleKey(event: KeyEvent): Boolean {
            return false
        }
    }

    /**
     * Override to claim touch events even when no animation is running.
     */
    protected open fun shouldInterceptTouch(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * Falls back to the host's navigator by casting hostActivity, so this throws when no
     * HomeActivity2 is attached.
     */
    protected val backStack: FragmentNavigator
        get() = if (fragmentBackStack != null)
            fragmentBackStack!!
        else
            (hostActivity as HomeActivity2).navigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.isFocusableInTouchMode = true

        val window = activity?.window
        val attrs = window?.attributes

        // Recorded here so that onDestroy can restore the window's soft-input mode, undoing any
        // change made while this fragment lives.
        savedSoftInputMode = attrs?.softInputMode

        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses return false from needsInitialization to skip the DeviceUtils call here and
        // on enter.
        if (needsInitialization) {
            DeviceUtils.scaleDisplayDensity(requireContext())
        }
    }

    private var savedSoftInputMode: Int? = null

    override fun onDestroy() {
        super.onDestroy()

        val mode = savedSoftInputMode

        if (mode != null) {
            activity?.window?.setSoftInputMode(mode)
        }
    }

    /**
     * Runs once an enter or exit transition is finished, either at animation end or at once when
     * there is no animation. Failures from the enter-side call, such as requireContext on a
     * detached fragment, are printed and swallowed. On exit, a null or empty fragmentMap finishes
     * the host, so removing the last fragment closes the screen.
     */
    protected open fun setInternalChange(isEnter: Boolean) {
        try {
            if (isEnter && needsInitialization) {
                DeviceUtils.scaleDisplayDensity(requireContext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!isEnter) {
            if (backStack.fragmentMap == null || backStack.fragmentMap.isEmpty()) {
                finishParentActivity()
            }
        }
    }

    /**
     * Supplies the transition animation and wraps it with a listener that blocks input and runs
     * setInternalChange at the end.
     */
    override fun onCreateAnimation(transit: Int, isEnter: Boolean, nextAnim: Int): Animation? {
        var anim: Animation? = super.onCreateAnimation(transit, isEnter, nextAnim)

        // If the framework returns nothing but a resource id was given, that animation is loaded
        // with the host as context.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(parentActivity, nextAnim)
        }

        if (anim != null) {
            val view = view

            // A hardware layer is used only for the length of the animation; the listener's
            // onAnimationEnd sets it back to LAYER_TYPE_NONE.
            if (view != null && isLayerCacheEnabled) {
                if (view.isHardwareAccelerated) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                if (cachedBackgroundColor == -1) {
                    // Yellow is the sentinel that comes back when the background is not a
                    // ColorDrawable. Such a view gets a white background, and so does one whose
                    // ColorDrawable is exactly Color.YELLOW.
                    cachedBackgroundColor = sampleBackgroundColor(view, Color.YELLOW)

                    if (cachedBackgroundColor == Color.YELLOW) {
                        view.setBackgroundResource(android.R.color.white)
                    }
                }
            }

            anim.setAnimationListener(createAnimationListener(transit, isEnter, nextAnim, view))
        } else {
            // With no animation there is no end callback, so input is re-enabled and the
            // transition bookkeeping runs immediately.
            isEnabled = true
            setInternalChange(isEnter)
        }

        return anim
    }

    /**
     * pushFragmentWithDefaults passes this value of the pushed fragment as its direction id.
     */
    open val defaultAnimation: Int
        get() = 1

    fun createAnimationListener(
        animationType: Int,
        isEnter: Boolean,
        animResId: Int,
        view: View?
    ): Animation.AnimationListener {
        // Start disables input. End re-enables it, runs setInternalChange, shows the view (enter)
        // or removes it (exit) and drops the hardware layer.
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Log.d("onAnimationStarted", "--")
                onAnimationStarted(isEnter)

                this@BaseFragment.isEnabled = false
            }

            override fun onAnimationEnd(animation: Animation) {
                Log.d("onAnimationEnd", "--")
                // Detaches the listener so the animation keeps no reference to this fragment or
                // view afterwards.
                animation.setAnimationListener(null)
                // Re-enabled before setInternalChange, so a subclass override already sees the
                // fragment as enabled.
                this@BaseFragment.isEnabled = true

                setInternalChange(isEnter)

                // Show the view when entering, hide it when exiting
                if (view != null) {
                    if (isEnter) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }

                    // Return back to none for views that don't need hardware rendering
                    try {
                        // Errors from resetting the layer are ignored so that the visibility
                        // change above still stands.
                        if (view.isHardwareAccelerated) {
                            view.setLayerType(View.LAYER_TYPE_NONE, null)
                        }
                    } catch (ex: Throwable) {
                        // Don't do anything
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
                onAnimationRepeated(isEnter)
            }
        }
    }

    protected val isLayerCacheEnabled: Boolean
        get() = true

    protected open val needsInitialization: Boolean
        get() = true

    /**
     * Called with the direction at animation start; does nothing here.
     */
    protected fun onAnimationStarted(isEnter: Boolean) {
    }

    protected fun onAnimationRepeated(isEnter: Boolean) {
    }

    /**
     * Creates the 1x1 bitmap, its canvas and the bounds rect once; later calls reuse them.
     */
    private fun prepareColorSample() {
        if (colorSampleBitmap == null) {
            colorSampleBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            colorSampleCanvas = Canvas(colorSampleBitmap!!)
            tempBounds = Rect()
        }
    }

    /**
     * Returns defaultColor unless the background is a ColorDrawable. Before Honeycomb the drawable
     * is drawn into the 1x1 bitmap and its pixel is read; later versions read the color directly.
     * Example: a ColorDrawable(Color.RED) gives 0xFFFF0000, while a BitmapDrawable gives
     * defaultColor.
     */
    private fun sampleBackgroundColor(view: View, defaultColor: Int): Int {
        var resultColor = defaultColor

        if (view.background is ColorDrawable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                prepareColorSample()
                val bg = view.background as ColorDrawable
                // The bounds are saved and restored because setBounds changes the drawable the
                // view itself draws with.
                tempBounds!!.set(bg.bounds)
                bg.setBounds(0, 0, 1, 1)

                if (colorSampleCanvas != null) {
                    bg.draw(colorSampleCanvas!!)
                }

                resultColor = colorSampleBitmap!!.getPixel(0, 0)
                bg.bounds = tempBounds!!
            } else {
                resultColor = (view.background as ColorDrawable).color
            }
        }

        return resultColor
    }

    protected open val simpleClassName: String
        get() = javaClass.simpleName

    /**
     * Throws NullPointerException when no HomeActivity2 is attached.
     */
    val hostActivity: BaseActivity
        get() = parentActivity!!

    /**
     * Returns the host's isLoadingVisible(), or false when there is no host or the call throws.
     */
    val isActivityReady: Boolean
        get() = try {
            parentActivity!!.isLoadingVisible()
        } catch (ex: Exception) {
            false
        }

    fun hideKeyboard() {
        val rootView = view?.rootView
        if (rootView != null) {
            KeyboardHelper.hideKeyboard(rootView)
        }
    }

    /**
     * isNotTopFragment is checked last, so the navigator is only consulted once the lifecycle
     * checks have all passed.
     */
    val isFragmentActive: Boolean
        get() = (isVisible && isAdded && isResumed &&
                !isRemoving && !(isDetached) && !(isNotTopFragment))

    /**
     * True only when exactly one activity is registered.
     */
    val isLastActivity: Boolean
        get() = ActivityRegistry.getActivities().size == 1

    fun runOnUiThreadSafely(runnable: Runnable) {
        // The runnable is dropped without notice when the fragment is not added or has no host.
        if (isAdded) parentActivity?.runOnUiThread(runnable)
    }

    protected fun findViewSafely(id: Int): View? {
        return if (view == null) null else view!!
            .findViewById(id)
    }

    val parentWindow: Window
        get() = parentActivity!!.window

    val appContext: Context
        get() = parentActivity!!.applicationContext

    val parentWindowManager: WindowManager
        get() = parentActivity!!.windowManager

    val isHostPaused: Boolean
        get() = parentActivity!!.isBaseAppReady()

    /**
     * Fragment equality is identity, so this is true for any fragment other than the navigator's
     * current one.
     */
    val isNotTopFragment: Boolean
        get() = backStack.currentFragment != this

    fun showProgress() {
        // Failures, including a missing host, are printed rather than thrown; hideProgress works
        // the same way.
        try {
            parentActivity!!.showLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgress() {
        try {
            parentActivity!!.hideLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Listeners are registered only for a HomeActivity2 host. With any other host,
        // parentActivity stays null and the accessors that use !! throw.
        if (context is HomeActivity2) {
            parentActivity = context
            context.addKeyListener(backPressListener)
            context.addTouchEventCallback(touchListener)
        } else {
            Log.e("onAttach", "Activity not instanceof BaseOldActivity")
        }
    }

    override fun onDetach() {
        // The listeners are removed before super.onDetach so the host stops calling into this
        // fragment.
        if (parentActivity != null) {
            parentActivity!!.removeKeyListener(backPressListener)
            parentActivity!!.removeTouchEventCallback(touchListener)
        }
        super.onDetach()
    }

    /**
     * Example with previousFragment null and one activity: the first press shows a toast and sets
     * exitPending; a second press within 2000 ms finishes the host. After that window the handler
     * clears the flag, and the next press shows the toast again. With several activities
     * registered, a single press finishes the host.
     */
    protected open fun onKeyBackPress() {
        if (isFragmentActive && this.isEnabled) {
            Log.d("onKeyBackPress ", "ok")

            if (previousFragment != null) {
                popFragment()
            } else {
                if (!exitPending && isLastActivity) {
                    Toast.makeText(
                        context, context!!.getString(R.string.press_again_exit_mess),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    exitPending = true
                    // Handler() binds to the calling thread's looper, which here is the thread
                    // that delivers the back press.
                    val handler = Handler()
                    handler.postDelayed({ exitPending = false }, EXIT_DELAY_MS.toLong())
                } else {
                    parentActivity!!.finish()
                }
            }
        } else {
            Log.e("onKeyBackPress ", "ignored")
        }
    }

    open fun popFragment() {
        // An incoming transition with no opposite falls back to 0.
        var exitAnimation = FragmentNavigator.TransitionMap
            .getOppositeTransition(incomingAnimation)
        if (exitAnimation == null) exitAnimation = 0
        finishFragment(exitAnimation)
    }


    open fun finishFragment(exitAnimation: Int) {
        finishFragment(backStack, exitAnimation)
    }

    /**
     * When active, it pops the navigator; if nothing could be popped, this fragment is removed
     * with the opposite transition. When inactive, it is popped directly; that path needs an
     * opposite transition to exist, because of the !!.
     */
    open fun finishFragment(fragmentBackStack: FragmentNavigator, exitAnimation: Int) {
        if (isFragmentActive
        ) {
            Log.d("finishFragment", "popping back stack")
            val prev = fragmentBackStack.popBackStack(exitAnimation)
            if (prev == null) {
                Log.d("finishFragment", "nothing on back stack, calling finished activity")
                fragmentBackStack.removeFragment(
                    this,
                    FragmentNavigator.TransitionMap
                        .getOppositeTransition(incomingAnimation)
                )
            }
        } else {
            fragmentBackStack.popFragmentWithTransition(
                this, FragmentNavigator.TransitionMap
                    .getOppositeTransition(incomingAnimation)!!
            )
        }
    }

    fun finishParentActivity() {
        parentActivity!!.finish()
    }

    fun getParentSystemService(name: String): Any {
        // Throws when there is no host or the service is not available.
        return parentActivity!!.getSystemService(name)!!
    }

    /**
     * Left empty, so no state goes into outState from here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onResume() {
        super.onResume()
        val result = pendingResult
        if (result != null) {
            // Cleared before the callback so that the result is delivered only once, even though
            // onResume and onHiddenChanged both check it.
            pendingResult = null
            onResultReceived(
                result.requestCode,
                result.resultCode, result.data
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        val result = pendingResult
        if (!(hidden) && result != null) {
            pendingResult = null
            onResultReceived(
                result.requestCode,
                result.resultCode, result.data
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stored instead of handled at once; delivery waits until the fragment is resumed or
        // unhidden.
        pendingResult = ActivityResult(requestCode, resultCode, data)
    }

    open fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun showMessage(act: Activity, pMessage: String, pOnClickListener: View.OnClickListener) {
        showStyledMessage(act, pMessage, 0, pOnClickListener)
    }

    fun showMessageWithDuration(
        act: Activity,
        pMessage: String,
        duration: Int,
        pOnClickListener: View.OnClickListener
    ) {
        showCrouton(act, pMessage, 0, duration, pOnClickListener)
    }

    fun showStyledMessage(
        act: Activity,
        pMessage: String,
        style: Int,
        pOnClickListener: View.OnClickListener
    ) {
        // Style-based messages use a fixed 3000 ms duration.
        showCrouton(act, pMessage, style, 3000, pOnClickListener)
    }


    /**
     * Inflates crouton_custom_layout with the message. Style 0 uses the library's default
     * placement. Any other style is used as the in-animation, and the crouton goes into
     * root_activity_layout of this fragment's own activity rather than the act argument. A click
     * runs the listener and then hides the crouton.
     */
    private fun showCrouton(
        activity: Activity,
        message: String,
        style: Int,
        timeOutMillis: Int,
        listener: View.OnClickListener
    ) {
        val inflater = activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.crouton_custom_layout, null)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        tvMessage!!.text = message

        val crouton: Crouton?
        if (style == 0) {
            val config = Configuration.Builder().setDuration(timeOutMillis).build()

            crouton = Crouton.make(activity, view)
                .setConfiguration(config)
        } else {
            val config = Configuration.Builder().setDuration(timeOutMillis)
                .setInAnimation(style).build()

            // Create the custom Crouton
            crouton = Crouton.make(
                activity, view,
                this.activity!!.findViewById<View>(R.id.root_activity_layout) as ViewGroup
            )
                .setConfiguration(config)
        }

        if (crouton != null) {
            view.setOnClickListener { view1 ->
                listener.onClick(view1)
                crouton.hide()
            }

            // Show the generated custom Crouton
            runOnUiThreadSafely { crouton.show() }
        }
    }

    open fun pushFragment(
        fragment: BaseFragment, anim: Boolean,
        animDirectionId: Int
    ) {
        backStack.showFragment(fragment, anim, animDirectionId)

        // The keyboard is hidden after the navigator has been asked to show the new fragment.
        hideKeyboard()
    }

    open fun pushFragmentWithDefaults(fragment: BaseFragment) {
        // Always animated, using the pushed fragment's defaultAnimation rather than this one's.
        backStack.showFragment(fragment, true, fragment.defaultAnimation)

        hideKeyboard()
    }

    inner class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * Cached views belong to the destroyed hierarchy, so they must not be returned once a new
         * view is created.
         */
        clearViewCache()
    }

    /**
     * Returns a cached view from the view hierarchy, or null
     * if the view was not found.
     */
    open fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
    
        // A miss, including an id stored as null, searches the current view; without a view it
        // returns null and caches nothing.
        if (view == null) {
            if (this.view == null) return null
            view = this.view!!.findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    /**
     * Clears the cached views.
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        /**
         * Window in milliseconds for the second back press that exits.
         */
        private const val EXIT_DELAY_MS = 2000
    }
}
