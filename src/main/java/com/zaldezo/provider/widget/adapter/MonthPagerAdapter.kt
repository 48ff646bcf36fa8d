/*
 * Builds ViewPager pages that each show one month label from a list of dates, and puts an
 * appointment-count badge only on the middle page. Callers set the dates and count, then the pager
 * calls instantiateItem, which inflates, labels, tags and attaches each page. destroyItem detaches
 * the page. Each page view is its own key object, and getItemPosition returns POSITION_NONE so
 * that every page is rebuilt on notifyDataSetChanged.
 */
package com.zaldezo.provider.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zaldezo.provider.R
import com.zaldezo.provider.util.DateFormats

import java.util.ArrayList
import java.util.Date
import java.util.Locale

class MonthPagerAdapter(private val context: Context) : PagerAdapter() {
    private var dates: List<Date> = ArrayList()
    private var apptCount = 0
    override fun getCount(): Int {
        return dates.size
    }

    /**
     * Only replaces the list; the pager shows the new dates after the caller calls
     * notifyDataSetChanged.
     */
    fun setDates(dates: List<Date>) {
        this.dates = dates
    }

    fun setApptCount(count: Int) {
        apptCount = count
    }

    override fun isViewFromObject(
        v: View, o: Any
    ): Boolean {
        // The key object is the page view returned by createPage, so a view matches only itself.
        return v == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return createPage(container, position)
    }

    /**
     * The badge page is index size / 2: with 5 dates that is position 2, and with 4 dates it is
     * also position 2, the third page.
     */
    fun createPage(parent: ViewGroup, position: Int): View {
        val date = dates[position]
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.item_month_pager, parent, false)
        val month: TextView = root.findViewById<TextView>(R.id.imp_monthYear)!!
        val monthText: String = DateFormats.DISPLAY_FORMAT_APPOINTMENT_CALENDAR.format(date)
        month.text = capitalize(monthText)
        // Only the middle page is the current month: it shows the appointment badge, the others are greyed out
        if (position != dates.size / 2) {
            month.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
            month.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_medium)
        } else {
            val apptNumber: TextView = root.findViewById<TextView>(R.id.imp_apptNumber)!!
            setBadge(apptNumber, apptCount)
        }
        root.tag = position
        // PagerAdapter requires instantiateItem to attach the page itself, so inflate was called
        // with attachToRoot false.
        parent.addView(
            root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    private fun capitalize(text: String): String {
        // Upper-cases only the first character, so "mars 2024" becomes "Mars 2024". An empty
        // string throws here.
        return text[0].toString().uppercase(Locale.getDefault()) + text.substring(1, text.length)
    }

    /**
     * INVISIBLE hides the badge for zero or a negative count but keeps its layout space. A count
     * of 150 shows "99+".
     */
    fun setBadge(tv: TextView, count: Int) {
        if (count <= 0) tv.visibility =
            View.INVISIBLE else if (count > 99) {
            tv.visibility = View.VISIBLE
            tv.text = "99+"
        } else {
            tv.visibility = View.VISIBLE
            tv.text = count.toString()
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE
    }
}
