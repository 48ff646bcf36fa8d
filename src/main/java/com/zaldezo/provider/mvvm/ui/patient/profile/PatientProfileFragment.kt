/*
 * Shows one patient's profile screen, with a header, contact cards and a menu of patient records,
 * all drawn from a profile summary that the view model fetches each time the fragment starts.
 * onViewCreated wires the listeners that never change. The fetch callback then attaches the
 * contact-card listeners, fills the header and rebuilds the menu. Menu rows report to
 * onMenuActionCallback and cards to onClick, and both read viewModel.profileSummary to push
 * another fragment or open a dialog. Blood type and legal name edits write into that cached
 * summary, so later checks and screens see the new values without a reload.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zaldezo.provider.R
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment
import com.zaldezo.provider.fragment.home.patient.document.DocumentImageFragment2
import com.zaldezo.provider.fragment.home.patient.info.PatientProfileInfoFragment
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.mvvm.analytics.AnalyticsTracker
import com.zaldezo.provider.mvvm.base.BaseActivity
import com.zaldezo.provider.mvvm.base.HomeActivity2
import com.zaldezo.provider.mvvm.model.patient.BloodType
import com.zaldezo.provider.mvvm.model.patient.ProfileMenuItem
import com.zaldezo.provider.fragment.home.patient.billing.BillingHistoryFragment
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.FragmentNavigationKt
import com.zaldezo.provider.mvvm.ui.clinical_note.AddClinicalNoteScreenFactory
import com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list.ClinicalNoteListFragment
import com.zaldezo.provider.mvvm.ui.patient.BloodTypeDialog
import com.zaldezo.provider.mvvm.ui.patient.appointment.AppointmentListFragment
import com.zaldezo.provider.mvvm.ui.patient.contact.ContactDialogFragment
import com.zaldezo.provider.mvvm.ui.patient.guardian.GuardianFragment
import com.zaldezo.provider.mvvm.ui.patient.medicaltestresult.MedicalTestResultListFragment
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionHistoryFragment
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionHelper
import com.zaldezo.provider.util.DateFormats
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment
import com.mindorks.placeholderview.PlaceHolderView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.TimeZone

/**
 * Implements View.OnClickListener so the four contact cards can share one onClick, which tells
 * them apart by view id.
 */
class PatientProfileFragment : BaseViewModelFragment<PatientProfileViewModel>(),
    View.OnClickListener {

    /**
     * The patient whose profile is shown, used for the fetch, the blood type dialog and several
     * pushed screens; it stays 0 unless newInstance sets it.
     */
    private var patientId: Long = 0L
    /**
     * Only isUpdateMode reads this, where 13 or 22 switches the back icon, and it is passed on to
     * ContactDialogFragment; -1 matches neither value.
     */
    private var profileType: Int = -1

    companion object {
        /**
         * Both values are stored in fields and not in the arguments Bundle, which is left empty.
         */
        fun newInstance(patientId: Long, profileType: Int = -1): PatientProfileFragment {
            return PatientProfileFragment().apply {
                arguments = Bundle()
                this.patientId = patientId
                this.profileType = profileType
            }
        }
    }

    /** Opens the profile from other screens, a call and a push: the patient's user id and where it was opened from. */
    object PatientProfileStarter {
        @JvmStatic
        fun newInstance(patientId: Long, profileType: Int): PatientProfileFragment = Companion.newInstance(patientId, profileType)

        @JvmStatic
        fun newScreen(patientId: Long, profileType: Int): PatientProfileFragment = Companion.newInstance(patientId, profileType)
    }

    /**
     * Tells BaseViewModelFragment which view model class backs the viewModel this screen reads
     * throughout.
     */
    override fun getViewModelClass(): Class<PatientProfileViewModel> = PatientProfileViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_patient_profile, container, false)
    }

    /**
     * Only listeners that don't depend on loaded data are set here; the contact cards get theirs
     * once the summary arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
    }

    /**
     * Sends the signed-in user's id, today's date string from DateFormats, the patient id and the
     * device time zone id. The callback may receive a null summary, so every read below uses safe
     * calls. Because onStart calls this on every start, the callback must be able to run more than
     * once on the same view.
     */
    fun loadPatientProfile() {
        val userId = UserPreferences.INSTANCE.getUserId()
        val date = DateFormats.getCurrentDateStringByAPI()

        viewModel.fetchProfileSummary(userId, date, patientId, TimeZone.getDefault().id) { profileSummary ->
            populateMenu()
            // The cards get their listeners only inside this callback, so they ignore taps until
            // the first fetch returns.
            requireView().findViewById<CardView>(R.id.fpp_cv_patientInfo).setOnClickListener(this);
            requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian).setOnClickListener(this);
            requireView().findViewById<CardView>(R.id.fpp_cv_contactChat).setOnClickListener(this);
            requireView().findViewById<CardView>(R.id.fpp_cv_contactCall).setOnClickListener(this);

            // Example: a dependent shows only the guardian card. A non-dependent, or a null
            // summary, shows call and chat and hides the guardian card.
            if (profileSummary?.dependent == true) {
                requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.fpp_cv_contactCall).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.fpp_cv_contactChat).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.fpp_cv_contactGuardian).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.fpp_cv_contactCall).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.fpp_cv_contactChat).visibility = View.VISIBLE
            }

            // A null summary or an empty subscription result hides the premium badge.
            if (profileSummary?.hasSubscriptionInfos() == true) {
                requireView().findViewById<ImageView>(R.id.fppPremiumIv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.fppPremiumIv).visibility = View.GONE
            }

            // The same default avatar is used while the image loads and when it fails.
            val request = RequestOptions.circleCropTransform()
                .error(R.drawable.ic_avatar_default)
                .placeholder(R.drawable.ic_avatar_default)

            // With no basicProfile the whole header block is skipped, so avatar, name, blood type
            // and age keep whatever they showed before.
            profileSummary?.basicProfile?.let { basicProfile ->
                Glide.with(requireView().findViewById<CircleImageView>(R.id.fppAvatarIv)).load(basicProfile.imageURL).apply(request).into(requireView().findViewById<CircleImageView>(R.id.fppAvatarIv))
                // A null blood type shows the not_updated_yet text; otherwise the enum constant's
                // name is shown.
                basicProfile.bloodType?.let {
                    requireView().findViewById<TextView>(R.id.fppBloodTypeTv).text = it.name
                } ?: requireView().findViewById<TextView>(R.id.fppBloodTypeTv).run { setText(R.string.not_updated_yet) }
                requireView().findViewById<TextView>(R.id.fppPatientNameTv).text = basicProfile.displayName

                // A legal name that is null or "" both show the not_updated_yet text.
                if (basicProfile.legalName.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.fpp_tv_legalName).run { setText(R.string.not_updated_yet) }
                } else {
                    requireView().findViewById<TextView>(R.id.fpp_tv_legalName).text = basicProfile.legalName
                }

                requireView().findViewById<TextView>(R.id.fpp_tv_age).text = basicProfile.getAgeAndGender(requireContext())

            }
        }
    }

    /**
     * Reloading on every start refreshes the screen when the user returns from a pushed fragment.
     */
    override fun onStart() {
        super.onStart()

        loadPatientProfile()
    }

    /**
     * Needs the inflated view, so it runs from onViewCreated and not before.
     */
    private fun setupClickListeners() {
        requireView().findViewById<ImageButton>(R.id.fpp_btnBack).setOnClickListener {
            popFragment()
        }

        requireView().findViewById<View>(R.id.fpp_cv_blood).setOnClickListener {
            // A tap before the summary has loaded does nothing. The current blood type code is
            // handed to the dialog as the preselected value.
            viewModel.profileSummary?.basicProfile?.let { basicProfile ->
                val selectedBloodType = basicProfile.bloodType?.code
                // Both branches pass the dialog's result through unchanged, so null clears the
                // label and a value updates both the label and the cache.
                BloodTypeDialog.Companion(null).newInstance(patientId, selectedBloodType) { bloodType ->
                    bloodType?.let {
                        updateBloodType(it)
                    } ?: run {
                        updateBloodType(null)
                    }
                }.show(childFragmentManager, "BloodType")
            }
        }

        requireView().findViewById<View>(R.id.fpp_cv_legalName).setOnClickListener {
            // A null request code means no follow-up action runs after the name is saved.
            showUpdateLegalNameDialog(null)
        }

        // In update mode the back button only changes its icon to a close icon; a tap still pops
        // the fragment.
        if (this.isUpdateMode()) {
            requireView().findViewById<ImageButton>(R.id.fpp_btnBack)
                .setImageResource(R.drawable.ic_update_close)
        }
    }

    /**
     * The dialog is prefilled with the cached legal name. On save the update goes to the view
     * model with the patient's userID, or 0 if not loaded, and its completion callback is empty.
     * The cache and label change right away instead. requestCode chooses the follow-up:
     * menu_prescription opens the prescription picker, menu_clinical_notes opens a new clinical
     * note, and null or any other value does nothing.
     */
    private fun showUpdateLegalNameDialog(requestCode: Int?) {
        UpdateLegalNameDialog.Companion.create(true, viewModel.profileSummary?.basicProfile?.legalName) {
            viewModel.updateLegalName(viewModel.profileSummary?.basicProfile?.userID ?: 0, it) { }
            // The cached name must change here because the legal-name checks in
            // onMenuActionCallback and the name passed by openPrescription both read it.
            this.viewModel.profileSummary?.basicProfile?.legalName = it
            requireView().findViewById<TextView>(R.id.fpp_tv_legalName).text = it

            when (requestCode) {
                R.id.menu_prescription -> {
                    openPrescription()
                }
                R.id.menu_clinical_notes -> {
                    openClinicalNotes()
                }
            }
        }.show(childFragmentManager, "Dialog Update Legal Name")
    }

    fun isUpdateMode(): Boolean {
        return profileType == 13 || profileType == 22
    }

    /**
     * With null, only the label changes and the cached bloodType keeps its old value; a non-null
     * type updates both.
     */
    private fun updateBloodType(bloodType: BloodType?) {
        if (bloodType == null) {
            requireView().findViewById<TextView>(R.id.fppBloodTypeTv).run { setText(R.string.not_updated_yet) }
        } else {
            requireView().findViewById<TextView>(R.id.fppBloodTypeTv).text = bloodType.name
            this.viewModel.profileSummary?.basicProfile?.bloodType = bloodType
        }
    }

    private fun openPrescription() {
        // Casts the host to HomeActivity2, so this throws ClassCastException under any other
        // activity.
        val baseActivity = (activity as HomeActivity2)
        // If the summary isn't loaded, the picker gets user id 0 and an empty name.
        val patientUserId = viewModel.profileSummary?.basicProfile?.userID ?: 0
        val patientName = viewModel.profileSummary?.basicProfile?.legalName ?: ""
        PrescriptionHelper.openMethodPicker(baseActivity, patientUserId, patientName)
    }

    /**
     * Dispatches on the tapped row's menu id. For prescription and clinical notes the event
     * subtype matters: ClickEvent opens the history or list screen, and ActionClickEvent starts a
     * new entry, but only after a legal name exists.
     */
    private fun onMenuActionCallback(event: PatientProfileEvent) {
        // Menu actions run only when isHostPaused returns true and the profile has loaded;
        // otherwise the tap is dropped.
        if (isHostPaused) {
            // Taps that come before the summary has loaded fall through with no effect.
            viewModel.profileSummary?.also { patientProfile ->
                when (event.profileMenuItem.id) {
                    R.id.menu_document -> {
                        // Each analytics call casts the host to BaseActivity, so this menu needs a
                        // BaseActivity host.
                        AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Document_Image")

                        val fragment = DocumentImageFragment2.newInstance(true, patientId, -1, null)
                        pushFragmentWithDefaults(fragment)
                    }

                    R.id.menu_appointments -> {
                        AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Appointment")
                        pushFragmentWithDefaults(AppointmentListFragment.Companion(null).newInstance(patientProfile))
                    }

                    R.id.menu_vital -> {
                        AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Vital")
                        pushFragmentWithDefaults(VitalsFragment.newInstance(viewModel.profileSummary))
                    }

                    R.id.menu_clinical_notes -> {
                        if (event is PatientProfileEvent.ClickEvent) {
                            AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Clinical_Note")

                            pushFragmentWithDefaults(ClinicalNoteListFragment.newInstance(patientProfile.basicProfile?.userID))
                        }

                        // Example: with a null or empty legal name, the action opens a confirm
                        // dialog carrying menu_clinical_notes. Confirm opens the name dialog, and
                        // saving a name then calls openClinicalNotes.
                        if (event is PatientProfileEvent.ActionClickEvent) {
                            if (viewModel.profileSummary?.basicProfile?.legalName.isNullOrEmpty()) {
                                showAddLegalNameDialog(getString(R.string.clinical_note_update_legal_name), event.profileMenuItem.id)
                            } else {
                                openClinicalNotes()
                            }
                        }
                    }

                    R.id.menu_prescription -> {
                        if (event is PatientProfileEvent.ClickEvent) {
                            AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Medication")

                            pushFragmentWithDefaults(PrescriptionHistoryFragment.newInstance(patientId, patientProfile))
                        }
                        // Same legal-name gate as clinical notes, but with the prescription
                        // message, and after a save it resumes with openPrescription.
                        if (event is PatientProfileEvent.ActionClickEvent) {
                            if (viewModel.profileSummary?.basicProfile?.legalName.isNullOrEmpty()) {
                                showAddLegalNameDialog(getString(R.string.prescription_update_legal_name), event.profileMenuItem.id)
                            } else {
                                openPrescription()
                            }
                        }
                    }

                    R.id.menu_medical_test_results -> {

                        AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "View_Patient_Lab_Result")

                        pushFragmentWithDefaults(MedicalTestResultListFragment.Companion(null).newInstance(patientProfile.basicProfile?.userID))
                    }

                    // The legal name passed to billing may be null, and this path logs no
                    // analytics event.
                    R.id.menu_billing_history -> pushFragmentWithDefaults(BillingHistoryFragment.newInstance(patientId, patientProfile.basicProfile?.legalName))

                    R.id.menu_plans -> {
                        // Navigates only when subscriptionInfos is non-null, and a null dependent
                        // flag counts as false.
                        patientProfile.subscriptionInfos?.let {
                            FragmentNavigationKt.goToHealthPlan(this, patientId, patientProfile.subscriptionInfos, patientProfile.dependent ?: false)
                        }
                    }
                    else -> {
                        // Reached for any row id this when doesn't list, which populateMenu never
                        // adds.
                        timber.log.Timber.e("ERROR onMenuActionCallback: unexpected item clicked, id: " + event.profileMenuItem.id)
                    }
                }
            }
        }
    }

    /**
     * The confirm dialog uses the given message, with update and no buttons. Confirm opens the
     * legal-name dialog with the same request code, and cancel does nothing, so the original
     * action is dropped.
     */
    private fun showAddLegalNameDialog(content: String, requestCode: Int?) {
        val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
            true, getString(R.string.common_please_note),
            content, ContextCompat.getDrawable(requireContext(), R.drawable.ic_info), getString(R.string.common_update), getString(R.string.dialog_no))

        dialog.setClickListener(object : CommonConfirmDialogFragment.OnConfirmClickListener {
            override fun onConfirm() {
                showUpdateLegalNameDialog(requestCode)
            }

            override fun onCancel() {

            }
        })

        dialog.show(childFragmentManager, "Add Legal Name")
    }

    private fun populateMenu() {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        requireView().findViewById<PlaceHolderView>(R.id.fppMenuList).removeAllViews()
        val menuList = requireView().findViewById<PlaceHolderView>(R.id.fppMenuList)
        // Item decorations stay on the RecyclerView when its views are removed, so the count check
        // adds the divider only once across reloads.
        if (menuList.itemDecorationCount == 0) menuList.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(menuList.context)
            .colorResId(com.zaldezo.provider.R.color.divider_gray)
            .build())

        viewModel.profileSummary?.let {
            // The plans row needs a non-empty subscription list and hasSubscriptionInfos() to both
            // be true; with it the menu has 8 rows, without it 7.
            if (!it.subscriptionInfos.isNullOrEmpty() && it.hasSubscriptionInfos()) {
                menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_plans, R.drawable.ic_care_plan, R.string.patient_plans, null), this::onMenuActionCallback))
            }
        }

        // Non-nurses get a prescribe action label on the prescription row, while nurses get the
        // same row with a null action label.
        if (!UserPreferences.INSTANCE.isNurse()) {
            menuList.addView(
                PatientProfileItemView(
                    ProfileMenuItem(
                        R.id.menu_prescription,
                        R.drawable.ic_prescription,
                        R.string.patient_prescription,
                        R.string.fragment_patient_profile_prescripe_button),
                    this::onMenuActionCallback))
        } else {
            menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_prescription, R.drawable.ic_prescription, R.string.patient_prescription, null), this::onMenuActionCallback))
        }

        // Every user role gets the add-new action on the clinical notes row.
        menuList.addView(
            PatientProfileItemView(
                ProfileMenuItem(
                    R.id.menu_clinical_notes, R.drawable.ic_clinical_notes,
                    R.string.patient_clinical_notes,
                    R.string.common_add_new),
                this::onMenuActionCallback))

        menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_medical_test_results, R.drawable.ic_medical_test_results, R.string.patient_medical_test_results, null), this::onMenuActionCallback))
        menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_appointments, R.drawable.ic_appointment, R.string.patient_appointments, null), this::onMenuActionCallback))
        menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_document, R.drawable.ic_document, R.string.frag_documents_images_text, null), this::onMenuActionCallback))
        menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_vital, R.drawable.ic_vital, R.string.fragment_patient_profile_tracking_title, null), this::onMenuActionCallback))
        menuList.addView(PatientProfileItemView(ProfileMenuItem(R.id.menu_billing_history, R.drawable.ic_cash_dollar, R.string.patient_profile_billing_history, null), this::onMenuActionCallback))
    }

    /**
     * Opens the add-note screen for the patient's userID, or 0 if not loaded, and logs the
     * analytics event after the push.
     */
    fun openClinicalNotes() {
        pushFragmentWithDefaults(
            AddClinicalNoteScreenFactory.factory.create(activity, null, viewModel.profileSummary?.basicProfile?.userID
                ?: 0L))
        AnalyticsTracker.instance.logActivityEvent(activity as BaseActivity, "Add_Clinical_Note")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // The cards follow the same isHostPaused gate as the menu rows.
        if (isHostPaused) {
            when (v?.id) {
                R.id.fpp_cv_patientInfo -> {
                    val fragment = PatientProfileInfoFragment.newInstance(viewModel.profileSummary)
                    pushFragmentWithDefaults(fragment)
                }

                R.id.fpp_cv_contactGuardian -> {
                    // A tap does nothing when the summary has no guardian.
                    viewModel.profileSummary?.guardian?.let {
                        val fragment = GuardianFragment.newInstance(it)
                        pushFragmentWithDefaults(fragment)
                    }
                }

                R.id.fpp_cv_contactCall -> {
                    viewModel.profileSummary?.let { profile ->
                        val dialog = ContactDialogFragment.newInstance(profile, patientId, profileType)
                        dialog.show(childFragmentManager, ContactDialogFragment.getTag())
                    }
                }

                R.id.fpp_cv_contactChat -> {
                    // The chat goes to the patient by default. Example: a dependent with a
                    // guardian chats with the guardian's userID; a dependent without one keeps the
                    // patient's id. If both ids are missing, 0 is sent.
                    var otherUserID = viewModel.profileSummary?.basicProfile?.userID
                    if (viewModel.profileSummary?.dependent == true && viewModel.profileSummary?.guardian != null) {
                        otherUserID = viewModel.profileSummary?.guardian?.userID
                    }

                    // The conversation in the result may be null and is passed to
                    // ConversationFragment as it comes.
                    this.viewModel.fetchConversation(UserPreferences.INSTANCE.getUserId(), otherUserID ?: 0L) {
                        Log.d("check", "getConversationIDWithUserID")
                        val fragment = ConversationFragment.newInstance(it?.conversation, false)
                        pushFragmentWithDefaults(fragment)
                    }
                }
            }
        }
    }
}
