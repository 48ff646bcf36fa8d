/*
 * Shows a patient's guardian profile and offers four ways to contact that guardian. newInstance
 * puts the profile into the argument bundle and sets an optional id on the instance. onViewCreated
 * reads the profile back, fills in the avatar, names and age text, and sends clicks on the four
 * cards to onClick. Voice, video and phone calls go through CallPermissionHelper, which also
 * receives forwarded activity results. Messaging asks PatientProfileViewModel for a conversation
 * and then pushes a ConversationFragment.
 */
package com.zaldezo.provider.mvvm.ui.patient.guardian

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.fragment.home.conversation.ConversationFragment
import com.zaldezo.provider.mvvm.model.patient.BasicProfile
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileViewModel
import com.zaldezo.provider.mvvm.utils.CallPermissionHelper

class GuardianFragment : BaseViewModelFragment<PatientProfileViewModel>(),
        View.OnClickListener
{
    companion object Factory {
        private val ARGUMENT_KEY = "GUARDIAN_INFO"

        val key: String
            get() = ARGUMENT_KEY

        /**
         * The profile travels in the arguments bundle under key. patientId is only stored in the
         * guardianId field, which both in-app call branches of onClick pass on.
         */
        fun newInstance(guardian: BasicProfile, patientId: Long? = null): GuardianFragment {
            val bundle = Bundle()
            val fragment = GuardianFragment()
            bundle.putParcelable(key, guardian)

            fragment.arguments = bundle
            fragment.guardianId = patientId
            return fragment
        }
    }

    private lateinit var mGuardian: BasicProfile
    private lateinit var mContactWithPermission: CallPermissionHelper
    // Stays null when newInstance is called without a patientId, and is passed to initiateCall as
    // it is.
    private var guardianId : Long? = null
    
    override fun getViewModelClass(): Class<PatientProfileViewModel> {
        return PatientProfileViewModel::class.java
    }
    
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guardian, container, false)
    }
    
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no profile argument, an empty BasicProfile is used, so the later reads of
        // its fields still have an object to read.
        mGuardian = arguments?.getParcelable(ARGUMENT_KEY) ?: BasicProfile()

        // The helper is created here, before any click or activity result can reach it. Because
        // the field is lateinit, using it earlier would throw.
        mContactWithPermission = CallPermissionHelper()

        requireView().findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener {
            popFragment()
        }
        requireView().findViewById<TextView>(R.id.lt_tv_title).text =
                getString(R.string.contact_patient_guardian)
        
        requireView().findViewById<CardView>(R.id.fg_send_message).setOnClickListener(
                this)
        requireView().findViewById<CardView>(R.id.fg_voice_call_inapp)
                .setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.fg_voice_call_outapp)
                .setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.fg_video_call).setOnClickListener(
                this)

        // The avatar is circle-cropped, and the default avatar drawable is shown both while
        // loading and when the load fails.
        mGuardian.let { guardianInfo ->
            Glide
                    .with(requireView().findViewById<ImageView>(R.id.fg_imv_avatar))
                    .load(guardianInfo.imageURL)
                    .apply(RequestOptions.circleCropTransform().error(
                            R.drawable.ic_avatar_default).placeholder(
                            R.drawable.ic_avatar_default)).into(
                            requireView().findViewById<ImageView>(
                                    R.id.fg_imv_avatar
                                                                 ))

            requireView().findViewById<TextView>(R.id.fg_tv_guardianName).text =
                    guardianInfo.displayName
            requireView().findViewById<TextView>(R.id.fg_tv_legalName).text =
                    guardianInfo.legalName
            // context!! throws if the fragment is not attached when this runs.
            requireView().findViewById<TextView>(R.id.fg_tv_age).text =
                    guardianInfo.getDobAndGender(context!!)
        }
    }

    override fun onClick(view: View?) {
        // A click is handled only while isHostPaused is true. Otherwise it is ignored.
        if (!isHostPaused)
            return
        when (view?.id) {
            R.id.fg_voice_call_inapp -> {
                // The boolean false selects a voice call, and the video branch below passes true.
                // Both use the same profile and guardianId.
                mContactWithPermission.initiateCall(activity as Activity, mGuardian,
                        false, this, guardianId)
            }
            R.id.fg_video_call -> {
                mContactWithPermission.initiateCall(activity as Activity, mGuardian,
                        true, this, guardianId)
            }
            R.id.fg_voice_call_outapp -> {
                // Dials the guardian's country code and phone number directly, instead of using
                // the initiateCall path.
                mContactWithPermission.callPhone(
                        activity as Activity,
                        mGuardian.phoneCountryCode,
                        mGuardian.phoneNumber)
            }
            R.id.fg_send_message -> {
                // A missing userID is sent as 0. The callback's result may be null, so its
                // conversation can be null when it reaches ConversationFragment.
                viewModel.fetchConversation(UserPreferences.INSTANCE.getUserId(),
                        mGuardian.userID ?: 0)
                {
                    pushFragmentWithDefaults(
                            ConversationFragment.newInstance(
                                    it?.conversation, false))
                }
            }
        }
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each activity result is passed on to the call helper after the base class has handled
        // it.
        mContactWithPermission.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
