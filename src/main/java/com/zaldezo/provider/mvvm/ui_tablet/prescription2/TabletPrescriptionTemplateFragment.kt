/*
 * Keeps one PlaceHolderView of template rows that grows as pages arrive through the view model's
 * prescriptions LiveData. The first load and every pull to refresh clear the list and call
 * loadPrescriptions(true), while the endless-scroll listener asks for more with false. Each
 * observed page is appended, and the empty message shows whenever the view model's offset is zero.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.base.widget.scroll.EndlessScrollListener
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.prescribing.PrescriptionListViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment

/**
 * Tablet list of prescription templates, ten a page, endless scroll and pull to refresh. Copy
 * opens the tablet form filled with the template.
 */
class TabletPrescriptionTemplateFragment : BaseViewModelFragment<PrescriptionListViewModel>() {

    private var patientId = 0L
    private var patientLegalName = ""
    /**
     * The page number from the listener is not used; which page comes next is left to the view
     * model.
     */
    private val scrollListener = object : EndlessScrollListener() {
        override fun loadPage(page: Int) = viewModel.loadPrescriptions(false)
    }

    override fun getViewModelClass() = PrescriptionListViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_prescription_template, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.lt_imv_back).setOnClickListener { popFragment() }
        view.findViewById<TextView>(R.id.lt_tv_title).text = getString(R.string.prescription_use_template)
        val list = view.findViewById<PlaceHolderView>(R.id.fpt_template_list_phv)
        list.addOnScrollListener(scrollListener)
        view.findViewById<SwipeRefreshLayout>(R.id.fpt_template_list_refresh).setOnRefreshListener {
            // The spinner stops at once, not when the page arrives.
            view.findViewById<SwipeRefreshLayout>(R.id.fpt_template_list_refresh).isRefreshing = false
            // Rows are cleared before the reload so the first page does not land after the old
            // rows.
            list.removeAllViews()
            viewModel.loadPrescriptions(true)
        }
        viewModel.prescriptions.observe(viewLifecycleOwner, Observer { page ->
            view.findViewById<View>(R.id.fccn_tv_empty).visibility =
                if (viewModel.offset == 0) View.VISIBLE else View.GONE
            // Each page is appended after earlier rows, and a null page adds nothing.
            page?.forEach { prescription ->
                list.addView(TabletPrescriptionTemplateItemView(prescription) {
                    // The chosen template goes to the tablet form together with the stored patient
                    // id and name.
                    pushFragmentWithDefaults(PrescriptionFormFragment.factory.newInstance(it, patientId, patientLegalName))
                })
            }
        })
        list.removeAllViews()
        viewModel.loadPrescriptions(true)
    }

    class Factory {
        fun newInstance(patientId: Long, patientLegalName: String) = TabletPrescriptionTemplateFragment().also {
            it.patientId = patientId
            it.patientLegalName = patientLegalName
        }
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }
}
