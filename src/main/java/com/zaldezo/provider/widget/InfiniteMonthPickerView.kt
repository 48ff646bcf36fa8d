/*
 * Shows a horizontally swipeable month strip that seems endless, built from a ViewPager holding
 * only five months with the current month at index 2. Selecting a neighbour page rebuilds the
 * five-month window around that month, restyles the labels and tells the OnMonthChangeListener
 * which way the user moved. When scrolling settles, the pager jumps back to index 2 without
 * animation and the adapter is refreshed, so there is always a month on each side. setCurrentMonth
 * and setApptNumber let the host move the window and set the appointment badge from outside.
 */
package com.zaldezo.provider.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.zaldezo.provider.R
import com.zaldezo.provider.widget.adapter.MonthPagerAdapter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * A basic month picker that allows you to swipe through unending months.
 *
 */

class InfiniteMonthPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Five-month window filled by populateMonths; index 2 is always the center month and the
     * pager's resting position.
     */
    private val months: MutableList<Date> = ArrayList()

    private lateinit var rootView: View
    private val wims_viewPager: ViewPager get() = rootView.findViewById<ViewPager>(R.id.wims_viewPager)!!
    private lateinit var mMonthPagerAdapter: MonthPagerAdapter

    interface OnMonthChangeListener {

        fun onPreviousMonth()

        fun onNextMonth()
    }

    var onMonthChangeListener: OnMonthChangeListener? = null

    /**
     * Set to false only while the view recenters itself, so the page selection caused by that jump
     * is ignored; any non-idle scroll state sets it back to true.
     */
    private var listenerEnabled = true
    var onPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            // Once scrolling settles, jump back to the center page without notifying
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Must be cleared before setCurrentItem, because the jump to 2 itself fires
                // onPageSelected and would otherwise rebuild the months and report a change again.
                listenerEnabled = false
                wims_viewPager.setCurrentItem(2, false)
                // The window was already rebuilt in onPageSelected, so after the refresh index 2
                // shows the month the user landed on.
                notifyMonthsChanged()
            } else {
                listenerEnabled = true
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Example: centered on March, a swipe to position 3 (April) rebuilds the window as Feb to
        // Jun and calls onNextMonth once. Position 4 also makes only one onNextMonth call, even
        // though it is two months ahead.
        override fun onPageSelected(position: Int) {
            if (listenerEnabled) {
                populateMonths(months[position])
                updateMonthStyles(position)
                if (position > 2) {
                    onMonthChangeListener?.onNextMonth()
                } else if (position < 2) {
                    onMonthChangeListener?.onPreviousMonth()
                }
            }
        }
    }

    init {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.widget_infinite_month_scrolling, this,
            true
        )

        val displayMetrics = DisplayMetrics()
        // Precondition: the view must be inflated with an Activity context, or this cast throws.
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        // A quarter of the screen width on each side leaves the middle half for the current page,
        // e.g. 270 px each side on a 1080 px wide screen.
        wims_viewPager.setPadding(width / 4, 0, width / 4, 0)
        wims_viewPager.addOnPageChangeListener(onPageChangeListener)
        // The window is filled before the adapter is created, so the adapter gets all five months
        // from the start.
        populateMonths(Date())
        mMonthPagerAdapter = MonthPagerAdapter(context)
        mMonthPagerAdapter.setDates(months)
        wims_viewPager.adapter = mMonthPagerAdapter
        wims_viewPager.setCurrentItem(2, false)
    }

    /**
     * Does nothing until the pager has child views. The page tagged 2 gets the medium grey style,
     * the page tagged currentPosition gets the bold headline style, and the appointment badges on
     * both pages are hidden while the adapter's count is reset to 0.
     */
    fun updateMonthStyles(currentPosition: Int) {
        if (wims_viewPager.getChildAt(0) != null) {
            val oldDateLabelLayout: LinearLayout = wims_viewPager.findViewWithTag(2)
            val oldApptNumber = oldDateLabelLayout.findViewById<View>(R.id.imp_apptNumber)
            oldApptNumber?.visibility = View.INVISIBLE
            val monthNameLabel: TextView? = oldDateLabelLayout.findViewById(R.id.imp_monthYear)
            monthNameLabel?.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_medium)
            monthNameLabel?.setTextColor(ContextCompat.getColor(context, R.color.light_grey))

            val newDateLabelLayout: LinearLayout = wims_viewPager.findViewWithTag(currentPosition)
            val currentDateLabel: TextView? = newDateLabelLayout.findViewById(R.id.imp_monthYear)
            currentDateLabel?.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_bold)
            currentDateLabel?.setTextColor(
                ContextCompat.getColor(context, R.color.headline)
            )

            val currentDateLabelLayout: LinearLayout = wims_viewPager.findViewWithTag(currentPosition)
            val currentApptNumber = currentDateLabelLayout.findViewById<View>(R.id.imp_apptNumber)
            currentApptNumber?.visibility = View.INVISIBLE
            mMonthPagerAdapter.setApptCount(0)
        }
    }

    // Fills the list with two months on either side of the center date
    fun populateMonths(centerDate: Date) {
        var cal = Calendar.getInstance()
        cal.time = centerDate
        months.clear()
        for (i in 0..4) {
            cal.add(Calendar.MONTH, i - 2)
            months.add(cal.time)
            cal = Calendar.getInstance()
            cal.time = centerDate
        }
    }

    private fun notifyMonthsChanged() {

        mMonthPagerAdapter.notifyDataSetChanged()

    }

    /**
     * The page listener is detached while the window is rebuilt and the adapter refreshed, so any
     * callbacks during the refresh neither recenter the pager nor report a month change.
     */
    fun setCurrentMonth(date: Date) {
        wims_viewPager.removeOnPageChangeListener(onPageChangeListener)
        populateMonths(date)
        notifyMonthsChanged()
        wims_viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    fun setApptNumber(appCount: Int) {
        mMonthPagerAdapter.setApptCount(appCount)
        // Only the page tagged with the pager's current item gets the badge. If that page has no
        // view yet, only the adapter's count is updated.
        val currentDateLabelLayout = wims_viewPager.findViewWithTag<LinearLayout>(wims_viewPager.currentItem)
        if (currentDateLabelLayout != null) {
            val badge = currentDateLabelLayout.findViewById<TextView>(R.id.imp_apptNumber)!!
            mMonthPagerAdapter.setBadge(badge, appCount)
        }
    }

}
