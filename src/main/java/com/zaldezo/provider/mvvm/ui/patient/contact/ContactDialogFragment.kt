/*
 * Shows a full-screen contact dialog for one patient, with buttons for an in-app voice call, an
 * in-app video call, a dialed phone call and closing. newInstance fills the patient summary, id,
 * listener, request code and peer id before the view exists. onViewCreated then wires the buttons
 * and, for a dependent, retitles the dialog to name the guardian. Call buttons hand off to
 * PatientCallPermissions, and the fragment forwards permission and activity results back to it. A
 * dependent is reached through the guardian's phone number, user id, name and image rather than
 * the patient's own.
 */
package com.zaldezo.provider.mvvm.ui.patient.contact

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.zaldezo.base.util.NetworkUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.analytics.AnalyticsTracker
import com.zaldezo.provider.mvvm.base.BaseActivity
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment
import com.zaldezo.provider.mvvm.ui.showAlert
import com.zaldezo.provider.util.CommonUtils
import com.zaldezo.provider.util.PermissionUtils
import com.zaldezo.provider.webrtc.jio.JioPeerInfo
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager
import timber.log.Timber
import permissions.dispatcher.PermissionRequest

class ContactDialogFragment : MarketingDialogFragment() {

    interface OnSendMessageListener {
        fun onSendMessage()
    }

    /**
     * Notified only after the dialog has been dismissed by the send-message button.
     */
    var listener : OnSendMessageListener? = null

    var summary: PatientProfileSummary? = null
    private var patientId = 0L
    /**
     * Starts at 0, but newInstance assigns its own default of null; performCall2 turns null into 0
     * before it reaches the call manager.
     */
    private var peerId: Long? = 0
    var showMedicationProfile = false

    private var requestCode = 0


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This runs in onCreateDialog, before any content view is set, because a window feature
        // cannot be requested after content is added. The transparent background leaves the layout
        // to draw its own frame.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists, so the dialog fills the screen instead
        // of wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismisses first, then notifies the listener.
        requireView().findViewById<View>(R.id.dfc_send_message).setOnClickListener {
            dismiss()
            listener?.onSendMessage()
        }
        requireView().findViewById<View>(R.id.dfc_voice_call_inapp).setOnClickListener {
            startVideoCall(false)
        }
        requireView().findViewById<View>(R.id.dfc_voice_call_outapp).setOnClickListener {
            dialPatient()
        }
        requireView().findViewById<View>(R.id.dfc_video_call).setOnClickListener {
            startVideoCall(true)
        }
        requireView().findViewById<View>(R.id.dfc_iv_close).setOnClickListener { dismiss() }

        // hide
        requireView().findViewById<View>(R.id.dfc_send_message).visibility = View.GONE
        requireView().findViewById<View>(R.id.dfc_line_or1).visibility = View.GONE

        // A null summary counts as not dependent, so the guardian line is hidden.
        if (summary?.dependent ?: false) {
            requireView().findViewById<TextView>(R.id.dfc_dialog_title).text = getString(R.string.contact_guardian)
            requireView().findViewById<TextView>(R.id.dfc_dialog_guardian).text = "${summary?.guardian?.firstName} ${summary?.guardian?.lastName}"
        } else {
            requireView().findViewById<TextView>(R.id.dfc_dialog_guardian).visibility = View.GONE
        }
    }

    private fun startVideoCall(isVideo: Boolean) {
        Timber.d("onClick(): DEBUG_WebRTC call video clicked")
        // Network is checked before any permission request; when offline, only an alert appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Inside the Runnable, the overlay permission step starts and the analytics event is
            // logged. The same Video_Call_Patient event is used for voice calls too, because
            // isVideo is not checked.
            PermissionUtils.requestPermissions(activity as Activity, Runnable {
                PatientCallPermissions.systemAlertWindowWithPermissionCheck(this@ContactDialogFragment, isVideo)
                AnalyticsTracker.instance.logEvent(activity as BaseActivity, "Video_Call_Patient", null, null)
            })
        } else {
            showErrorMessage(getString(R.string.error_message_network))
        }
    }

    private fun dialPatient() {
        // Starts from the patient's own numbers. They are replaced only when the patient is a
        // dependent with a non-null guardian, so a dependent without a guardian is dialed on their
        // own number.
        var countryCode = summary?.basicProfile?.phoneCountryCode
        var phoneNum = summary?.basicProfile?.phoneNumber
        // A dependent is reached through the guardian's phone
        if (summary?.dependent == true) {
            if (summary?.guardian != null) {
                countryCode = summary?.guardian?.phoneCountryCode
                phoneNum = summary?.guardian?.phoneNumber
            }
        }
        PatientCallPermissions.cellularCallWithPermissionCheck(this@ContactDialogFragment, countryCode, phoneNum)
    }

    private fun showErrorMessage(error: String) {
        (activity as BaseActivity).showAlert(error)
    }

    fun callPhone(countryCode: String?, num: String?) {
        // TextUtils.isEmpty is true for both null and "", and either case shows the no-phone alert
        // while the dialog stays open.
        if (!TextUtils.isEmpty(num)) {
            // With countryCode "1" and num "5551234", the dialed string is "+15551234". A null or
            // empty code dials the number alone.
            CommonUtils.callPhone(activity, if (countryCode.isNullOrEmpty()) "$num" else "+$countryCode$num")
            dismiss()
        } else {
            showErrorMessage(getString(R.string.patient_have_no_phone_number))
        }
    }

    /**
     * Each rationale callback proceeds at once, without showing any explanation.
     */
    fun showCallPermissionRationale(req: PermissionRequest) {
        req.proceed()
    }

    fun onCallPermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    fun onStoragePermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    fun performCall2(isVideo: Boolean) {
        Timber.d("performCall(): DEBUG_WebRTC")
        // For a dependent, the peer is the guardian: userID (0 when missing), "firstName lastName"
        // and the guardian's image. Otherwise it is patientId with the profile's display name and
        // image. legalName always comes from the patient's basic profile.
        val info = if (summary?.dependent == true) JioPeerInfo(summary?.guardian?.userID ?: 0, summary?.guardian?.firstName + " " + summary?.guardian?.lastName, summary?.guardian?.imageURL) else JioPeerInfo(patientId, summary?.basicProfile?.displayName, summary?.basicProfile?.imageURL)
        info.isShowMedicationProfile = showMedicationProfile
        info.legalName = summary?.basicProfile?.legalName
        if (NetworkUtils.isNetworkAvailable(context)) {
            Timber.d("performCall(): DEBUG_WebRTC hasConnection")
            // The two branches pass identical arguments and differ only in the call type.
            if (isVideo) JioPhoneCallManager.getInstance().startVideoCallWithPeer(info, 0, 0.0, "", peerId ?: 0, "full") else JioPhoneCallManager.getInstance().startVoiceCallWithPeer(info, 0, 0.0, "", peerId ?: 0, "full")
        } else {
            showErrorMessage(getString(R.string.error_message_network))
        }
        // Dismisses whether or not the call started, so the offline alert is shown over the
        // activity after the dialog closes.
        dismiss()
    }

    fun requestSystemAlertWindow(isVideo: Boolean) {
        Timber.d("systemAlertWindow(): DEBUG_WebRTC")
        PatientCallPermissions.performCallWithPermissionCheck(this@ContactDialogFragment, isVideo)
    }

    fun showAudioPermissionRationale(req: PermissionRequest) {
        req.proceed()
    }

    fun onAudioPermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    fun onOverlayPermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    fun showCameraPermissionRationale(req: PermissionRequest) {
        req.proceed()
    }

    fun onLocationPermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    fun onCameraPermissionDenied() {
        Toast.makeText(context, getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
    }

    /**
     * Hands grantResults and this fragment to PatientCallPermissions; the permissions array itself
     * is not passed on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PatientCallPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is forwarded; resultCode and data are not.
        PatientCallPermissions.onActivityResult(this, requestCode)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private val TAG = "ContactDialogFragment"

        /**
         * Lets callers read TAG without an instance, as ContactDialogFragment.getTag().
         */
        fun getTag() = TAG

        /**
         * Assigns the fields directly on the new instance rather than through an arguments bundle.
         * peerId defaults to null here, replacing the field's initial 0.
         */
        fun newInstance(summary: PatientProfileSummary?, patientId: Long, requestCode: Int, listener: OnSendMessageListener?=null, peerId: Long?=null) = ContactDialogFragment().apply {
            this.summary = summary
            this.patientId = patientId
            this.listener = listener
            this.requestCode = requestCode
            this.peerId = peerId
        }
    }
}
