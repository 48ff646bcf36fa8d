/*
 * Backs a pager for one appointment. Position 0 holds an AppointmentSmartClinicFragment and every
 * other position holds an AppointmentTimelineFragment2, with the page count equal to the number of
 * titles. New pages get only appointmentDetail and extra. Existing pages are updated in
 * getItemPosition, which copies in the current detail and the matching listeners, re-renders each
 * page, and reports POSITION_UNCHANGED to keep them in place. Setting the fields first and then
 * refreshing the pager is what carries new data to the pages.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.zaldezo.provider.mvvm.base.BaseFragment
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep
import com.zaldezo.provider.widget.DynamicHeightViewPager
import com.zaldezo.provider.widget.adapter.DynamicHeightPagerAdapter

class ProcessStepPagerAdapter(
    fm: FragmentManager,
    private val titles: List<String>,
    private val extra: Int?
) :
    DynamicHeightPagerAdapter(fm) {

    /**
     * Read both when pages are created and on each refresh, so a change here shows only on new
     * pages or after the pager re-checks its items.
     */
    var appointmentDetail: AppointmentDetail? = null
    var detailListener: AppointmentStatusResolver? = null
    var historyChangeListener: ((HistoryOfChange) -> Unit?)? = null
    /**
     * Given only to the smart-clinic page, and only during getItemPosition, never in
     * createFragment.
     */
    var processStepListener: ((ProcessStep) -> Unit?)? = null
    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    /**
     * Any position other than 0 falls to the else branch, so a third title would produce a second
     * timeline page.
     */
    fun createFragment(position: Int): BaseFragment {
        return when (position) {
            0 -> {
                AppointmentSmartClinicFragment.Companion.newInstance(appointmentDetail, extra)
            }
            else -> {
                AppointmentTimelineFragment2.factory.create(appointmentDetail, extra)
            }
        }
    }

    override fun getItemPosition(obj: Any): Int {
        when (obj) {
            is AppointmentSmartClinicFragment -> {
                obj.appointmentDetail = appointmentDetail
                obj.processStepListener = processStepListener
                // showDetails runs after the detail and listener are assigned, so it renders with
                // the values just pushed in.
                obj.showDetails()
            }
            is AppointmentTimelineFragment2 -> {
                obj.appointmentDetail = appointmentDetail
                obj.timelineClickListener = historyChangeListener
                obj.statusResolver = detailListener
                // refreshTimeline runs after the detail and both listeners are copied in, so the
                // redraw uses the current values.
                obj.refreshTimeline()

                // setCurrentView is called only if the pager holding this view is showing index 1,
                // the first timeline slot.
                if ((obj.view?.parent) is DynamicHeightViewPager) {
                    (obj.view?.parent as DynamicHeightViewPager).let {
                        if (it.currentItem == 1) {
                            it.setCurrentView(obj.view as View)
                        }
                    }
                }
            }
        }
        return PagerAdapter.POSITION_UNCHANGED
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The index wraps modulo the title count, so with two titles, position 2 maps to
        // titles[0].
        return titles[position % titles.size]
    }
}
