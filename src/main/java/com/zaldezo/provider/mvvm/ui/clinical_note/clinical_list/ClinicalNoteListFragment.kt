/*
 * Shows paged content from ClinicalNotePagerAdapter under a tab strip, with a back button that
 * pops this fragment. newInstance stores the patient id in the arguments bundle, and onViewCreated
 * passes that bundle to the adapter along with the child fragment manager. The tab layout is bound
 * to the view pager, and a listener bolds the selected tab's title and sets the unselected one
 * back to regular. A true setInternalChange asks the adapter to refresh its pages, so the view and
 * adapter must already exist.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.patientprofile.detail.PatientDetailViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.utils.BundleArgs
import timber.log.Timber

class ClinicalNoteListFragment : BaseViewModelFragment<PatientDetailViewModel>() {

    override fun getViewModelClass(): Class<PatientDetailViewModel> {
        return PatientDetailViewModel::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_clinical_note_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager and tabs are set up only while a context is attached, but the back button
        // below is wired in either case.
        context?.let {
            requireView().findViewById<ViewPager>(R.id.fcnl_viewpager).adapter =
                    ClinicalNotePagerAdapter(it,
                            childFragmentManager,
                            arguments)

            // The tabs are built from the adapter's pages, so the adapter has to be set first.
            requireView().findViewById<TabLayout>(R.id.fcnl_tab_layout)
                    .setupWithViewPager(requireView().findViewById(R.id.fcnl_viewpager))

            requireView().findViewById<TabLayout>(R.id.fcnl_tab_layout)
                    .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            setTabTypeface(tab, R.font.avenir_next_bold)
                        }


                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                            setTabTypeface(tab, R.font.avenir_next_regular)
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                    })
            // Opens on the first page with a smooth scroll.
            requireView().findViewById<ViewPager>(R.id.fcnl_viewpager).setCurrentItem(0, true)
        }

        requireView().findViewById<AppCompatImageView>(R.id.fcnl_back_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                popFragment()
            }
        })
    }

    override fun setInternalChange(internalChange: Boolean) {
        super.setInternalChange(internalChange)

        // Only a true value triggers a refresh; the cast relies on the adapter set in
        // onViewCreated.
        if (internalChange) {
            val viewPager: ViewPager = requireView().findViewById(R.id.fcnl_viewpager)
            (viewPager.adapter as ClinicalNotePagerAdapter).refreshFragments()
        }
    }

    /**
     * font is a font resource id, such as R.font.avenir_next_bold.
     */
    private fun setTabTypeface(tab: TabLayout.Tab?, font: Int) {
        if (tab != null && context != null) {
            try {
                // The tab's title text view is the second child of its layout
                val tabStrip: ViewGroup = requireView().findViewById<TabLayout>(
                    R.id.fcnl_tab_layout).getChildAt(0) as ViewGroup
                // The strip's children are indexed by tab position, so position 2 picks the third
                // tab view.
                val tabView = tabStrip.getChildAt(tab.position) as LinearLayout
                val tabTextView = tabView.getChildAt(1) as TextView
                tabTextView.typeface = ResourcesCompat.getFont(context!!, font)
            } catch (e: Exception) {
                // If the view tree has another shape, the cast or lookup fails, this is logged,
                // and the font stays unchanged.
                Timber.d("setTypefaceToTab: can't change font - Exception " + e.stackTrace)
            }
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(patientIdArgs: Long?): ClinicalNoteListFragment {
            return ClinicalNoteListFragment().apply {
                // When createPatientIdArgs returns null, arguments stay unset and the adapter
                // receives null.
                BundleArgs.INSTANCE.createPatientIdArgs(patientIdArgs)?.let {
                    arguments = it
                }
            }
        }
    }
}
