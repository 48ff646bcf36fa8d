/*
 * Shows one patient's prescriptions in a paged list with pull-to-refresh, and lets non-nurse users
 * start a new prescription once the patient has a legal name. The fragment is built through
 * newInstance with a patient id and profile, then binds the profile view model and wires its
 * listeners once the view exists. Refresh, internal changes and a successful return from the
 * prescription activity call loadPrescriptions with false, while the endless scroll listener calls
 * it with true. Results arrive through the observed prescriptions data and either replace the list
 * (when viewModel.offset is 0) or are appended to it. The scroll listener's loading flag is
 * cleared after rendering or on error, so paging can continue.
 */
package com.zaldezo.provider.mvvm.ui.prescription.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zaldezo.base.widget.scroll.EndlessScrollListener
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.mvvm.base.HomeActivity2
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionsResponse
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileViewModel
import com.zaldezo.provider.mvvm.ui.patient.profile.UpdateLegalNameDialog
import com.zaldezo.provider.mvvm.ui.prescription.PrescriptionDetailFragment
import com.zaldezo.provider.mvvm.ui.prescription.PrescriptionItem
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionHelper
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import com.zaldezo.provider.mvvm.viewmodel.pharmacy.PrescriptionViewModel
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment
import com.mindorks.placeholderview.InfinitePlaceHolderView

class PrescriptionHistoryFragment : BaseViewModelFragment<PrescriptionViewModel>() {


    companion object {

        /**
         * The id and profile are set as plain properties on the new instance, not placed in the
         * fragment arguments.
         */
        fun newInstance(patientId: Long, patientProfile: PatientProfileSummary)
                : PrescriptionHistoryFragment {

            return PrescriptionHistoryFragment().apply {
                this.patientId = patientId
                this.patientProfile = patientProfile
            }
        }
    }

    /**
     * Every load call site guards with let, so a null patientId turns each reload and page request
     * into a no-op.
     */
    var patientId: Long? = null
    var patientProfile: PatientProfileSummary? = null
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this);
     * onViewCreated touches it first, through bindViewModel.
     */
    val patientProfileViewModel: PatientProfileViewModel by lazyNone {
        ViewModelProvider(this).get(PatientProfileViewModel::class.java)
    }


    override fun getViewModelClass() = PrescriptionViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.activity_prescription_history, container, false)
        setRootView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(patientProfileViewModel)
        initViews()
    }

    /**
     * A true flag reloads the patient's list with false; a false flag leaves the list untouched.
     */
    override fun setInternalChange(intChangeByViewModel: Boolean) {
        super.setInternalChange(intChangeByViewModel)

        if (intChangeByViewModel) {
            patientId?.let {
                viewModel.loadPrescriptions(it, false)
            }
        }
    }

    fun initViews() {

        // initViews runs from onViewCreated, so getView() is non-null here; the listeners look the
        // view up again when they fire.
        getView()!!.findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener { onKeyBackPress() }
        getView()!!.findViewById<TextView>(R.id.lt_tv_title).setText(R.string.prescription_list)

        getView()!!.findViewById<InfinitePlaceHolderView>(R.id.placeHolderView).addOnScrollListener(scrollListener)

        // Nurses see neither the create button nor the prescribe card. For others, a tap does
        // nothing without a patient id, and a null or empty legal name goes through the legal-name
        // dialog first.
        if (UserPreferences.INSTANCE.isNurse()) {
            getView()!!.findViewById<TextView>(R.id.prescriptionCreate).visibility = View.GONE
            getView()!!.findViewById<CardView>(R.id.aph_cv_prescribe).visibility = View.GONE
        } else {
            getView()!!.findViewById<TextView>(R.id.prescriptionCreate).setOnClickListener {
                if (patientId != null) {
                    if (patientProfile?.basicProfile?.legalName.isNullOrEmpty()) {
                        showLegalNameDialog()
                    } else {
                        openCreatePrescription()
                    }
                }
            }
        }

        getView()!!.findViewById<SwipeRefreshLayout>(R.id.aph_refreshList)
                .setOnRefreshListener {
                    // The spinner is cleared at once instead of when the data arrives.
                    getView()!!.findViewById<SwipeRefreshLayout>(R.id.aph_refreshList).isRefreshing = false
                    patientId?.let { viewModel.loadPrescriptions(it, false) }
                }
    }

    /**
     * Missing profile data falls back to user id 0L and an empty name; the id passed is the
     * profile's userID, not patientId.
     */
    private fun openCreatePrescription() {
        PrescriptionHelper.openMethodPicker(
                baseFragmentActivity = activity as HomeActivity2,
                patientId = patientProfile?.basicProfile?.userID ?: 0L,
                legalName = patientProfile?.basicProfile?.legalName ?: "")
    }

    /**
     * Two steps: a confirm dialog, then an UpdateLegalNameDialog on confirm. After the view model
     * reports the update, the name is written into the cached profile, so the next create tap
     * skips this dialog, and the create flow opens.
     */
    private fun showLegalNameDialog() {
        val info = ContextCompat.getDrawable(context!!, R.drawable.ic_info)
        val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                true,
                getString(R.string.common_please_note),
                getString(R.string.prescription_update_legal_name),
                info,
                getString(R.string.common_update),
                getString(R.string.dialog_no))
        dialog.setOnConfirmClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {

            override fun onConfirm() {
                UpdateLegalNameDialog.Companion.create(true, "") { name ->
                    patientProfileViewModel.updateLegalName(patientId ?: 0L, name) {
                        patientProfile?.basicProfile?.legalName = name
                        openCreatePrescription()
                    }
                }.show(childFragmentManager, "Dialog Update Legal Name")
            }

            // Declining leaves the profile unchanged and starts no prescription.
            override fun onCancel() {
            }
        })

        dialog.show(childFragmentManager, "Add Legal Name")
    }

    private var scrollListener: EndlessScrollListener = object : EndlessScrollListener() {
        // The offset argument is unused; renderPrescriptions reads the page position from
        // viewModel.offset instead.
        override fun loadPage(offset: Int) {

            patientId?.let {
                viewModel.loadPrescriptions(it, true)
            }
        }
    }

    override fun observeViewModel() {

        super.observeViewModel()
        viewModel.prescriptions.observe(this, Observer<PrescriptionsResponse> {
            // A null, failed or empty response shows the empty layout only when offset is 0. On
            // later pages the existing rows stay, and the loading flag is not cleared on this
            // path.
            if (it == null || !it.isSuccess || it.data == null || it.data.isEmpty()) {

                if (viewModel.offset == 0) {
                    getView()!!.findViewById<LinearLayout>(R.id.emptyLayout).setVisibility(View.VISIBLE)
                }
            } else {

                getView()!!.findViewById<LinearLayout>(R.id.emptyLayout).setVisibility(View.GONE)
                renderPrescriptions(it.data)
            }
        })
    }

    // A failed request clears the loading flag so a later scroll can retry the page.
    override fun showError(errorResponse: ErrorResponse) {
        scrollListener.setLoading(false)
        super.showError(errorResponse)
    }

    /**
     * Example: with offset 0 and 10 items, the list is cleared and then 10 rows are added; with a
     * nonzero offset and 10 items, they are appended after the rows already shown.
     */
    private fun renderPrescriptions(prescriptionsList: List<Prescription>?) {

        if (prescriptionsList == null) return

        if (viewModel.offset == 0) {
            getView()!!.findViewById<InfinitePlaceHolderView>(R.id.placeHolderView).removeAllViews()
        }

        for (prescription in prescriptionsList) {
            getView()!!.findViewById<InfinitePlaceHolderView>(R.id.placeHolderView).addView(PrescriptionItem(context!!, prescription, onPrescriptionClick))
        }
        scrollListener.setLoading(false)
    }

    /**
     * The position argument is ignored; each row opens its own detail fragment through
     * pushFragment with true and 1.
     */
    private val onPrescriptionClick: (Prescription, Int) -> Unit = { prescription, position ->

        pushFragment(PrescriptionDetailFragment.create(prescription), true, 1)
    }

    /**
     * Only the prescription activity's request code together with RESULT_OK triggers a reload; any
     * other code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            PrescriptionActivity2.requestCode -> {
                if (resultCode == RESULT_OK) {

                    patientId?.let {
                        viewModel.loadPrescriptions(it, false)
                    }
                }
            }

            else -> {
            }
        }
    }


    override fun onDestroyView() {

        super.onDestroyView()

    }
}
