/*
 * Supplies the pages of a pager over one AppointmentDetail: an AppointmentDetailFragment2 at
 * position 0 and an AppointmentTimelineFragment at every other position, with one page per title.
 * getItemPosition doubles as a refresh hook. When the pager re-checks its pages, it pushes the
 * current appointmentDetail and listeners into the existing fragments and rebinds them. It then
 * returns POSITION_UNCHANGED, so the fragments are kept and not rebuilt. Callers therefore set
 * appointmentDetail and the listeners before asking the pager to refresh.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.zaldezo.provider.mvvm.base.BaseFragment
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.HistoryOfChange
import com.zaldezo.provider.mvvm.ui.appointment.detail.hvdetail.AppointmentDetailFragment2
import com.zaldezo.provider.widget.DynamicHeightViewPager
import com.zaldezo.provider.widget.adapter.DynamicHeightPagerAdapter

/**
 * extra is passed unchanged into the factory of both page types.
 */
class DetailPagerAdapter(fm: FragmentManager, private val titles: List<String>, private val extra: Int?): DynamicHeightPagerAdapter(fm) {

    var appointmentDetail: AppointmentDetail? = null
    var listener: AppointmentStatusResolver? = null
    /**
     * This and listener are not given to fragments when they are created; they reach a timeline
     * page only through getItemPosition.
     */
    var historyChangeListener: ((HistoryOfChange) -> Unit?)? = null

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    /**
     * Only position 0 is special, so with three titles, positions 1 and 2 both get timeline pages.
     */
    fun createFragment(position: Int): BaseFragment {
        return when (position) {
            0 -> {
                AppointmentDetailFragment2.create(appointmentDetail, extra)
            }
            else -> {
                AppointmentTimelineFragment.factory.create(appointmentDetail, extra)
            }
        }
    }

    override fun getItemPosition(obj: Any): Int {
        when (obj) {
            is AppointmentDetailFragment2 -> {
                obj.appointmentDetail = appointmentDetail
                obj.bindAppointment()
            }
            is AppointmentTimelineFragment -> {
                obj.appointment = appointmentDetail
                obj.onTimelineClick = historyChangeListener
                obj.statusResolver = listener
                obj.populateTimeline()

                // The pager is adjusted only when the timeline's view is a direct child of a
                // DynamicHeightViewPager that is showing index 1. A timeline at any other index is
                // rebound but not passed to setCurrentView.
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
        // The modulo wraps the position into the title list, so with two titles, position 3 reads
        // titles[1].
        return titles[position % titles.size]
    }
}
