/*
 * Lists one patient's clinical notes in pages from ClinicalNoteDataSource, keyed by the patient id
 * in the arguments and the signed-in user's id. Nothing loads until refresh is called. The first
 * call builds the pager and the list, and later calls, including swipe-to-refresh, invalidate the
 * current data source so the factory makes a new one. A tap opens the note in a screen chosen by
 * its format and status.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.fragment.home.patient.clinical.ClinicalNoteDetailFragment
import com.zaldezo.provider.mvvm.adapter.MyClinicalNoteAdapter
import com.zaldezo.provider.mvvm.base.BaseFragment
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem
import com.zaldezo.provider.mvvm.paging.ClinicalNoteDataSource
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.AddClinicalNoteScreenFactory
import com.zaldezo.provider.mvvm.ui.clinical_note.ClinicalNoteDetailScreenFactory
import com.zaldezo.provider.mvvm.utils.BundleArgs
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel

/**
 * The "My notes" page: the patient's notes written by the signed-in provider, paged like the
 * all-notes page and opened the same way.
 */
class MyNotesFragment : BaseViewModelFragment<BaseViewModel>() {
    /**
     * Holds the latest source the factory made; refresh invalidates it, and while it is null
     * refresh builds the list instead.
     */
    private var dataSource: DataSource<Int, ClinicalNoteItem>? = null
    private val adapter = MyClinicalNoteAdapter { onClinicalNoteClick(it) }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_all_clinical_note, container, false)

    private fun loadNotes() {
        val patientId = BundleArgs.INSTANCE.getPatientId(arguments)
        // Without a patient id an error is shown and no list is built, so dataSource stays null
        // and the next refresh tries again.
        if (patientId == null) {
            showError(ErrorResponse(ResultCodes.INSTANCE.errorCode, ""))
            return
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.facc_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Pages of 20 items; the next page loads when 10 items remain, and no placeholder rows are
        // shown.
        val config = PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(10).setEnablePlaceholders(false).build()
        val factory = object : DataSource.Factory<Int, ClinicalNoteItem>() {
            // Each invalidate makes the builder call create again. The new source replaces
            // dataSource, so the next refresh invalidates the current one.
            override fun create(): DataSource<Int, ClinicalNoteItem> =
                ClinicalNoteDataSource(patientId, UserPreferences.INSTANCE.userId, viewModel).also { dataSource = it }
        }
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.faac_swipe_refresh_layout)
        // Each new paged list shows the empty-state group when the list is null or empty, hides it
        // otherwise, and stops the refresh spinner.
        LivePagedListBuilder(factory, config).build().observe(viewLifecycleOwner, Observer { pagedList ->
            requireView().findViewById<Group>(R.id.faac_no_note_group).visibility =
                if (pagedList.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(pagedList)
            refreshLayout.isRefreshing = false
        })
        refreshLayout.setOnRefreshListener { refresh() }
    }

    /** The first call sets the list up; later calls reload it. */
    fun refresh() {
        dataSource?.invalidate() ?: loadNotes()
    }

    private fun onClinicalNoteClick(note: ClinicalNoteItem) {
        // A missing patient or user id becomes 0.
        val patientUserId = note.patient?.userID ?: 0
        // New-format drafts reopen in the editor by appointment id, and other new-format notes
        // open the new detail screen. Notes whose isNewFormat is false or null open the older
        // detail screen by patient and note id.
        if (note.isNewFormat == true) {
            if (note.status == "DRAFT") {
                pushFragmentWithDefaults(AddClinicalNoteScreenFactory.factory.create(activity, note.appointmentID, patientUserId) as BaseFragment)
            } else {
                pushFragmentWithDefaults(ClinicalNoteDetailScreenFactory.factory.create(activity, note.clinicalNoteID ?: 0))
            }
        } else {
            pushFragmentWithDefaults(ClinicalNoteDetailFragment.newInstance(patientUserId, note.clinicalNoteID ?: 0))
        }
    }

    companion object {
        fun newInstance(args: Bundle?) = MyNotesFragment().apply { arguments = args }
    }
}
