/*
 * Shows one prescription read-only. A fragment built through Factory.create gets its Prescription
 * through setPrescription before it is shown. After the layout is inflated, bindViews fills the
 * header, doctor card, medication list and image strip from that object, hiding each section whose
 * data is absent. The image margin step reads the doctor card's visibility, so the doctor section
 * must be bound first. Tapping an image goes through onMediaClick to BmiCalculator.openMedia.
 */
package com.zaldezo.provider.mvvm.ui.prescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionMedicationItemView
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import com.mindorks.placeholderview.PlaceHolderView

/**
 * Shows the details of a prescription.
 */
class PrescriptionDetailFragment : BaseViewModelFragment<BaseViewModel>() {
    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java
    /**
     * Stays null until setPrescription runs; if it is still null, bindViews only wires the back
     * button and header labels and leaves every other section as inflated.
     */
    private var prescription:Prescription?=null
    fun setPrescription(prescription:Prescription){
        this@PrescriptionDetailFragment.prescription = prescription
    }

    companion object Factory {
        /**
         * Creates an instance of this fragment for the given prescription.
         */
        fun create(prescription:Prescription ): PrescriptionDetailFragment {
            val fragment = PrescriptionDetailFragment()
            fragment.setPrescription(prescription)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater.inflate(R.layout.fragment_prescription_detail, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()

    }

    /**
     * Runs from onViewCreated, so requireView is safe here; each section is looked up and filled
     * in the order the layout logic depends on.
     */
    private fun bindViews() {
        requireView().findViewById<AppCompatImageView>(R.id.ladh_back_iv).setOnClickListener {
            onKeyBackPress()
        }
        // The shared header hides its status label and reuses its type label for the prescription
        // title.
        requireView().findViewById<AppCompatTextView>(R.id.ladh_appt_status_tv).setVisibility(View.GONE)
        requireView().findViewById<AppCompatTextView>(R.id.ladh_appt_type_tv).setText(getString(R.string.patient_prescription))
        prescription?.let {
            requireView().findViewById<AppCompatTextView>(R.id.ladh_appt_time_tv).text = DateUtils.INSTANCE.formatDayDateTime(it.dateCreated, requireContext())
            val doctor = it.doctor
            // A doctor counts as present only when non-null with a positive userID. A userID of 0
            // or below hides the whole doctor card, which the image section checks later.
            if (doctor!=null && doctor.userID > 0) {
                requireView().findViewById<TextView>(R.id.fpd_tv_doctorName).text = doctor.fullName
                UiExtensionsKt.loadImage(requireView().findViewById<ImageView>(R.id.fpd_imv_avatarDoctor),
                    doctor.imageURL, R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active)
            } else {
                requireView().findViewById<CardView>(R.id.fpd_cv_doctorInfo).visibility = View.GONE
            }
            // The medication section needs a non-null, non-empty list. For example, with three
            // medications the header gets the rounded background and the diagnosis summary, then
            // three PrescriptionMedicationItemView rows are appended. With none, the whole group
            // is hidden.
            if (it.prescriptionMedications != null && it.prescriptionMedications!!.size > 0) {
                requireView().findViewById<View>(R.id.fpd_prescriptionHeader).background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_light_appt_corner_10
                    )
                BmiCalculator.INSTANCE.bindDiagnosisSummary(requireView().findViewById<View>(R.id.fpd_prescriptionHeader),it.diagnosis,it.afterVisitSummary)
                it.prescriptionMedications?.forEach { medication ->
                    requireView().findViewById<PlaceHolderView>(R.id.fpd_phv_prescription).addView(
                        PrescriptionMedicationItemView(medication, null, null, false)
                    )
                }
            } else {
                requireView().findViewById<Group>(R.id.fpd_group_prescription).visibility = View.GONE
            }

            if (it.images != null && it.images!!.size > 0) {
                // Sets a horizontal layout manager before any image views are added, so the strip
                // scrolls sideways.
                requireView().findViewById<PlaceHolderView>(R.id.fpd_phv_prescriptionImage).builder.setLayoutManager(
                    LinearLayoutManager(
                        requireView().findViewById<PlaceHolderView>(R.id.fpd_phv_prescriptionImage).context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                it.images?.forEach { image ->
                    requireView().findViewById<PlaceHolderView>(R.id.fpd_phv_prescriptionImage).addView(
                        MediaItemView(image, ::onMediaClick, false, false)
                    )
                }
                // When the doctor card is not shown, such as after it was set GONE above, all four
                // margins of the prescription image view are reset to 0.
                if(!requireView().findViewById<CardView>(R.id.fpd_cv_doctorInfo).isShown){
                    val imageView = requireView().findViewById<ImageView>(R.id.fpd_imv_prescriptionImage)
                    val params = requireView().findViewById<ImageView>(R.id.fpd_imv_prescriptionImage).layoutParams as ConstraintLayout.LayoutParams
                    params.setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                    imageView.layoutParams = params
                }
            } else {
                requireView().findViewById<Group>(R.id.fpd_group_prescriptionImage).visibility = View.GONE
            }

        }
    }

    /**
     * The action argument is not read; every click opens the media through BmiCalculator with the
     * current context.
     */
    private fun onMediaClick(media:Any?,action:MediaAction){
        BmiCalculator.INSTANCE.openMedia(media,requireContext())
    }




    /**
     * Only forwards to the superclass; the fragment keeps no view references of its own to clear.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
