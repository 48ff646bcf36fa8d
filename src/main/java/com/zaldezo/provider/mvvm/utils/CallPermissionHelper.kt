/*
 * Runs the permission steps needed before starting an in-app voice or video call, and before
 * dialling a phone number. initiateCall stores the activity, profile, call type, patient id and
 * medication-profile flag in fields, then checks the overlay permission on Android M and above. If
 * overlays are not allowed, the settings screen is opened and the flow waits until the host passes
 * the result to onActivityResult, which reuses the stored fields. Both paths end in
 * requestCallPermissions, which asks Dexter for audio and camera permissions and hands a peer to
 * the call manager singleton; callPhone uses no stored state.
 */
package com.zaldezo.provider.mvvm.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zaldezo.base.util.NetworkUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.analytics.AnalyticsTracker
import com.zaldezo.provider.mvvm.base.BaseActivity
import com.zaldezo.provider.mvvm.model.patient.BasicProfile
import com.zaldezo.provider.util.CommonUtils
import com.zaldezo.provider.util.PermissionUtils
import com.zaldezo.provider.webrtc.jio.JioPeerInfo
import com.zaldezo.provider.webrtc.jio.JioPhoneCallManager
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import timber.log.Timber

class CallPermissionHelper() {
    /**
     * Set by initiateCall; onActivityResult reads these lateinit fields, so calling it before any
     * initiateCall throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity
    lateinit var mBasicProfile: BasicProfile
    private var video: Boolean = false
    var patientId: Long? = null
        private set
    var showMedicationProfile: Boolean? = false
        private set

    companion object {
        /**
         * Request code for the overlay settings screen; onActivityResult acts only on results that
         * carry it.
         */
        val overlayRequestCode = 1001
    }

    fun initiateCall(
        activity: Activity, basicProfile: BasicProfile, video: Boolean,
        fragment: Fragment? = null,patientId:Long? = null,showMedicationProfile:Boolean?=false) {
        this.mActivity = activity
        this.mBasicProfile = basicProfile
        this.video = video
        this.patientId = patientId
        this.showMedicationProfile = showMedicationProfile
        PermissionUtils.requestPermissions(activity, Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The settings screen opens only when both the permission check and
                // canDrawOverlays fail; below M the overlay step is skipped.
                if (ContextCompat.checkSelfPermission(
                        this.mActivity,
                        android.Manifest.permission.SYSTEM_ALERT_WINDOW
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (!Settings.canDrawOverlays(this.mActivity)) //Android M Or Over
                    {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())
                        )
                        // A given fragment receives the result instead of the activity, so
                        // whichever one started the screen must forward onActivityResult here; the
                        // return halts the call flow until then.
                        fragment?.startActivityForResult(intent, overlayRequestCode)
                        ?: activity.startActivityForResult(intent, overlayRequestCode)
                        return@Runnable
                    }
                }
            }
            requestCallPermissions(activity, basicProfile, video)
        })
    }

    private fun requestCallPermissions(
        activity: Activity,
        basicProfile: BasicProfile,
        video: Boolean
    ) {
        // All three permissions are requested for voice calls too, and the call starts only when
        // every one is granted.
        Dexter.withActivity(activity)
            .withPermissions(
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        Timber.d("performCall(): DEBUG_WebRTC")
                        // A null userID becomes 0, and the name is the first and last name joined
                        // by a space.
                        val peer = JioPeerInfo(
                            basicProfile.userID ?: 0,
                            "${basicProfile.firstName} ${basicProfile.lastName}",
                            basicProfile.imageURL
                        )
                        peer.isShowMedicationProfile = showMedicationProfile ?: false
                        // Connectivity is checked only after permissions are granted; without a
                        // network an OK dialog is shown and no call starts.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            Timber.d("performCall(): DEBUG_WebRTC hasConnection")
                            if (video) {
                                val peerManager = JioPhoneCallManager.getInstance()
                                // patientId comes from the field set by initiateCall, with null
                                // sent as 0; the other arguments are the same constants for both
                                // call types.
                                peerManager.startVideoCallWithPeer(peer, 0, 0.0, "",patientId ?: 0,"full")
                            } else {
                                val peerManager = JioPhoneCallManager.getInstance()
                                peerManager.startVoiceCallWithPeer(peer, 0, 0.0, "",patientId ?: 0,"full")
                            }
                        } else {
                            DialogUtils.createSimpleOkStringAlert(
                                activity,
                                activity.getString(R.string.error_message_network)
                            ).show()
                        }

                    }
                    // Checked apart from the grant branch, so a request where a permission was
                    // permanently denied ends with only this toast.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        Toast.makeText(activity, ResourceHelper.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    // Goes straight on to the system dialog without showing any rationale.
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener(PermissionRequestErrorListener {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.not_grant_permission),
                    Toast.LENGTH_SHORT
                ).show()
            })
            .onSameThread()
            .check()
        // Logged as soon as check() returns, without waiting for the result and under the same
        // event name for voice calls; the cast throws ClassCastException if the activity is not a
        // BaseActivity.
        AnalyticsTracker.instance.logEvent(activity as BaseActivity, "Video_Call_Patient", null, null)
    }

    fun callPhone(activity: Activity, dialCode: String?, phoneNumber: String?) {
        Dexter.withActivity(activity)
            .withPermissions(android.Manifest.permission.CALL_PHONE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // With a dial code the number becomes "+", the code, then the number,
                            // e.g. code "1" and number "5550100" give "+15550100"; with a null
                            // code the number is dialled as given.
                            CommonUtils.callPhone(activity, if (dialCode == null) phoneNumber.orEmpty() else "+$dialCode$phoneNumber")
                        } else {
                            DialogUtils.createSimpleOkStringAlert(activity,activity.getString(R.string.patient_have_no_phone_number)).show()
                        }
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        Toast.makeText(activity, ResourceHelper.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .withErrorListener(PermissionRequestErrorListener {
                Toast.makeText(activity, activity.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
            })
            .onSameThread()
            .check()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == overlayRequestCode)
        {
            // Repeats the check from initiateCall: if overlays are still not allowed the flow ends
            // with a toast, otherwise it resumes with the stored activity, profile and call type.
            if(ContextCompat.checkSelfPermission(mActivity,android.Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED)
            {
                if (!Settings.canDrawOverlays(mActivity))
                {
                    Toast.makeText(mActivity, ResourceHelper.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            requestCallPermissions(mActivity,mBasicProfile,video)
        }
    }
}
