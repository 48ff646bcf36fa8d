/*
 * Shows one clinical note draft on a tablet screen, lets the user edit it, and saves it as a draft
 * or publishes it. ClinicalNoteViewModel2 holds the note. Its draftData object fills the form, and
 * dialogs, copy screens, the vitals sheet, the media picker and the prescription picker change it
 * in place; the section lists are then rebuilt from it. Four more view models handle media upload,
 * prescription details, shared clinical note calls and the patient profile card. A save copies the
 * text fields into draftData, uploads any pending media, then sends one request, and the
 * confirmation alert that follows can close the screen.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.zaldezo.base.util.KeyboardUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.base.entity.response.message.ConversationResponse
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment
import com.zaldezo.provider.fragment.home.patient.info.PatientProfileInfoFragment
import com.zaldezo.provider.mvvm.base.HomeActivity2
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2
import com.zaldezo.provider.mvvm.allergy.PhotoUploadViewModel
import com.zaldezo.provider.mvvm.prescribing.PrescriptionDetailViewModel
import com.zaldezo.provider.mvvm.model.appointment.followup.ServiceSelection
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNotePermissionAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.ClinicalNoteDraftRequest
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisState
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.DialogFactory
import com.zaldezo.provider.mvvm.ui.appointment.SelectKindFollowUpDialog
import com.zaldezo.provider.mvvm.ui.appointment.followup.ServiceSelectionFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator
import com.zaldezo.provider.mvvm.ui.clinical_note.ExpandableItemViewV2
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.AddMediaFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView
import com.zaldezo.provider.mvvm.ui.clinical_note.diagnosis.AddPastMedicalBottomSheet
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.InvestigateBriefItemView
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.InvestigationDetailFragment
import com.zaldezo.provider.mvvm.ui.patient.guardian.GuardianFragment
import com.zaldezo.provider.mvvm.ui.patient.contact.ContactDialogFragment
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileViewModel
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionActivity2
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionHelper
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.action_map.AllergyChiefComplaintDialog
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note.AddClinicalNoteDialog
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note.DiagnosisNoteDialog
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.copy_clinicalnote.CopyClinicalNoteFragment
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.investigate.AddInvestigateFragment
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.vitals.AddVitalsFragment
import com.zaldezo.provider.mvvm.utils.KeyboardHelper
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import com.zaldezo.provider.util.DateFormats
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment
import com.zaldezo.provider.util.CommonUtils
import com.mindorks.placeholderview.PlaceHolderView
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.max

/**
 * Open, so other screens can extend it. Its primary view model is ClinicalNoteViewModel2, returned
 * by getViewModelClass. Callers set clinicalNoteResponse, patientProfileSummary, appointmentId and
 * draftId before the view is created. onViewCreated reads them once to choose between using
 * supplied data and fetching it.
 */
open class AddClinicalNoteFragment : BaseViewModelFragment<ClinicalNoteViewModel2>() {
    /**
     * Each secondary view model is scoped to this fragment through ViewModelProvider(this) and is
     * created on first access. onViewCreated passes all four to bindViewModel before any load call
     * uses them.
     */
    val mMediaViewModel by lazyNone { ViewModelProvider(this).get(PhotoUploadViewModel::class.java) }
    val mPrescriptionViewModel by lazyNone {
        ViewModelProvider(this).get(
            PrescriptionDetailViewModel::class.java
        )
    }
    val mCommonClinicalNoteViewModel by lazyNone { ViewModelProvider(this).get(ClinicalNoteViewModel::class.java) }

    /**
     * When this is non-null at view creation, it becomes the view model's clinicalNote and no
     * request is made. When it is null, createOrGetClinicalNote is called with draftId and
     * appointmentId. It is not read again, so every later read and write goes through
     * getViewModel().clinicalNote.
     */
    var clinicalNoteResponse: GetOrCreateClinicalNoteRespone? = null
    /**
     * Follows the same pattern for the patient card. A supplied summary is copied into
     * mPatientProfileViewModel.profileSummary; otherwise one is fetched for appointmentId. Every
     * later read goes through the view model, not this field.
     */
    var patientProfileSummary: PatientProfileSummary? = null
    /**
     * If no appointment was set, the default 0 is passed on unchanged to note creation, the
     * profile fetch, vitals loading, investigation screens and the prescription picker.
     */
    var appointmentId: Long = 0
    var draftId: Long? = null

    val mPatientProfileViewModel by lazyNone {
        ViewModelProvider(this).get(
            PatientProfileViewModel::class.java
        )
    }


    /**
     * One listener serves the back image and the four patient cards. A click is acted on only
     * while isHostPaused is true and is dropped otherwise. Each branch reads profileSummary at
     * click time, so it uses whatever summary was stored last, supplied or fetched.
     */
    private val patientCardClickListener = View.OnClickListener { it ->

        if (isHostPaused) {

            when (it?.id) {
                // Both back controls go through confirmBack, which may ask whether to save before
                // leaving.
                R.id.fpp_btnBack, R.id.lt_imv_back -> confirmBack()

                R.id.fpp_cv_patientInfo -> {
                    val fragment = PatientProfileInfoFragment.newInstance(mPatientProfileViewModel.profileSummary)
                    pushFragmentWithDefaults(fragment)
                }

                // Nothing opens when the profile has no guardian.
                R.id.fpp_cv_contactGuardian -> {
                    mPatientProfileViewModel.profileSummary?.guardian?.let { guardian ->
                        pushFragmentWithDefaults(GuardianFragment.newInstance(guardian))
                    }
                }

                // The call dialog opens only once a summary is present. A missing user ID is
                // passed as 0.
                R.id.fpp_cv_contactCall -> {
                    if (mPatientProfileViewModel.profileSummary != null) {
                        ContactDialogFragment.newInstance(
                            mPatientProfileViewModel.profileSummary,
                            mPatientProfileViewModel.profileSummary?.basicProfile?.userID ?: 0,
                            0
                        ).show(childFragmentManager, ContactDialogFragment.getTag())
                    }
                }
                // For a dependent patient, the chat goes to the guardian when one exists and to
                // the patient otherwise. Example: dependent true with guardian userID 42 sends 42.
                // Dependent true with no guardian keeps the patient's own ID. An ID that is still
                // null is sent as 0 by the fetch below.
                R.id.fpp_cv_contactChat -> {
                    var receiptUserId = mPatientProfileViewModel.profileSummary?.basicProfile?.userID
                    if (mPatientProfileViewModel.profileSummary?.dependent == true) {
                        if (mPatientProfileViewModel.profileSummary?.guardian != null) {
                            receiptUserId = mPatientProfileViewModel.profileSummary?.guardian?.userID
                        }
                    }

                    // The conversation screen is pushed from the callback, after fetchConversation
                    // answers. A null response still pushes the screen, with a null conversation.
                    mPatientProfileViewModel.fetchConversation(
                        UserPreferences.INSTANCE.userId,
                        receiptUserId ?: 0,
                        fun(conversationResponse: ConversationResponse?) {
                            Log.d("check", "getConversationIDWithUserID")
                            pushFragmentWithDefaults(
                                ConversationFragment.newInstance(
                                    conversationResponse?.conversation,
                                    false
                                )
                            )
                        }
                    )
                }
            }
        }
    }


    override fun getViewModelClass(): Class<ClinicalNoteViewModel2> {
        return ClinicalNoteViewModel2::class.java
    }

    override val defaultAnimation: Int
        get() = 0

    companion object {

        /**
         * Max number for images an user could upload
         */
        val MAXIMUM_IMAGES = 10


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tablet_fragment_add_clinical_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel(mMediaViewModel)
        bindViewModel(mPrescriptionViewModel)
        bindViewModel(mCommonClinicalNoteViewModel)
        bindViewModel(mPatientProfileViewModel)

        // populateForm runs only after a note exists. In the fetch case it runs from the
        // createOrGetClinicalNote callback; in the supplied case it runs at once. The patient card
        // block below does not wait for it, so the form and the card can finish in either order.
        if (clinicalNoteResponse == null) {
            getViewModel().createOrGetClinicalNote(draftId, appointmentId) {
                populateForm()
            }
        } else {
            getViewModel().clinicalNote = clinicalNoteResponse!!
            populateForm()
        }

        // setupPatientInfoCards runs at once or only when the fetch callback runs. Until then the
        // four cards have no click listener.
        if (patientProfileSummary != null) {
            mPatientProfileViewModel.profileSummary = patientProfileSummary
            setupPatientInfoCards()
        } else {
            mPatientProfileViewModel.fetchProfileSummary(
                UserPreferences.INSTANCE.userId,
                DateFormats.getCurrentDateStringByAPI(),
                appointmentId,
                TimeZone.getDefault().id
            ) { setupPatientInfoCards() }
        }

        // The layout's own back button is hidden. The lt_imv_back image is the control wired to
        // confirmBack through patientCardClickListener.
        requireView().findViewById<ImageButton>(R.id.fpp_btnBack).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.lt_tv_title).text =
            getString(R.string.dialog_hv_complete_btn_add_clinical_note)
        requireView().findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener(patientCardClickListener)

        // This mode is set for as long as the screen lives. onDestroy puts back the manifest mode
        // through restoreManifestSoftInputMode.
        KeyboardUtils.setFragmentSoftInputMode(
            this,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        // Log how long the form took to lay out
        var startTime = Calendar.getInstance().timeInMillis
        // The runnable runs when the container's message queue reaches it. The logged figure is
        // therefore the time in milliseconds from this point to that run.
        requireView().findViewById<LinearLayout>(R.id.tfacn_ctl_mainContainer).post {
            Log.d("check", "Render time: " + (Calendar.getInstance().timeInMillis - startTime))
            startTime = Calendar.getInstance().timeInMillis
        }
    }

    /**
     * Order matters here. setupButtons registers the prescription radio listener, the media layout
     * manager and the empty media item before populateDraft checks the no-prescription radio or
     * appends media. applyPermissions runs last, so its empty-list checks read the loaded
     * diagnosis and past medical lists and its hiding applies to the filled sections.
     */
    fun populateForm() {
        setupButtons()

        populateDraft()

        applyPermissions()
    }

    /**
     * Restores the soft input mode set in onViewCreated before the base class destroys the
     * fragment.
     */
    override fun onDestroy() {
        KeyboardUtils.restoreManifestSoftInputMode(this)
        super.onDestroy()
    }

    /**
     * Called for intercepted touches. It switches the main container to FOCUS_BEFORE_DESCENDANTS,
     * so the container takes focus before its children, and then leaves the intercept decision to
     * the base class.
     */
    override fun shouldInterceptTouch(ev: MotionEvent): Boolean {

        val listView: LinearLayout = getView()!!.findViewById(R.id.tfacn_ctl_mainContainer)
        listView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        return super.shouldInterceptTouch(ev)
    }

    /**
     * Setup all click listeners
     */
    open fun setupButtons() {
        // The maximum-image label is wrapped in parentheses with a leading space, for example "
        // (label)".
        requireView().findViewById<TextView>(R.id.fmil_tv_maximumImage).text =
            " (" + getString(R.string.prescription_maximum_image) + ")"

        // The add buttons for allergies and chief complaints open AllergyChiefComplaintDialog with
        // ACTION_ADD. The dialog reports back to getViewModel()::onAction, and the fragment sees
        // the result through actionLiveData in observeViewModel.
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addAllergies)
            .setOnClickListener {
                showAllergyDialog(
                    ClinicalNoteType.TYPE_ALLERGY(),
                    ClinicalNoteAction.ACTION_ADD,
                    getViewModel()::onAction
                )
            }

        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addchiefComplaint)
            .setOnClickListener {
                showAllergyDialog(
                    ClinicalNoteType.TYPE_CHIEF_COMPLAINT(),
                    ClinicalNoteAction.ACTION_ADD,
                    getViewModel()::onAction
                )
            }

        // Here true marks the dialog as a diagnosis entry. The past medical path passes the bottom
        // sheet's choice instead, and edits from onNoteActionClick pass null.
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addDiagnosis)
            .setOnClickListener {
                showDiagnosisDialog(
                    true,
                    ClinicalNoteType.TYPE_DIAGNOSIS(),
                    ClinicalNoteAction.ACTION_ADD,
                    getViewModel()::onAction
                )
            }
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addPastMedical)
            .setOnClickListener {
                showPastMedicalDialog()
            }


        // Save draft and publish share saveDraft. Only publish, passing true, validates the
        // prescription and asks for confirmation first.
        requireView().findViewById<TextView>(R.id.facn_tv_saveDraft).setOnClickListener {
            saveDraft()
        }
        requireView().findViewById<TextView>(R.id.facn_tv_publish).setOnClickListener {
            saveDraft(true)
        }

        // Copy Physical exams click listener
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_copyPhysicExam)
            .setOnClickListener {


                // Each copy button reads the current note ID at click time and uses 0 when no note
                // is loaded. Text comes back through onCopyText, which fills both the draft field
                // and the matching EditText.
                val responClinicalNote = getViewModel().clinicalNote
                pushFragmentWithDefaults(
                    CopyClinicalNoteFragment.Companion(null).newInstance(
                        CopyClinicalNoteFragment.getPhysicalExamType(),
                        responClinicalNote?.clinicalNoteID ?: 0,
                        this::onCopyText
                    )
                )


            }

        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_copyHistoryIllness)
            .setOnClickListener {
                val responClinicalNote = getViewModel().clinicalNote
                pushFragmentWithDefaults(
                    CopyClinicalNoteFragment.Companion(null).newInstance(
                        CopyClinicalNoteFragment.getHistoryIllnessType(),
                        responClinicalNote?.clinicalNoteID ?: 0,
                        this::onCopyText

                    )
                )
            }

        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_copyAdditionalNote)
            .setOnClickListener {
                val responClinicalNote = getViewModel().clinicalNote
                pushFragmentWithDefaults(
                    CopyClinicalNoteFragment.Companion(null).newInstance(
                        CopyClinicalNoteFragment.getAdditionalNotesType(),
                        responClinicalNote?.clinicalNoteID ?: 0,
                        this::onCopyText

                    )
                )
            }

        // Which investigation path opens depends on whether the note has an appointment ID; see
        // onInvestigateClick.
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addInvestigate).setOnClickListener {
            onInvestigateClick()
        }
        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_prescriptionAdd)
            .setOnClickListener {
                openPrescriptionPicker()
            }

        // The checked radio decides prescriptionID. The have-prescription option clears it to null
        // and shows the add button. Any other checked ID stores -1 and hides the add button. The
        // checked option's text takes the headline colour and the other option's text takes the
        // dark text colour.
        requireView().findViewById<RadioGroup>(R.id.facn_rdg_addPrescription)
            .setOnCheckedChangeListener { _, checkedId ->

                when (checkedId) {
                    R.id.facn_rd_havePrescription -> {
                        requireView().findViewById<RadioButton>(R.id.facn_rd_havePrescription).setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.headline
                            )
                        )
                        requireView().findViewById<RadioButton>(R.id.facn_rd_nonPrescription).setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_dark
                            )
                        )
                        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_prescriptionAdd).visibility =
                            View.VISIBLE
                        // Null means a prescription is expected but none is chosen yet. In that
                        // state validatePrescription blocks publishing.
                        getViewModel().clinicalNote?.draftData?.prescriptionID = null
                    }
                    else -> {
                        // -1 is the value that populatePrescription maps back to checking this
                        // radio when the draft is shown again. validatePrescription also treats it
                        // as missing, but only while the have-prescription option is checked.
                        getViewModel().clinicalNote?.draftData?.prescriptionID = -1
                        requireView().findViewById<RadioButton>(R.id.facn_rd_havePrescription).setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_dark
                            )
                        )
                        requireView().findViewById<RadioButton>(R.id.facn_rd_nonPrescription).setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.headline
                            )
                        )
                        requireView().findViewById<AppCompatTextView>(R.id.facn_tv_prescriptionAdd).visibility =
                            View.GONE
                    }
                }


            }
        // The media list scrolls horizontally. reloadMedia sets the same layout manager again
        // after clearing the list.
        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media).builder.setLayoutManager(
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        )


        // A MediaItemView with no media goes first. populateDraft and onMediaClick append real
        // items after it, and reloadMedia rebuilds the list in the same order.
        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media).addView(
            MediaItemView(
                null,
                this::onMediaClick
            )
        )

        // isRetake is true only when the draft already has a non-empty vitals list. A null note,
        // draft or vitals list gives false.
        requireView().findViewById<AppCompatTextView>(R.id.tfacn_tv_addVitals).setOnClickListener {
            val isRetake = getViewModel().clinicalNote?.draftData?.vitals?.isNullOrEmpty()?.not() ?: false
            val vitalsFragment = AddVitalsFragment.Companion(null).newInstance(
                isRetake,
                getViewModel().clinicalNote?.appointmentID,
                getViewModel().clinicalNote?.clinicalNoteID,
                appointmentId

            ) {

                // The returned vitals replace the draft's list, then populateVitals redraws the
                // values and the retake label.
                getViewModel().clinicalNote?.draftData?.vitals = it

                populateVitals()
            }

            vitalsFragment.show(childFragmentManager)
        }
    }

    fun onInvestigateClick() {
        // With an appointment, open the investigation page directly; otherwise pick a fee type first
        if (getViewModel().clinicalNote?.appointmentID != null) {
            pushFragmentWithDefaults(
                AddInvestigateFragment.create(
                    getViewModel().clinicalNote,
                    null,
                    null,
                    appointmentId
                ) {
                    // When the investigation screen reports back, investigations are reloaded for
                    // the note ID, or 0 when there is none, and the section is redrawn from
                    // draftData.
                    getViewModel().loadInvestigations(getViewModel().clinicalNote?.clinicalNoteID ?: 0) {
                        populateInvestigations()
                    }
                }
            )
        } else {
            // Show select fee type
            SelectKindFollowUpDialog().apply { setSelectListener(object : SelectKindFollowUpDialog.TypeSelectListener {
                override fun onTypeSelected(apptType: String) {
                    // The selected type string goes to the service list. Through onServiceSelected
                    // it also becomes the investigation preset.
                    val fragment = ServiceSelectionFragment.Companion(null).create(apptType, appointmentId) {
                        onServiceSelected(it, apptType)
                    }
                    pushFragment(fragment, true, 1)
                }
            }); setMode(31) }.show(childFragmentManager)
        }
    }

    /**
     * A clinic selection already carries a Long ID. The only other case handled is
     * HVServiceSelected, whose ID is converted to Long. Any other ServiceSelection subtype makes
     * the cast throw ClassCastException.
     */
    fun onServiceSelected(service: ServiceSelection, apptType: String) {
        val id = when (service) {
            is ServiceSelection.ClinicServiceSelected -> service.service.serviceID
            else -> (service as ServiceSelection.HVServiceSelected).service.serviceID.toLong()
        }

        // Opens the investigation screen with the chosen service as visitId and the type string as
        // presetId. On return it reloads investigations the same way as the appointment path.
        val fragment =
            AddInvestigateFragment.create(
                getViewModel().clinicalNote,
                visitId = id,
                presetId = apptType,
                patientId = appointmentId
            ) {
                getViewModel().loadInvestigations(getViewModel().clinicalNote?.clinicalNoteID ?: 0) {
                    populateInvestigations()
                }
            }
        pushFragmentWithDefaults(fragment)
    }


    /**
     * The three dialog helpers below show their dialogs in the child fragment manager under the
     * same tag. Each passes its callback through unchanged.
     */
    fun showAllergyDialog(
        type: ClinicalNoteType,
        actionType: ClinicalNoteAction,
        callback: ((ClinicalNoteAction, type: ClinicalNoteType) -> Unit)?
    ) {
        AllergyChiefComplaintDialog.newInstance(
            type = type, actionType = actionType, listener = callback
        ).show(childFragmentManager, "Dialog Allergy Chief")
    }

    fun showDiagnosisDialog(
        isDiagnosis: Boolean?, type: ClinicalNoteType,
        actionType: ClinicalNoteAction,
        callback: ((ClinicalNoteAction, type: ClinicalNoteType) -> Unit)?
    ) {
        AddClinicalNoteDialog.newInstance(
            isDiagnosis, type = type, actionType = actionType, callback = callback
        ).show(childFragmentManager, "Dialog Allergy Chief")
    }

    /**
     * A null note means a new note; passing one edits it. The callback receives the Note the
     * dialog produced.
     */
    fun showNoteDialog(
        action: DiagnosisAction?,
        diagnosis: Diagnosis,
        note: Note? = null,
        callback: ((Note) -> Unit)?
    ) {
        DiagnosisNoteDialog.factory.newInstance(
            action, diagnosis, actionItem = note,
            callback
        ).show(childFragmentManager, "Dialog Allergy Chief")
    }

    /**
     * Wires the four cards, then fills the name, age with gender, avatar and legal name from the
     * summary held by mPatientProfileViewModel.
     */
    private fun setupPatientInfoCards() {
        requireView().findViewById<CardView>(R.id.fpp_cv_patientInfo)
            .setOnClickListener(patientCardClickListener)
        requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian)
            .setOnClickListener(patientCardClickListener)
        requireView().findViewById<CardView>(R.id.fpp_cv_contactChat)
            .setOnClickListener(patientCardClickListener)
        requireView().findViewById<CardView>(R.id.fpp_cv_contactCall)
            .setOnClickListener(patientCardClickListener)

        // Set patient information
        requireView().findViewById<TextView>(R.id.fppPatientNameTv).text =
            mPatientProfileViewModel.profileSummary?.basicProfile?.displayName
        requireView().findViewById<TextView>(R.id.fpp_tv_age).text =
            mPatientProfileViewModel.profileSummary?.basicProfile?.getAgeAndGender(context!!)

        // A missing image URL loads an empty string, and the default avatar shows through the
        // error drawable. The same drawable serves as the placeholder, and the image is cropped to
        // a circle.
        Glide.with(requireView().findViewById<ImageView>(R.id.fppAvatarIv))
            .load(mPatientProfileViewModel.profileSummary?.basicProfile?.imageURL ?: "")
            .apply(
                com.bumptech.glide.request.RequestOptions.circleCropTransform().error(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default)
            ).into(requireView().findViewById(R.id.fppAvatarIv))

        // A null or empty legal name hides its line. Otherwise the text is set and the line's
        // visibility is left as it is.
        if (mPatientProfileViewModel.profileSummary?.basicProfile?.legalName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.fpp_tv_legalName).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.fpp_tv_legalName).text =
                mPatientProfileViewModel.profileSummary?.basicProfile?.legalName
        }

        // A dependent patient shows only the guardian card. Otherwise the call and chat cards show
        // and the guardian card hides. A null summary counts as not dependent.
        val isDependent = mPatientProfileViewModel.profileSummary?.dependent ?: false
        if (isDependent) {
            requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.fpp_cv_contactCall).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.fpp_cv_contactChat).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.fpp_cv_contactCall).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.fpp_cv_contactChat).visibility = View.VISIBLE
        }

    }


    /**
     * Populate the form from the loaded draft
     */
    fun populateDraft() {
        // Nothing is filled when the note or its draftData is null. Allergies and chief complaints
        // are cleared before they are added again. Media items are appended without clearing,
        // after the empty item added in setupButtons.
        getViewModel().clinicalNote?.draftData?.let {
            populateVitals()

            requireView().findViewById<EditText>(R.id.facn_edt_historyIllness)
                .setText(it.historyIllness)
            requireView().findViewById<EditText>(R.id.facn_edt_familyMedicalHistory)
                .setText(it.familyMedicalHistory)
            requireView().findViewById<EditText>(R.id.facn_edt_physicExam)
                .setText(it.physicalExam)
            requireView().findViewById<EditText>(R.id.facn_edt_additionalNote)
                .setText(it.additionalNote)
            requireView().findViewById<EditText>(R.id.facn_edt_privateNote)
                .setText(it.privateNote)

            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_allergies)
                .removeAllViews()
            getViewModel().clinicalNote?.draftData?.allergies?.forEach {
                // Each row is added collapsed, with false, and onNoteActionClick handles its edit
                // and delete actions.
                BmiCalculator.INSTANCE.addClinicalNoteItem(
                    getSectionView(ClinicalNoteType.TYPE_ALLERGY()),
                    ClinicalNoteType.TYPE_ALLERGY(it, null), null, false, this::onNoteActionClick
                )
            }

            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_chiefComplaint)
                .removeAllViews()
            getViewModel().clinicalNote?.draftData?.chiefComplaints?.forEach {
                BmiCalculator.INSTANCE.addClinicalNoteItem(
                    getSectionView(ClinicalNoteType.TYPE_CHIEF_COMPLAINT()),
                    ClinicalNoteType.TYPE_CHIEF_COMPLAINT(it, null), null, false, this::onNoteActionClick
                )
            }

            getViewModel().clinicalNote?.draftData?.clinicalMedias?.forEach {
                requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media)
                    .addView(
                        MediaItemView(it, this::onMediaClick)
                    )


            }
            // The diagnosis, past medical and investigation sections clear and rebuild themselves.
            // populatePrescription may check the no-prescription radio, which fires the listener
            // set up in setupButtons.
            populateDiagnosis()
            populatePastMedical()
            populateInvestigations()
            populatePrescription()
        }
    }

    /**
     * Only values that findVitalByType finds are written; a missing type leaves its previous text
     * in place. The add button switches to the retake label only when vitals is non-empty, and it
     * is never switched back here.
     */
    fun populateVitals() {
        getViewModel().clinicalNote?.draftData?.let { clinicalNoteModel ->
            clinicalNoteModel.vitals?.isNullOrEmpty()?.not()?.apply {
                if (this) {
                    requireView().findViewById<AppCompatTextView>(R.id.tfacn_tv_addVitals).text =
                        getString(R.string.clinical_note_retake_vital)
                }
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.HEIGHT.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_heightValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.WEIGHT.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_weightValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.BMI.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_bmiValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.BLOOD_PRESSURE.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_bloodPressureValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.PULSE.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_pulseValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.TEMPERATURE.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_tempertureValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.RESPIRATORY_RATE.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_respitoryValue).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.SPO2.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_spo2Value).text = it
            }

            clinicalNoteModel.findVitalByType(ClinicalNotePermissionAction.BLOOD_GLUCOSE.toString())?.displayText?.let {
                requireView().findViewById<TextView>(R.id.tlv_tv_bloodGlucoseValue).text = it
            }
        }
    }

    /**
     * The fee notice from ConfigurationSettings is rendered as HTML with the bold font and wrapped
     * in parentheses. A null or empty investigation list hides the whole container. Otherwise the
     * list is cleared and one InvestigateBriefItemView per investigation is added, and tapping one
     * opens its detail page.
     */
    fun populateInvestigations() {
        requireView().findViewById<TextView>(R.id.facn_tv_investigateFeeCost).text =
            " (" + CommonUtils.toHtmlSpanned(
                ConfigurationSettings.getInstance()?.medicalTestExtraCostNotice,
                false,
                ResourcesCompat.getFont(
                    context!!,
                    R.font.avenir_next_bold
                )
            ) + ")"

        val investigations = getViewModel().clinicalNote?.draftData?.investigations

        val container = requireView().findViewById<RelativeLayout>(R.id.facn_container_investigate)
        if (investigations.isNullOrEmpty()) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_investigate)
                .removeAllViews()

            getViewModel().clinicalNote?.draftData?.investigations?.forEach {
                requireView().findViewById<PlaceHolderView>(R.id.facn_phv_investigate)
                    .addView(InvestigateBriefItemView(it, this::showDetailInvestigate))
            }
        }
    }

    private fun showDetailInvestigate(brief: InvestigationBrief) {
        pushFragmentWithDefaults(InvestigationDetailFragment.Companion.newInstance(brief))
    }

    /**
     * A null prescriptionID leaves the section untouched. Any value other than -1 counts as a real
     * prescription: the radio group and add button are hidden, and the prescription is loaded and
     * drawn. -1 checks the no-prescription radio. Example: the ID 0 that onActivityResult stores
     * when the extra is missing is not -1, so it is loaded as a prescription.
     */
    private fun populatePrescription() {
        getViewModel().clinicalNote?.draftData?.prescriptionID?.let { prescriptionId ->
            if (prescriptionId.toInt() != -1) {
                // Show prescription fragment
                requireView().findViewById<RadioGroup>(R.id.facn_rdg_addPrescription).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.facn_tv_prescriptionAdd).visibility =
                    View.GONE

                // The header background and the prescription rows are set only in the load
                // callback. The prescription in the callback may be null, and it is passed on to
                // the binding helpers as is.
                mPrescriptionViewModel.loadPrescription(prescriptionId) {
                    requireView().findViewById<View>(R.id.facn_prescriptionHeader).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_light_appt_corner_10)
                    BmiCalculator.INSTANCE.bindDiagnosisSummary(
                        requireView().findViewById(R.id.facn_prescriptionHeader),
                        it?.diagnosis, it?.afterVisitSummary
                    )

                    val prescriptionContainer =
                        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_prescription)
                    val prescriptionTitleContainer =
                        requireView().findViewById<RelativeLayout>(R.id.facn_container_prescription)
                    BmiCalculator.INSTANCE.addPrescriptionItems(
                        prescriptionContainer,
                        prescriptionTitleContainer,
                        it,
                        this::onMediaClick
                    )
                }
            } else {
                requireView().findViewById<RadioButton>(R.id.facn_rd_nonPrescription).isChecked = true
            }
        }
    }

    /**
     * Setting the flag to true also hides the keyboard from the focused view. Clearing it does
     * not.
     */
    override fun setInternalChange(set: Boolean) {
        super.setInternalChange(set)
        if (set) {
            KeyboardHelper.hideKeyboardFromFocus(activity as Activity)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Shows upload progress. The completed count is clamped to at least 0 and shown against
        // the number of upload items. Example: a count of 3 with 5 items fills the string with 3
        // and 5, and a count of -1 shows as 0.
        mMediaViewModel.completedCount.observe(this, Observer {
            it?.also {
                requireView().findViewById<TextView>(R.id.uploadStatus).setText(
                    // The last argument is the bold span's colour (BoldTagHandler).
                    CommonUtils.toHtmlSpannedWithSize(
                        getString(
                            R.string.prescription_upload_media_progress,
                            max(it, 0),
                            mMediaViewModel.uploadItems.size
                        ),
                        false,
                        ResourcesCompat.getFont(
                            context!!,
                            R.font.avenir_next_bold
                        ),
                        resources.getColor(
                            R.color.text_color_dark
                        )
                    ),
                    TextView.BufferType.SPANNABLE
                )
            }
        })
        // Percent values go straight into a bar whose maximum is 100.
        mMediaViewModel.progressPercent.observe(this, Observer {
            it?.also {
                requireView().findViewById<ProgressBar>(R.id.progressbar).apply {
                    max = 100
                    progress = it
                }
            }
        })


        // The pair's second part is the type. Added or edited allergy and chief complaint items
        // are appended to their list as a new view, passing true where populateDraft passes false.
        // Diagnosis and past medical lists are rebuilt in full. Other types are ignored.
        getViewModel().actionLiveData.observe(this, Observer {
            when {
                it.second is ClinicalNoteType.TYPE_ALLERGY || it.second is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> {
                    // Add new view after edit or add
                    BmiCalculator.INSTANCE.addClinicalNoteItem(
                        getSectionView(it.second),
                        it.second, null, true, this::onNoteActionClick
                    )
                }
                it.second is ClinicalNoteType.TYPE_DIAGNOSIS -> {
                    populateDiagnosis()
                }
                it.second is ClinicalNoteType.TYPE_PAST_MEDICAL -> {
                    populatePastMedical()
                }
            }

        })

        // The triple holds the type, the action and the row position. Allergy and chief complaint
        // rows are changed in place by position through updateAllergyItem. Diagnosis and past
        // medical lists are rebuilt in full.
        getViewModel().actionIndexLiveData.observe(this, Observer {
            when {
                it.first is ClinicalNoteType.TYPE_ALLERGY || it.first is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> {
                    updateAllergyItem(it.first, it.second, it.third)

                }
                it.first is ClinicalNoteType.TYPE_DIAGNOSIS -> {
                    populateDiagnosis()

                }
                it.first is ClinicalNoteType.TYPE_PAST_MEDICAL -> {
                    populatePastMedical()
                }
            }
        })

        // The first part is the type and the second is the refresh-all flag, both passed to
        // refreshDiagnosisSection.
        getViewModel().resultLiveData.observe(this, Observer {
            refreshDiagnosisSection(it.first, it.second)
        })

        // Only the VITALS action starts a vitals load, for appointmentId. Other values are
        // ignored.
        getViewModel().permissionActions.observe(this, Observer {
            if (it == ClinicalNotePermissionAction.VITALS) {
                getViewModel().loadVitals(appointmentId)
            }
        })
    }

    /**
     * With no note loaded, the screen closes at once. Otherwise yes saves a draft with the alert,
     * whose dismiss button then pops the screen, and no pops the screen without saving.
     */
    private fun confirmBack() {
        if (getViewModel().clinicalNote == null) {
            popFragment() // nothing to save
            return
        }
        val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
            false, getString(R.string.common_please_note),
            getString(R.string.clinical_note_back_alert_content),
            ContextCompat.getDrawable(context!!, R.drawable.ic_info),
            getString(R.string.dialog_yes), getString(R.string.dialog_no)
        )

        dialog.setClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {
            override fun onConfirm() {
                saveDraft()
            }

            override fun onCancel() {
                // Transit to parent fragment
                popFragment()

            }

        })
        dialog.show(childFragmentManager, "Confirm Back Clinical")


    }

    /**
     * hiddenFields lists the sections to hide; nothing is shown again here, so this method only
     * removes views. A null list hides nothing. Hiding VITALS removes the whole vitals area and
     * skips the per-vital checks. Without it, each listed vital hides its title and its input.
     */
    private fun applyPermissions() {
        getViewModel().clinicalNote?.hiddenFields?.let { permissions ->
            if (permissions.contains(ClinicalNotePermissionAction.ALLERGY)) {
                requireView().findViewById<Group>(R.id.facn_group_allergy).visibility = View.GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.VITALS)) {
                requireView().findViewById<MaterialCardView>(R.id.facn_imv_vital).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.facn_tv_vital_title).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tfacn_tv_addVitals).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.tfacn_layout_vital).visibility =
                    View.GONE

            } else {
                if (permissions.contains(ClinicalNotePermissionAction.BLOOD_PRESSURE)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_bloodPressure_title).visibility =
                        View.GONE
                    requireView().findViewById<TextInputLayout>(R.id.facn_til_bloodPressure).visibility =
                        View.GONE
                }
                if (permissions.contains(ClinicalNotePermissionAction.PULSE)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_pulse_title).visibility =
                        View.GONE
                    requireView().findViewById<TextInputLayout>(R.id.facn_til_pulse).visibility =
                        View.GONE
                }

                if (permissions.contains(ClinicalNotePermissionAction.TEMPERATURE)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_temperature_title).visibility =
                        View.GONE
                    requireView().findViewById<TextInputLayout>(R.id.facn_til_temperature).visibility =
                        View.GONE
                }

                if (permissions.contains(ClinicalNotePermissionAction.RESPIRATORY_RATE)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_respiratory_title).visibility =
                        View.GONE
                    requireView().findViewById<TextInputLayout>(R.id.facn_til_respiratory).visibility =
                        View.GONE
                }
                if (permissions.contains(ClinicalNotePermissionAction.BLOOD_GLUCOSE)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_bloodGlucose_title).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.facn_lnl_bloodGlucose).visibility =
                        View.GONE
                }

                if (permissions.contains(ClinicalNotePermissionAction.SPO2)) {
                    requireView().findViewById<TextView>(R.id.facn_tv_spo2_title).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.facn_lnl_spo2).visibility =
                        View.GONE
                }

            }
            if (permissions.contains(ClinicalNotePermissionAction.CHIEF_COMPLAINT)) {
                requireView().findViewById<Group>(R.id.facn_group_chiefComplaint).visibility =
                    View.GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.HISTORY_ILLNESS)) {
                requireView().findViewById<Group>(R.id.facn_group_historyIllness).visibility =
                    GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.PAST_MEDICAL_HISTORY)) {
                requireView().findViewById<Group>(R.id.facn_group_pastMedical).visibility = GONE
            }
            // The section is hidden only when the list has size 0. A null list compares unequal to
            // 0 and leaves the section shown.
            if (permissions.contains(ClinicalNotePermissionAction.PAST_MEDICAL_HISTORY_ADD)) {
                requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addPastMedical).visibility =
                    GONE

                // Adding is not allowed, so hide the section when it is empty
                if (getViewModel().clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.size == 0) {
                    requireView().findViewById<Group>(R.id.facn_group_pastMedical).visibility =
                        GONE
                }
            }
            if (permissions.contains(ClinicalNotePermissionAction.FAMILY_MEDICAL_HISTORY)) {
                requireView().findViewById<Group>(R.id.facn_group_familyMedical).visibility =
                    GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.PHYSICAL_EXAM)) {
                requireView().findViewById<Group>(R.id.facn_group_physicExam).visibility = GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.INVESTIGATION)) {
                requireView().findViewById<Group>(R.id.facn_group_investigation).visibility =
                    GONE
                requireView().findViewById<RelativeLayout>(R.id.facn_container_investigate).visibility =
                    GONE
                requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addInvestigate).visibility =
                    GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.DIAGNOSIS)) {
                requireView().findViewById<Group>(R.id.facn_group_diagnosis).visibility = GONE
            }
            // As with past medical history, only a list of size 0 also hides the diagnosis
            // section. A null list leaves it visible.
            if (permissions.contains(ClinicalNotePermissionAction.DIAGNOSIS_ADD)) {
                requireView().findViewById<AppCompatTextView>(R.id.facn_tv_addDiagnosis).visibility =
                    GONE
                // Adding is not allowed, so hide the section when it is empty
                if (getViewModel().clinicalNote?.draftData?.diagnosisList?.size == 0) {
                    requireView().findViewById<Group>(R.id.facn_group_diagnosis).visibility = GONE
                }
            }
            // Hiding prescriptions hides the radio group and add button as well as the group.
            if (permissions.contains(ClinicalNotePermissionAction.PRESCRIPTION)) {
                requireView().findViewById<Group>(R.id.facn_group_prescription).visibility =
                    GONE
                requireView().findViewById<RadioGroup>(R.id.facn_rdg_addPrescription).visibility =
                    GONE
                requireView().findViewById<AppCompatTextView>(R.id.facn_tv_prescriptionAdd).visibility =
                    GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.ADDITIONAL_NOTES)) {
                requireView().findViewById<Group>(R.id.facn_group_additionalNote).visibility =
                    GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.PRIVATE_NOTES)) {
                requireView().findViewById<Group>(R.id.facn_group_privateNote).visibility = GONE
            }
            if (permissions.contains(ClinicalNotePermissionAction.MEDIA)) {
                requireView().findViewById<Group>(R.id.facn_group_media).visibility = GONE
            }
        }


    }

    /**
     * Maps a section type to its list. Any other type throws IllegalArgumentException, so callers
     * pass only these four.
     */
    private fun getSectionView(type: ClinicalNoteType): PlaceHolderView {
        return when (type) {
            is ClinicalNoteType.TYPE_ALLERGY -> requireView().findViewById(R.id.facn_phv_allergies)
            is ClinicalNoteType.TYPE_CHIEF_COMPLAINT -> requireView().findViewById(R.id.facn_phv_chiefComplaint)
            is ClinicalNoteType.TYPE_DIAGNOSIS -> requireView().findViewById(R.id.facn_phv_diagnosis)
            is ClinicalNoteType.TYPE_PAST_MEDICAL -> requireView().findViewById(R.id.facn_phv_pastMedical)
            else -> throw IllegalArgumentException("No section for $type")
        }

    }

    /**
     * Handles only allergy and chief complaint types whose data is an AllergyChiefComplaint. Edit
     * sets the row's title to the item's text and refreshes that position. Delete removes the row
     * at that position. A null position or any other action changes nothing.
     */
    private fun updateAllergyItem(type: ClinicalNoteType, action: ClinicalNoteAction, _position: Int?) {
        val phv: PlaceHolderView = getSectionView(type)

        if (type is ClinicalNoteType.TYPE_ALLERGY || type is ClinicalNoteType.TYPE_CHIEF_COMPLAINT) {
            if (type.data is AllergyChiefComplaint) {
                val item: AllergyChiefComplaint = type.data as AllergyChiefComplaint
                when (action) {
                    ClinicalNoteAction.ACTION_EDIT -> {
                        if (_position != null) {
                            (phv.getViewResolverAtPosition(_position) as? ExpandableItemViewV2)?.setTitle(item.text)
                            phv.refreshView(_position)
                        }

                    }
                    ClinicalNoteAction.ACTION_DELETE -> {

                        if (_position != null) {

                            phv.removeView(_position)
                        }

                    }
                    else -> {

                    }
                }
            }
        }


    }

    /**
     * Refresh-all rebuilds both diagnosis lists. Otherwise only the list for the given type is
     * rebuilt, and a null or other type does nothing.
     */
    fun refreshDiagnosisSection(type: ClinicalNoteType?, bIsRefreshAll: Boolean? = false) {
        if (bIsRefreshAll == true) {
            populateDiagnosis()
            populatePastMedical()
        } else {
            if (type is ClinicalNoteType.TYPE_DIAGNOSIS) {
                populateDiagnosis()
            } else {
                if (type is ClinicalNoteType.TYPE_PAST_MEDICAL) {
                    populatePastMedical()
                }
            }

        }


    }

    /**
     * OPEN shows the media. DELETE removes it through the view model and rebuilds the list. ADD
     * stops at once when pending mediaModels already hold MAXIMUM_IMAGES items; otherwise the
     * picker's result is checked against pending and saved media together.
     */
    fun onMediaClick(b: Any?, action: MediaAction) {
        when (action) {
            MediaAction.OPEN -> {
                BmiCalculator.INSTANCE.openMedia(b, requireContext())
            }
            MediaAction.DELETE -> {
                getViewModel().removeMedia(b)
                reloadMedia()
            }
            MediaAction.ADD -> {
                if (getViewModel().mediaModels.size >= MAXIMUM_IMAGES) {
                    return
                }
                pushFragmentWithDefaults(AddMediaFragment.Companion(null).newInstance({ images ->

                    val newImageCount =
                        getViewModel().mediaModels.size + (getViewModel().clinicalNote?.draftData?.clinicalMedias?.size
                            ?: 0)
                    // Example: 3 saved media plus 4 pending gives 7. Picking 4 more makes 11,
                    // which is over 10, so the alert shows and none of the 4 is added. Picking 3
                    // makes exactly 10, and all three are added.
                    if (newImageCount + images.size > MAXIMUM_IMAGES) {
                        DialogFactory.buildCommonAlert(
                            context!!,
                            getString(R.string.common_please_note),
                            getString(
                                R.string.clinical_note_err_number_file,
                                MAXIMUM_IMAGES
                            ),
                            getString(R.string.dialog_dismiss), null,
                            ContextCompat.getDrawable(context!!, R.drawable.ic_info)
                        )
                            .show()
                    } else {
                        // Each picked item is shown and kept in mediaModels, where doSave later
                        // finds it as not uploaded.
                        images.forEach {
                            requireView().findViewById<PlaceHolderView>(
                                R.id.facn_phv_media
                            )
                                .addView(MediaItemView(it, this::onMediaClick))
                            getViewModel().mediaModels.add(it)
                        }
                    }
                }, false))
            }
            else -> {
            }
        }
    }

    /**
     * Rebuilds in a fixed order: the empty item first, then the saved draft media, then the
     * pending mediaModels.
     */
    private fun reloadMedia() {
        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media).removeAllViews()
        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media).builder.setLayoutManager(
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        )


        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media).addView(
            MediaItemView(
                null,
                this::onMediaClick
            )
        )

        getViewModel().clinicalNote?.draftData?.clinicalMedias?.forEach {
            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media)
                .addView(MediaItemView(it, this::onMediaClick))
        }
        getViewModel().mediaModels.forEach {
            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_media)
                .addView(
                    MediaItemView(it, this::onMediaClick)
                )
        }
    }

    /**
     * Handles the diagnosis row buttons. RESOLVE acts only on a diagnosis found in the active
     * list, and REOPEN only on one found in past medical history. Both wait for the note dialog,
     * then move the diagnosis between lists, set its status, clear its valid actions, append the
     * note and rebuild both lists. ADD appends a note to an active diagnosis and clears its valid
     * actions.
     */
    private fun onDiagnosisActionClick(b: Any?, action: ClinicalNoteAction) {
        when (action) {
            ClinicalNoteAction.ACTION_RESOLVE -> {
                if (b is Diagnosis) {
                    val index =
                        getViewModel().clinicalNote?.draftData?.diagnosisList?.indexOf(b)
                    if (index != null && index >= 0) {
                        showNoteDialog(DiagnosisAction.RESOLVE, b) {
                            // The move happens only when the dialog calls back with a note. Until
                            // then the diagnosis stays in its list unchanged.
                            getViewModel().clinicalNote?.draftData?.diagnosisList?.remove(b)
                            b.status = DiagnosisState.RESOLVED
                            b.validActions?.clear()
                            b.notes?.add(it)
                            getViewModel().clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.add(
                                b
                            )
                            populateDiagnosis()
                            populatePastMedical()
                        }
                    }

                }
            }
            ClinicalNoteAction.ACTION_REOPEN -> {
                if (b is Diagnosis) {
                    val index =
                        getViewModel().clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.indexOf(b)
                    if (index != null && index >= 0) {
                        showNoteDialog(DiagnosisAction.REOPEN, b) {
                            getViewModel().clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.remove(
                                b
                            )
                            b.status = DiagnosisState.REOPENED
                            b.validActions?.clear()
                            b.notes?.add(it)
                            getViewModel().clinicalNote?.draftData?.diagnosisList?.add(b)
                            populateDiagnosis()
                            populatePastMedical()
                        }
                    }
                }
            }
            ClinicalNoteAction.ACTION_ADD -> {
                if (b is Diagnosis) {
                    val index =
                        getViewModel().clinicalNote?.draftData?.diagnosisList?.indexOf(b)
                    if (index != null && index >= 0) {
                        showNoteDialog(DiagnosisAction.UPDATE, b) {
                            b.notes?.add(it)
                            b.validActions?.clear()
                            populateDiagnosis()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * DELETE asks for confirmation and then calls deleteItem; the row changes when the view model
     * reports back through its live data. EDIT reopens the allergy or chief complaint dialog. On a
     * diagnosis or past medical row, data is a DiagnosisItemModel: if its note is the diagnosis's
     * first note, the diagnosis dialog opens; otherwise the note dialog opens with that note's
     * action. Example: a note at index 2 opens the note dialog, and so does a note not in the
     * list, which gives -1.
     */
    fun onNoteActionClick(action: ClinicalNoteAction, b: ClinicalNoteType) {
        when (action) {
            ClinicalNoteAction.ACTION_DELETE -> {
                val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                    true, getString(R.string.common_please_note),
                    getString(R.string.clinical_note_delete_confirm),
                    ContextCompat.getDrawable(context!!, R.drawable.ic_info),
                    getString(R.string.dialog_yes), getString(R.string.dialog_no)
                )

                dialog.setClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {
                    override fun onConfirm() {
                        getViewModel().deleteItem(b)
                    }

                    override fun onCancel() {

                    }

                })
                dialog.show(childFragmentManager, "Confirm Delete Note")

            }
            ClinicalNoteAction.ACTION_EDIT -> {
                if (b is ClinicalNoteType.TYPE_ALLERGY || b is ClinicalNoteType.TYPE_CHIEF_COMPLAINT) {
                    showAllergyDialog(type = b, actionType = action, callback = getViewModel()::onAction)
                } else {
                    if (b is ClinicalNoteType.TYPE_DIAGNOSIS || b is ClinicalNoteType.TYPE_PAST_MEDICAL) {
                        val diagnosisItem = b.data as DiagnosisItemModel
                        val index = diagnosisItem.diagnosis.notes.indexOf(diagnosisItem.note)
                        if (index == 0) {
                            showDiagnosisDialog(
                                isDiagnosis = null, type = b, actionType = action,
                                callback = getViewModel()::onAction
                            )
                        } else {
                            showNoteDialog(
                                action = diagnosisItem.note?.action, diagnosis = diagnosisItem.diagnosis,
                                note = diagnosisItem.note
                            ) {
                                refreshDiagnosisSection(b)
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Sorts the active list in the view model first, then clears the list and adds every row again
     * with its own expanded state. The last argument is the last index, so 4 diagnoses pass 3 to
     * each row.
     */
    private fun populateDiagnosis() {
        getViewModel().sortDiagnoses(ClinicalNoteType.TYPE_DIAGNOSIS())
        // Remove old item for addition
        requireView().findViewById<PlaceHolderView>(R.id.facn_phv_diagnosis).removeAllViews()

        getViewModel().clinicalNote?.draftData?.diagnosisList?.forEachIndexed { index, item ->
            BmiCalculator.INSTANCE.addDiagnosisItems(
                getSectionView(ClinicalNoteType.TYPE_DIAGNOSIS()),
                ClinicalNoteType.TYPE_DIAGNOSIS(item, null),
                null, item.isExpanded, this::onNoteActionClick, this::onDiagnosisActionClick,
                (getViewModel().clinicalNote?.draftData?.diagnosisList?.size ?: -1) - 1
            )
        }


    }

    /**
     * Also sorts first. When the past medical list is null, clearing is skipped along with
     * everything else, so the old rows stay. Otherwise each row gets the last index, for example 2
     * for three entries.
     */
    private fun populatePastMedical() {
        getViewModel().sortDiagnoses(ClinicalNoteType.TYPE_PAST_MEDICAL())
        getViewModel().clinicalNote?.draftData?.pastMedicalHistory?.diagnosisList?.also {
            requireView().findViewById<PlaceHolderView>(R.id.facn_phv_pastMedical).removeAllViews()
            it.forEachIndexed { _, item ->

                BmiCalculator.INSTANCE.addDiagnosisItems(
                    getSectionView(ClinicalNoteType.TYPE_PAST_MEDICAL()),
                    ClinicalNoteType.TYPE_PAST_MEDICAL(item, null),
                    null, item.isExpanded, this::onNoteActionClick, this::onDiagnosisActionClick,
                    it.size - 1
                )

            }
        }
    }

    /**
     * The bottom sheet's choice is passed on as isDiagnosis when the add dialog opens for the past
     * medical section.
     */
    private fun showPastMedicalDialog() {
        childFragmentManager.let { fragmentManager ->
            AddPastMedicalBottomSheet.newInstance { isDiagnosis ->
                showDiagnosisDialog(
                    isDiagnosis, ClinicalNoteType.TYPE_PAST_MEDICAL(),
                    ClinicalNoteAction.ACTION_ADD, getViewModel()::onAction
                )
            }
                .show(fragmentManager, AddPastMedicalBottomSheet.getTag())
        }
    }

    /**
     * Needs the host activity to be HomeActivity2. The chosen ID is stored, drawn and saved at
     * once without the alert, so the screen stays open.
     */
    private fun openPrescriptionPicker() {
        // The legal name comes from the profile in use, supplied or fetched, and is empty when
        // none is loaded.
        PrescriptionHelper.openMethodPicker(
            activity as HomeActivity2,
            appointmentId,
            mPatientProfileViewModel.profileSummary?.basicProfile?.legalName ?: ""
        ) { prescriptionId ->

            getViewModel().clinicalNote?.draftData?.prescriptionID = prescriptionId

            populatePrescription()

            saveDraft(false, false)
        }

    }

    /**
     * Save current data to the server
     * @param isFinal publish or saving draft
     */
    private fun saveDraft(isFinal: Boolean = false, isShouldAlert: Boolean? = true) {
        // The keyboard is hidden before any validation or dialog.
        hideKeyboard()
        // Only publishing checks the prescription. A failed check shows its own alert and saves
        // nothing.
        if (isFinal && !validatePrescription()) {
            return
        }

        // Publishing asks for confirmation and then saves with the default alert; cancel does
        // nothing. Drafts save at once with the caller's alert choice.
        if (isFinal) {
            val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                true, getString(R.string.common_please_note),
                getString(R.string.change_appointment_status_confirm_msg),
                ContextCompat.getDrawable(context!!, R.drawable.ic_info),
                getString(R.string.dialog_yes), getString(R.string.dialog_no)
            )

            dialog.setClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {
                override fun onConfirm() {
                    doSave(isFinal)
                }

                override fun onCancel() {

                }

            })
            dialog.show(childFragmentManager, "Publish Clinical Note")
        } else {
            doSave(isFinal, isShouldAlert)
        }
    }

    private fun doSave(isFinal: Boolean, isShouldAlert: Boolean? = true) {
        // draft and getViewModel().clinicalNote?.draftData are the same object. The text fields
        // written below therefore end up in data.data.
        val draft = getViewModel().clinicalNote?.draftData
        getViewModel().clinicalNote?.draftData?.historyIllness =
            requireView().findViewById<EditText>(R.id.facn_edt_historyIllness).text.toString()

        getViewModel().clinicalNote?.draftData?.familyMedicalHistory =
            requireView().findViewById<EditText>(R.id.facn_edt_familyMedicalHistory).text.toString()
        getViewModel().clinicalNote?.draftData?.physicalExam =
            requireView().findViewById<EditText>(R.id.facn_edt_physicExam).text.toString()
        getViewModel().clinicalNote?.draftData?.additionalNote =
            requireView().findViewById<EditText>(R.id.facn_edt_additionalNote).text.toString()
        getViewModel().clinicalNote?.draftData?.privateNote =
            requireView().findViewById<EditText>(R.id.facn_edt_privateNote).text.toString()

        // Investigations are cleared from the draft before sending. Because draft is the note's
        // own draftData, the list is also empty in memory after a save until loadInvestigations
        // runs again.
        draft?.setInvestigation(null)
        draft?.investigations = null



        // The request carries the current user as ECP ID and the patient ID from the profile
        // summary. The patient ID is null when no summary is loaded.
        val data = ClinicalNoteDraftRequest()
        data.setEcpID(UserPreferences.INSTANCE.userId)
        data.setPatientID(mPatientProfileViewModel.profileSummary?.basicProfile?.userID)

        data.data = draft

        // Since media should be saved first, we get the list of media that isn't uploaded yet, and do send it
        val notUploaded = getViewModel().mediaModels.filter { !it.isUploaded }
        // Pending media upload first, against the note ID or 0. Only a callback value of true then
        // replaces clinicalMedias with getSelectedMedia and sends the note. False or null hides
        // the uploading view and sends nothing.
        if (notUploaded.isNotEmpty()) {

            setUploadingVisible(true)
            mMediaViewModel.uploadFiles(
                getViewModel().mediaModels.filter { !it.isUploaded }.toMutableList(),
                getViewModel().clinicalNote?.clinicalNoteID ?: 0
            ) {
                setUploadingVisible(false)

                if (it == true) {
                    // Add prescription id again after added media
                    data.data?.clinicalMedias = getViewModel().getSelectedMedia()
                    sendDraftRequest(isFinal, data, isShouldAlert)
                }
            }
        } else {
            sendDraftRequest(isFinal, data, isShouldAlert)
        }

    }

    /**
     * The note ID falls back to 0. A false alert flag returns silently once the save callback
     * runs. True or null shows a success alert titled for draft or publish, and its dismiss button
     * pops the screen.
     */
    private fun sendDraftRequest(isFinal: Boolean, data: ClinicalNoteDraftRequest, isShouldAlert: Boolean?) {
        getViewModel().saveClinicalNote(
            isFinal,
            getViewModel().clinicalNote?.clinicalNoteID ?: 0,
            data
        ) {
            if (isShouldAlert == false) {
                return@saveClinicalNote
            }
            var title: String
            var content: String
            if (!isFinal) {
                title = getString(R.string.clinical_note_save_draft_title)
                content = getString(R.string.clinical_note_save_draft_success)
            } else {
                title = getString(R.string.clinical_note_publish_title)
                content = getString(R.string.clinical_note_publish_success)

            }

            DialogFactory.buildCommonAlert(
                context!!,
                title,
                content,
                getString(R.string.dialog_dismiss), object : DialogUtils.ButtonCallback {
                    override fun onButtonClick(di: DialogInterface, which: Int) {
                        popFragment()
                    }

                },
                ContextCompat.getDrawable(context!!, R.drawable.ic_check_success)
            )
                .show()
        }

    }

    private fun setUploadingVisible(visible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.uploadingLayout).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Writes copied text to both the draft and its field. A type matching none of the three copy
     * types is ignored.
     */
    fun onCopyText(type: String, note: String) {
        type.apply {
            if (this == CopyClinicalNoteFragment.getPhysicalExamType()) {
                getViewModel().clinicalNote?.draftData?.physicalExam = note
                requireView().findViewById<EditText>(R.id.facn_edt_physicExam).setText(note)
            } else {
                if (this == CopyClinicalNoteFragment.getHistoryIllnessType()) {
                    getViewModel().clinicalNote?.draftData?.historyIllness = note
                    requireView().findViewById<EditText>(R.id.facn_edt_historyIllness).setText(note)
                } else {
                    if (this == CopyClinicalNoteFragment.getAdditionalNotesType()) {
                        getViewModel().clinicalNote?.draftData?.additionalNote = note
                        requireView().findViewById<EditText>(R.id.facn_edt_additionalNote).setText(note)
                    }
                }
            }
        }


    }

    /**
     * Blocks only when the have-prescription radio is shown and checked while prescriptionID is
     * null or negative; null becomes -1 and fails. When the radio group is hidden, as after a
     * prescription is attached, isShown is false and the check passes.
     */
    private fun validatePrescription(): Boolean {
        val havePrescription = requireView().findViewById<RadioButton>(R.id.facn_rd_havePrescription)
        if (havePrescription.isShown && havePrescription.isChecked) {
            if ((getViewModel().clinicalNote?.draftData?.prescriptionID ?: -1) < 0) {
                DialogFactory.buildCommonAlert(
                    context!!,
                    getString(R.string.common_please_note),
                    getString(R.string.clinical_note_prescription_empty_err),
                    getString(R.string.dialog_dismiss), null,
                    ContextCompat.getDrawable(context!!, R.drawable.ic_info)
                )
                    .show()
                return false
            }
        }

        return true
    }

    /**
     * Handles only the PrescriptionActivity2 request code with RESULT_OK. A missing extra gives 0,
     * and null data gives null. The value is stored, drawn and saved silently, like
     * openPrescriptionPicker does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Prescription result
        when (requestCode) {
            PrescriptionActivity2.requestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = data?.getLongExtra(PrescriptionActivity2.dataKey, 0)
                    getViewModel().clinicalNote?.draftData?.prescriptionID = result
                    populatePrescription()
                    saveDraft(false, false)
                }
            }
        }
    }

    /**
     * The hardware back key takes the same path as the back image.
     */
    override fun onKeyBackPress() {
        confirmBack()
    }

}
