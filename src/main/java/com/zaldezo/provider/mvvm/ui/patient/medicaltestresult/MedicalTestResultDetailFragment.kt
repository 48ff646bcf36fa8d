/*
 * Shows one medical test result: the patient's basic profile, the result's title and upload date,
 * a preview that opens the published PDF, a row of attached images, and the doctor's conclusion.
 * The result ID travels in the fragment arguments built by newInstance. When the base class calls
 * setInternalChange(true), loadDetail asks the view model for that result. Each value the view
 * model then emits on resultDetail is drawn by showProfile, showDetail and showConclusion, in that
 * order, and then marked as seen. Any error shows an alert and leaves the screen once that alert
 * is dismissed.
 */
package com.zaldezo.provider.mvvm.ui.patient.medicaltestresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.model.PhotoViewItem
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Media
import com.zaldezo.provider.mvvm.model.medical_test_result.Conclusion
import com.zaldezo.provider.mvvm.model.medical_test_result.Media2
import com.zaldezo.provider.mvvm.model.medical_test_result.MedicalTestResultDetail
import com.zaldezo.provider.mvvm.model.patient.BasicProfile
import com.zaldezo.provider.mvvm.patientprofile.testresult.MedicalTestResultViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.Navigator
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView
import com.zaldezo.provider.mvvm.ui.showAlert
import com.zaldezo.provider.mvvm.utils.BundleArgs
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.DividerUtils
import com.zaldezo.provider.mvvm.utils.FocusCropTransformation
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import com.mindorks.placeholderview.PlaceHolderView
import debug.log.DebugLog
import java.util.Date

class MedicalTestResultDetailFragment : BaseViewModelFragment<MedicalTestResultViewModel>() {

    // The screen's views (fragment_medical_test_result_detail), looked up in the current view.
    private val fmtrd_scroll_view: ScrollView? get() = view?.findViewById(R.id.fmtrd_scroll_view)
    private val fmtrd_back_iv: View get() = requireView().findViewById(R.id.fmtrd_back_iv)
    private val fmtrd_header_divider: View get() = requireView().findViewById(R.id.fmtrd_header_divider)
    private val fmtrd_conclusion_empty_btn: View get() = requireView().findViewById(R.id.fmtrd_conclusion_empty_btn)
    private val fmtrd_avatar_tv: ImageView get() = requireView().findViewById(R.id.fmtrd_avatar_tv)
    private val fmtrd_name_tv: TextView get() = requireView().findViewById(R.id.fmtrd_name_tv)
    private val fmtrd_dob_tv: TextView get() = requireView().findViewById(R.id.fmtrd_dob_tv)
    private val fmtrd_gender_tv: TextView get() = requireView().findViewById(R.id.fmtrd_gender_tv)
    private val fmtrd_title_tv: TextView get() = requireView().findViewById(R.id.fmtrd_title_tv)
    private val fmtrd_create_date_label_tv: TextView get() = requireView().findViewById(R.id.fmtrd_create_date_label_tv)
    private val fmtrd_pdf_preview_iv: ImageView get() = requireView().findViewById(R.id.fmtrd_pdf_preview_iv)
    private val fmtrd_media_group: Group get() = requireView().findViewById(R.id.fmtrd_media_group)
    private val fmtrd_media_list_phv: PlaceHolderView get() = requireView().findViewById(R.id.fmtrd_media_list_phv)
    private val fmtrd_has_conclusion_group: Group get() = requireView().findViewById(R.id.fmtrd_has_conclusion_group)
    private val fmtrd_doctor_avatar_iv: ImageView get() = requireView().findViewById(R.id.fmtrd_doctor_avatar_iv)
    private val fmtrd_doctor_name_tv: TextView get() = requireView().findViewById(R.id.fmtrd_doctor_name_tv)
    private val fmtrd_conclusion_date_tv: TextView get() = requireView().findViewById(R.id.fmtrd_conclusion_date_tv)
    private val fmtrd_conclusion_tv: TextView get() = requireView().findViewById(R.id.fmtrd_conclusion_tv)
    private val fmtrd_conclusion_title_group: Group get() = requireView().findViewById(R.id.fmtrd_conclusion_title_group)

    override fun getViewModelClass(): Class<MedicalTestResultViewModel> {
        return MedicalTestResultViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fmtrd_back_iv.setOnClickListener {
            popFragment()
        }

        // The scroll position is read again on every scroll event, and the header divider's
        // visibility is set from it.
        fmtrd_scroll_view?.viewTreeObserver?.addOnScrollChangedListener {
            fmtrd_scroll_view?.let {
                DividerUtils.INSTANCE.setDividerVisibility(it.scrollY, fmtrd_header_divider)
            }
        }
        fmtrd_conclusion_empty_btn.setOnClickListener {
            // Opens the conclusion editor for the same result ID, read again from this fragment's
            // arguments.
            pushFragmentWithDefaults( ConclusionInputFragment.Companion(null).newInstance(BundleArgs.INSTANCE.getMedicalTestResultId(arguments)))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_medical_test_result_detail,
            container, false
        )
    }

    companion object {
        /**
         * @param medicalTestResultId ID of the result item
         */
        fun newInstance(medicalTestResultId: Long?): MedicalTestResultDetailFragment {
            // If no bundle is made for the ID, the arguments stay unset, and loadDetail later
            // takes its missing-ID path.
            val fragment = MedicalTestResultDetailFragment()
            BundleArgs.INSTANCE.createMedicalTestResultIdArgs(medicalTestResultId)?.also {
                fragment.arguments = it
            }
            return fragment
        }
    }

    /**
     * The fragment never loads in onViewCreated. Loading starts only when the base class reports
     * that a change is needed, and it runs again on every such report.
     */
    override fun setInternalChange(needed: Boolean) {
        super.setInternalChange(needed)
        if (needed) {
            loadDetail()
        }
    }

    override fun showError(errorResponse: ErrorResponse) {
        // The fragment pops itself only when an alert dialog is returned and then dismissed. If
        // showAlert returns null, the screen stays open.
        hostActivity.showAlert(errorResponse)?.setOnDismissListener {
            popFragment()
        }
    }

    private fun loadDetail() {
        val resultId = BundleArgs.INSTANCE.getMedicalTestResultId(arguments)
        // A missing ID is logged and turned into an error with an empty message. showError then
        // closes the page once its alert is dismissed.
        if (resultId == null) {
            DebugLog.log("Can't display this page. What is missing:\n\n" +
                    "- medicalTestResultId")
            showError(ErrorResponse(ResultCodes.INSTANCE.errorCode, ""))
            return
        }

        viewModel.loadResultDetail(resultId)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        // Each emission redraws every section. If the patient is null, the profile views keep
        // whatever they showed before.
        viewModel.resultDetail.observe(viewLifecycleOwner, { detail ->
            detail.patient?.also {
                showProfile(it)
            }

            showDetail(detail)
            showConclusion(detail.conclusion)

            // Marking comes last, after every section has been drawn for this emission.
            markViewed(detail)
        })
    }

    private fun showProfile(profile: BasicProfile) {
        UiExtensionsKt.loadImage(fmtrd_avatar_tv, profile.imageURL, R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active)
        fmtrd_name_tv.text = profile.displayName

        context?.also {
            fmtrd_dob_tv.text = DateUtils.INSTANCE.shortenDateString(it, profile.dob)
        }

        // Only the exact codes "M" and "F" map to labels. Any other value, null included, shows
        // "--".
        fmtrd_gender_tv.text = when(profile.gender) {
            "M" -> getText(R.string.frag_search_patient_male_label)
            "F" -> getText(R.string.frag_search_patient_female_label)
            else -> "--"
        }
    }

    private fun showDetail(detail: MedicalTestResultDetail) {
        fmtrd_title_tv.text = detail.title

        // The context is read once here. While it is null, the upload date is left untouched, and
        // the same possibly null context is handed to the crop transformation below.
        val context = context

        if (context != null) {
            detail.uploadedAt?.also { uploadedAt ->
                fmtrd_create_date_label_tv.text = DateUtils.formatDateForDisplay(Date(uploadedAt), context)
            }
        }

        Glide.with(this)
            .load(detail.thumbnailFile?.fileURL)
            .transform(FocusCropTransformation(context, 1f, 0f))
            .into(fmtrd_pdf_preview_iv)

        // A click listener is set only when the published file has a URL. A tap then opens that
        // URL in the PDF viewer.
        detail.publishedFile?.fileURL?.also { fileUrl ->
            fmtrd_pdf_preview_iv.setOnClickListener {
                Navigator.instance.startPdfViewer(requireContext(), fileUrl)
            }
        }

        // Only entries of type IMAGE are kept. Each becomes a Media that carries the URL and the
        // "IMAGE" type and nothing else. A null list stays null, and showMediaList then hides the
        // group.
        val mediaList = detail.listOfMedia
            ?.filter { it.type == Media2.Type.IMAGE }
            ?.map {
                Media(null, "IMAGE", null, null, it.fileUrl)
            }

        showMediaList(fmtrd_media_group, fmtrd_media_list_phv, mediaList)
    }

    private fun showMediaList(
        group: Group,
        view: PlaceHolderView,
        mediaList: List<Media>?
    ) {
        // A null list and an empty list both hide the whole media group.
        if (mediaList.isNullOrEmpty())
            group.visibility = View.GONE
        else {
            group.visibility = View.VISIBLE

            // The horizontal layout manager is set again each time the list is drawn.
            view.getBuilder()
                // Change the placeholder layout manager.
                .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

            // Old item views are removed first, so a repeated emission replaces the list rather
            // than adding to it.
            view.removeAllViews()

            mediaList.forEach { media ->

                // Add a View to the holder.
                view.addView(MediaItemView(media, { item, _ ->
                    // Create photo view item list.
                    val imageList = mediaList.map {
                        PhotoViewItem().also { photoItem ->
                            photoItem.thumbUrl = it.fileURL
                            photoItem.url = it.fileURL
                        }
                    }
                    val selectedItem = imageList
                        .firstOrNull { it.url == (item as Media).fileURL }
                    val index = imageList.indexOf(selectedItem)

                    UiExtensionsKt.openImageViewer(this, imageList, index)
                }, false, false))
            }
        }
    }

    private fun showConclusion(conclusion: Conclusion?) {
        val doctor = conclusion?.createdBy

        // There are three cases. With no conclusion, the whole section is hidden. With a
        // conclusion that has no author, nurses see nothing, while other users see the empty
        // button that lets them write one. With a conclusion and an author, the author's avatar,
        // name, date and text are shown, and the button is hidden.
        when {
            conclusion == null -> {
                hideConclusionSection()
            }
            doctor == null -> {
                if (UserPreferences.INSTANCE.isNurse())
                    hideConclusionSection()
                else {
                    fmtrd_has_conclusion_group.visibility = View.GONE
                    fmtrd_conclusion_empty_btn.visibility = View.VISIBLE
                }
            }
            else -> {
                with(fmtrd_has_conclusion_group) {
                    visibility = View.VISIBLE
                }

                with(fmtrd_conclusion_empty_btn) {
                    visibility = View.GONE
                }

                UiExtensionsKt.loadCircleDoctorAvatar(fmtrd_doctor_avatar_iv, doctor.imageURL, R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar)
                fmtrd_doctor_name_tv.text = doctor.displayName

                // As with the profile, the conclusion date is set only while a context is
                // attached.
                context?.also {
                    fmtrd_conclusion_date_tv.text = DateUtils.INSTANCE.formatTimestampShort(it, conclusion.createdAt)
                }
                fmtrd_conclusion_tv.text = conclusion.content
            }
        }
    }

    private fun hideConclusionSection() {
        // This hides the section title too. showConclusion never makes the title visible again.
        with(fmtrd_conclusion_title_group) {
            visibility = View.GONE
        }

        with(fmtrd_has_conclusion_group) {
            visibility = View.GONE
        }

        with(fmtrd_conclusion_empty_btn) {
            visibility = View.GONE
        }
    }

    private fun markViewed(detail: MedicalTestResultDetail?) {
        val resultId = detail?.medicalTestResultId

        // isVisible is true only while the fragment is added, not hidden, and its view is shown. A
        // result delivered while the screen is hidden, or one with no ID, is not marked as seen.
        if (isVisible && resultId != null) {
            viewModel.markResultSeen(resultId)
        }
    }
}
