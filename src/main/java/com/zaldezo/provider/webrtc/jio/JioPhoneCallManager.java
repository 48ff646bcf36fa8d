/*
 * Keeps at most one live WebRTC call session and drives it through its whole life: outgoing video
 * and voice calls, accepted incoming calls, cancellations, appointment-end notices and the
 * session's own callbacks. Each start path does the same steps in turn. It checks that no session
 * is live and that the microphone can be opened, then builds a JioCallInfo and wraps it in a
 * JioCallSession stored as currentSession. It then shows a VideoCallPopup, hands the popup's EGL
 * base to the session, and starts or accepts the call. Incoming-call pushes fetch caller info and
 * call info in parallel, then appointment detail, before ringing or auto-accepting. The fields
 * currentSession, loadingCallInfoID, isCallCancel, cancelledCallIDs and autoAccept are shared
 * between notification handling, the async continuations and the session callbacks.
 */
package com.zaldezo.provider.webrtc.jio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity.HomeActivity;
import com.zaldezo.provider.activity2.ActivityRegistry;
import com.zaldezo.provider.activity2.BaseOldActivity;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.fragment.home.call.CallDisconnectedFragment;
import com.zaldezo.provider.fragment.home.call.IncomingCallFragment;
import com.zaldezo.provider.fragment.home.videocall.VideoCallPopup;
import com.zaldezo.provider.fragment.home.patient.appointment.AppointmentDetailFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.base.HomeActivity2;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.UpdateStatusRequest;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;
import com.zaldezo.provider.service.ApiClient;

import debug.log.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the session callback interface because every JioCallSession created here is given
 * this manager as its callback, so end, error and disconnect events from any session come back to
 * the methods below.
 */
public class JioPhoneCallManager implements JioCallSessionCallBack {

    /**
     * Tag used for the Log.d messages written by this class.
     */
    public static final String TAG = JioPhoneCallManager.class.getSimpleName();

    /**
     * Created by the first call to getInstance and reused after that.
     */
    static JioPhoneCallManager instance;
    /**
     * Reset to false by every calling notification and set to true by a cancel that names the call
     * whose details are still loading. When it is true the loaded call is neither rung nor
     * accepted.
     */
    private boolean isCallCancel;
    /**
     * Ids cancelled while their details were loading. The continuation removes the id as it tests
     * for it, so each cancel blocks exactly one ring for that id.
     */
    private final Set<Long> cancelledCallIDs = new HashSet<Long>();
    /**
     * Reset at the start of every notification. It becomes true when a new call arrives while the
     * live session is already disconnected or hung up, so the new call is accepted straight away
     * instead of ringing.
     */
    boolean autoAccept = false;


    public static JioPhoneCallManager getInstance() {
        if (instance == null) {
            instance = new JioPhoneCallManager();
        }
        return instance;
    }

    public JioCallSession getCurrentSession() {
        return currentSession;
    }

    /**
     * Storing a non-null session here makes every start method return without doing anything until
     * the session is cleared again.
     */
    public void setCurrentSession(JioCallSession currentSession) {
        this.currentSession = currentSession;
    }

    /**
     * Non-null while a call is in progress. Cleared by onCallSessionEnd, onCallSessionError,
     * onCallSessionDisable, disconnectCall, the reconnect methods and a failed endAppointment.
     */
    JioCallSession currentSession;
    /**
     * Source peer for outgoing calls and destination peer for accepted ones. Set by registerPeer
     * and cleared by unregister.
     */
    JioPeerInfo localPeer;
    /**
     * Keys read from the push extras Bundle. The call id and the appointment id arrive as strings
     * and are parsed with Long.parseLong.
     */
    public static final String MESSAGING_CALL_ID = "messagingCallID";
    public static final String TYPE = "type";
    public static final String APPOINTMENT_ID = "appointmentID";
    /**
     * Messaging call id whose caller and call details are being fetched, or 0 when none is
     * loading. Duplicate pushes and cancels are matched against it.
     */
    long loadingCallInfoID;
    /**
     * Values of the TYPE extra that handleCallNotification recognises. Any other value makes it
     * return false.
     */
    public static final String WEBRTC_CALLING_TYPE = "WEBRTC_CALLING";
    static final String WEBRTC_CALL_CANCEL_TYPE = "WEBRTC_CALL_CANCEL";
    static final String APPOINTMENT_END = "APPOINTMENT_END";


    /**
     * Sets the local peer used by every call built after this point.
     */
    public void registerPeer(JioPeerInfo info) {
        localPeer = info;
    }

    public void unregister() {
        localPeer = null;
    }

    /**
     * Delegates to the overload that finds the home activity itself, passing 0 as the elapsed
     * time. Note that the argument order changes: idApp moves to second place.
     */
    public void startVideoCallWithPeer(JioPeerInfo info, int blockMins, double blockPrice, String otCurrencyCode, long idApp,
                                       String promotionType) {
        this.startVideoCallWithPeer(info, idApp, blockMins, blockPrice, otCurrencyCode,
                0, promotionType);
    }

    /**
     * Uses the caller's activity for the popup and the mic alert. It does nothing when a session
     * is already live, when the activity is null, or when the mic check fails.
     */
    public void startVideoCallWithPeer(BaseOldActivity activity,
                                       JioPeerInfo info, int blockMins, double blockPrice, String otCurrencyCode, long idApp,
                                       String promotionType) {

        DebugLog.log("startVideoCallWithPeer(): DEBUG_WebRTC currentSession: " + currentSession);
        // The && chain stops early, so the mic test and its alert only run when no session exists
        // and an activity was given.
        if (this.currentSession == null && activity != null && isMicAvailability(activity)) {

            JioCallInfo callInfo = JioCallInfo.callInfoWithSource(this.localPeer, info);
            callInfo.setBlockMins(blockMins);
            callInfo.setBlockPrice(blockPrice);
            callInfo.setCurrencyCode(otCurrencyCode);
            callInfo.setIsInitiator(true);
            callInfo.setType("VIDEO");
            callInfo.setAppointmentId(idApp);
            callInfo.setPromotionType(promotionType);
            // The false flag matches every outgoing path, and the accept path passes true. In this
            // overload the popup is shown before the session exists, but the session is still
            // stored before startCall runs.
            VideoCallPopup popupWindow = new VideoCallPopup(activity, callInfo, false, promotionType);
            popupWindow.setElapsedMs(0);
            popupWindow.show();

            JioCallSession callSession = new JioCallSession(callInfo, this);
            DebugLog.log("startVideoCallWithPeer(): DEBUG_WebRTC this.currentSession = callSession");
            this.currentSession = callSession;
            // The session receives the popup's EGL base before startCall, so rendering set up
            // during start can use it.
            callSession.setRootEglBase(popupWindow.getEglBase());
            callSession.startCall(activity);

            // The popup is attached to the call info only after startCall has returned.
            callInfo.setFragment(popupWindow);
        }

    }

    /**
     * Probes the microphone by opening a 44100 Hz mono AudioRecord with a 44100-byte buffer and
     * trying to record. It returns true only when the recorder starts in the stopped state and
     * then actually moves to recording.
     */
    public static boolean validateMicAvailability() {
        AudioRecord audio = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, 44100 * 1);
        boolean isAvailable = false;

        try {
            boolean available = audio.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
            audio.startRecording();
            // startRecording does not throw when another app holds the mic. Instead the state
            // stays away from RECORDSTATE_RECORDING, and that is taken as "busy".
            if (audio.getRecordingState()
                    != AudioRecord.RECORDSTATE_RECORDING) {
                audio.stop();
                available = false;
            }
            audio.stop();
            audio.release();
            isAvailable = available;

        } catch (Throwable t) {
            t.printStackTrace();
            audio.release();
        }

        return isAvailable;
    }

    /**
     * Overload used by the plain start method and by reconnectAsVideoCall. It finds the home
     * activity in ActivityRegistry, and elapsedMS seeds the popup timer so that a reconnected call
     * keeps counting from where it left off.
     */
    public void startVideoCallWithPeer(JioPeerInfo info, long idApp, int blockMins, double blockPrice, String otCurrencyCode, long elapsedMS,
                                       String promotionType) {

        if (this.currentSession != null) {
            return;
        }

        // The activity that is looked up is used both for the mic alert and as the popup's host.
        HomeActivity2 activity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        if (isMicAvailability(activity)) {

            JioCallInfo callInfo = JioCallInfo.callInfoWithSource(this.localPeer, info);
            callInfo.setBlockMins(blockMins);
            callInfo.setBlockPrice(blockPrice);
            callInfo.setCurrencyCode(otCurrencyCode);
            callInfo.setIsInitiator(true);
            callInfo.setType("VIDEO");
            callInfo.setAppointmentId(idApp);
            callInfo.setPromotionType(promotionType);
            JioCallSession callSession = new JioCallSession(callInfo, this);
            // Here the session is stored before the popup is built and shown, unlike the
            // activity-taking overload.
            this.currentSession = callSession;
            VideoCallPopup popupWindow = new VideoCallPopup(activity, callInfo, false, promotionType);
            popupWindow.setElapsedMs(elapsedMS);
            popupWindow.show();
            callSession.setRootEglBase(popupWindow.getEglBase());
            DebugLog.log("startVideoCallWithPeer(): DEBUG_WebRTC popupWindow.showPopup()");

            callSession.startCall(activity);
            callInfo.setFragment(popupWindow);
        }
    }

    /**
     * Voice counterpart of the delegating video overload, also with elapsed time 0 and idApp moved
     * to second place.
     */
    public void startVoiceCallWithPeer(JioPeerInfo info, int blockMins, double blockPrice, String otCurrencyCode, long idApp, String promotionType) {

        this.startVoiceCallWithPeer(info, idApp, blockMins, blockPrice, otCurrencyCode, 0,
                promotionType);
    }

    /**
     * Same flow as the activity-taking video overload. The differences are that setAudio is
     * applied and that the popup is built with an extra false argument.
     */
    public void startVoiceCallWithPeer(BaseOldActivity activity,
                                       JioPeerInfo info, int blockMins, double blockPrice, String otCurrencyCode, long idApp,
                                       String promotionType) {

        if (this.currentSession == null && activity != null && isMicAvailability(activity)) {

            JioCallInfo callInfo = JioCallInfo.callInfoWithSource(this.localPeer, info);
            callInfo.setIsInitiator(true);
            callInfo.setBlockMins(blockMins);
            callInfo.setBlockPrice(blockPrice);
            callInfo.setCurrencyCode(otCurrencyCode);
            // The type stays "VIDEO" and setAudio marks the call as audio-only. The accept path
            // uses the same pairing for incoming "VOICE" calls.
            callInfo.setType("VIDEO");
            callInfo.setAudio();
            callInfo.setAppointmentId(idApp);
            callInfo.setPromotionType(promotionType);
            JioCallSession callSession = new JioCallSession(callInfo, this);
            this.currentSession = callSession;

            // The extra false argument is used for every voice popup, including accepted voice
            // calls in onAcceptedCallFromPeer.
            VideoCallPopup popupWindow = new VideoCallPopup(activity, callInfo, false, promotionType, false);
            popupWindow.setElapsedMs(0);
            popupWindow.show();
            callSession.setRootEglBase(popupWindow.getEglBase());

            callSession.startCall(activity);
            callInfo.setFragment(popupWindow);
        }
    }

    /**
     * Voice overload used by the delegating voice method and by reconnectAsVoiceCall. It has the
     * same early return and registry lookup as the video version.
     */
    public void startVoiceCallWithPeer(JioPeerInfo info, long idApp, int blockMins, double blockPrice, String otCurrencyCode, long elapsedMS,
                                       String promotionType) {

        if (this.currentSession != null) {
            return;
        }

        HomeActivity2 activity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        if (isMicAvailability(activity)) {

            JioCallInfo callInfo = JioCallInfo.callInfoWithSource(this.localPeer, info);
            callInfo.setIsInitiator(true);
            callInfo.setBlockMins(blockMins);
            callInfo.setBlockPrice(blockPrice);
            callInfo.setCurrencyCode(otCurrencyCode);
            callInfo.setType("VIDEO");
            callInfo.setAudio();
            callInfo.setAppointmentId(idApp);
            callInfo.setPromotionType(promotionType);
            JioCallSession callSession = new JioCallSession(callInfo, this);
            this.currentSession = callSession;

            VideoCallPopup popupWindow = new VideoCallPopup(activity, callInfo, false, promotionType, false);
            popupWindow.setElapsedMs(elapsedMS);
            popupWindow.show();
            callSession.setRootEglBase(popupWindow.getEglBase());

            callSession.startCall(activity);
            callInfo.setFragment(popupWindow);
        }
    }

    /**
     * Runs the mic probe and, when it fails, shows an OK alert on the given context saying the mic
     * is in use.
     */
    private boolean isMicAvailability(Context context) {
        if (!JioPhoneCallManager.validateMicAvailability()) {
            DialogUtils.createSimpleOkAlert(context, R.string.frag_clinical_note_error_micro_already_using).show();
            return false;
        }

        return true;
    }

    /**
     * Handles a push payload. It returns true whenever the type is one of the three known values,
     * even if the payload is then ignored, and false otherwise so the caller can pass it on.
     */
    public boolean handleCallNotification(final Bundle extras) {
        // Cleared on every push, so only the calling branch below can turn auto-accept on for the
        // call it starts loading.
        autoAccept = false;
        String type = extras.getString(TYPE);
        if (WEBRTC_CALLING_TYPE.equals(type)) {
            isCallCancel = false;
            // A calling push with no call id is consumed without any further action.
            if (extras.get(MESSAGING_CALL_ID) == null)
                return true;
            final long messagingCallID = Long.parseLong(extras.getString(MESSAGING_CALL_ID));
            // A different call is arriving while a session exists. Either the live session's
            // messaging id differs from this one, or another id is loading. Example: a session on
            // call 7 and a push for call 9 takes this branch.
            if ((this.currentSession != null && currentSession.getMessagingCallInfo() != null && this.currentSession.getMessagingCallInfo().getMessagingCallId() != messagingCallID)
                    || (this.currentSession != null && loadingCallInfoID != 0 && loadingCallInfoID != messagingCallID)) {
                JioCallState callState = this.currentSession.getCallInfo().getCallState();
                // A session that has already disconnected or hung up is terminated, and the new
                // call is marked for auto-accept. Any other state keeps the live call and tells
                // the server the new call was cancelled.
                if (callState == JioCallState.JIO_CALL_STATE_DISCONNECTED || callState == JioCallState.JIO_CALL_STATE_HANGUP) {
                    this.currentSession.getCallInfo().terminateCall();

                    autoAccept = true;
                } else {
                    Callback<ResultResponse> cb = new Callback<ResultResponse>() {
                        @Override
                        public void success(ResultResponse result, Response response) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "The call did cancel");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d(TAG, "Error" + error.getMessage());
                        }
                    };

                    // The callback only logs the result, and the push is consumed whether or not
                    // the server accepts the cancel.
                    ApiClient.getApi().messagingCallCancelled(messagingCallID, UserPreferences.INSTANCE.getUserId(), UserPreferences.INSTANCE.getTokenValue(), cb);
                    return true;
                }
            }
            // A repeat push for the live call or for the call already loading is ignored. That
            // stops a second ring or a second set of requests.
            if ((this.currentSession != null && currentSession.getMessagingCallInfo() != null && currentSession.getMessagingCallInfo().getMessagingCallId() == messagingCallID)
                    || loadingCallInfoID == messagingCallID) {
                return true;
            }

            // Both requests start before the id is recorded. The id is still set on this thread
            // before this method returns, so later pushes and cancels see it.
            final Task<JioCallerInfo> getCallerInfoTask = messagingGetCallerInfoAsyncTask(messagingCallID);
            final Task<JioMessagingCallInfo> getCallInfoTask = messaginGetCallInfoAsyncTask(messagingCallID);
            loadingCallInfoID = messagingCallID;
            List<Task<?>> tasks = new ArrayList<Task<?>>();
            tasks.add(getCallerInfoTask);
            tasks.add(getCallInfoTask);

            // whenAll finishes once both tasks are done, whether they succeeded or failed. That is
            // why the continuation reads each task's error itself, preferring the caller-info
            // error.
            Task.whenAll(tasks).continueWithTask(new Continuation<Void, Task<DataResponse<Appointment>>>() {
                @Override
                public Task<DataResponse<Appointment>> then(Task<Void> task) {

                    // If the caller-info or call-info task yields an exception, the chain carries
                    // a new exception with the same message, and the retry dialog below shows
                    // that message.
                    Exception e = getCallerInfoTask.getError() != null ? getCallerInfoTask.getError() : getCallInfoTask.getError();
                    if (e != null) {
                        return Task.forError(new Exception(e.getMessage()));
                    }

                    // A call with no positive appointment id skips the detail fetch and carries a
                    // null result, so the call is shown without appointment data.
                    long appointmentId = getCallInfoTask.getResult().getAppointmentId();
                    if (appointmentId > 0) {
                        return getAppointmentDetail(appointmentId);
                    }

                    return Task.forResult(null);
                }
            }).continueWith(new Continuation<DataResponse<Appointment>, Void>() {
                @Override
                public Void then(Task<DataResponse<Appointment>> task) {

                    if (task.isFaulted()) {
                        // Cleared on failure so that the retry, or a fresh push for the same id,
                        // is not dropped as a duplicate.
                        loadingCallInfoID = 0;
                        Activity activity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
                        if (activity != null) {
                            new AlertDialog.Builder(ActivityRegistry.findByClassName(HomeActivity.class.getName()))
                                    .setTitle(R.string.app_name).setMessage(task.getError().getMessage())
                                    .setPositiveButton(activity.getString(R.string.dialog_reset_pin_code_not_match_try_again), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry clears the loading id again and re-enters with the
                                    // same extras, so both info requests start over.
                                    loadingCallInfoID = 0;
                                    handleCallNotification(extras);
                                }
                            }).setNegativeButton(activity.getString(R.string.dialog_dismiss), null).show();
                        }
                    } else {
                        // The details have arrived, so this call no longer counts as loading.
                        loadingCallInfoID = 0;
                        // Both checks must pass for the call to appear. Example: a cancel for call
                        // 9 arrives while 9 is loading, so the set holds 9, remove returns true,
                        // and nothing rings. The entry is gone afterwards.
                        if (!cancelledCallIDs.remove(messagingCallID) && !isCallCancel) {
                            JioCallerInfo callerInfo = getCallerInfoTask.getResult();
                            JioMessagingCallInfo messagingCallInfo = getCallInfoTask.getResult();
                            Appointment appointment = null;
                            if (task.getResult() != null) {
                                appointment = task.getResult().data;
                            }

                            // Auto-accept takes over the call at once and switches the home
                            // navigator to index 0. Otherwise the incoming screen is shown with a
                            // ring.
                            if (autoAccept) {
                                onAcceptedCallFromPeer(callerInfo, messagingCallInfo, appointment);
                                ActivityRegistry.findByClassName(HomeActivity.class.getName()).getNavigator().switchToIndex(0);
                            } else {
                                // The screen is told it is a video call when the messaging type
                                // equals "VIDEO".
                                IncomingCallFragment dialogFragment = IncomingCallFragment
                                        .newInstance(callerInfo, messagingCallInfo,
                                                messagingCallInfo.getType().equals("VIDEO"), appointment);
                                HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
                                if (homeActivity != null) {
                                    // The ring keeps playing until AudioPlayer.stop is called,
                                    // which the cancel branch below does.
                                    AudioPlayer.getInstance().play(homeActivity, R.raw.ring);
                                    homeActivity.getNavigator().showFragment(dialogFragment, true, 5);
                                }
                            }
                        }
                    }
                    return null;
                }
            });

            return true;

        } else if (WEBRTC_CALL_CANCEL_TYPE.equals(type)) {
            // Unlike the calling branch, this parses the id with no null check, so a cancel
            // without the id makes Long.parseLong throw.
            long messagingCallID = Long.parseLong(extras.getString(MESSAGING_CALL_ID));
            if (messagingCallID > 0) {
                // The cancel targets the live call, so that call is ended. Otherwise it targets a
                // call that is still ringing or was already missed.
                // A cancel for the call whose details are still loading keeps its ring from showing.
                if (loadingCallInfoID == messagingCallID) {
                    isCallCancel = true;
                    cancelledCallIDs.add(messagingCallID);
                }
                // A cancel for the live session's messaging id terminates that call.
                if (this.currentSession != null && currentSession.getMessagingCallInfo() != null && currentSession.getMessagingCallInfo().getMessagingCallId() == messagingCallID) {
                    this.currentSession.getCallInfo().terminateCall();
                } else {

                    HomeActivity2 homeActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
                    if (homeActivity != null) {
                        BaseFragment baseFragment = homeActivity.getNavigator().getCurrentFragment();
                        // An incoming-call screen that is showing is closed. Otherwise a
                        // dismissable "call cancelled" alert appears.
                        if (baseFragment instanceof IncomingCallFragment) {
                            ((IncomingCallFragment) baseFragment).finishFragment(5);
                        } else {
                            DialogUtils
                                    .createDismissMessageAlert(homeActivity,
                                            homeActivity.getString(R.string.frag_call_complete_call_cancel), null)
                                    .show();
                        }
                    }
                }
            }

            // The ring is stopped for every cancel push, including one whose id is not positive.
            AudioPlayer.getInstance().stop();
            return true;
        } else if (APPOINTMENT_END.equals(type)) {
            // The appointment id is read as a raw String and parsed, so the extra must hold a
            // numeric string.
            final long appointmentId = Long.parseLong((String) extras.get(APPOINTMENT_ID));
            final HomeActivity2 currentActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
            // getInt returns 0 when the key is absent. Only types 1 and 2 cause any action, but
            // the push is consumed either way.
            int endType = extras.getInt("ENDAPPOINTMENTTYPE");
            switch (endType) {
                case 1:
                    if (currentActivity != null) {
                        // Type 1 with the live call on this appointment replaces the current
                        // screen with the summary and terminates the call. For any other
                        // appointment it only shows a tappable banner.
                        if (this.currentSession != null && this.currentSession.getCallInfo().getAppointmentId() == appointmentId) {

                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Appointment appointment = new Appointment();
                                    appointment.setAppointmentID(Long.valueOf(appointmentId));
                                    ConfigurationSettings configurationSettings = ConfigurationSettings.getInstance();
                                    BaseFragment fragment = currentActivity.getNavigator().getCurrentFragment();
                                    // A detail or summary screen already on top is popped first,
                                    // so the new summary does not stack on an old one.
                                    if (fragment instanceof SmartClinicSummaryFragment || fragment instanceof AppointmentDetailFragment) {
                                        currentActivity.getNavigator().popFragment(fragment);
                                    }
                                    // The Appointment object exists only to carry the id, and its
                                    // id is read straight back to build the summary screen.
                                    currentActivity.getNavigator().showWithAnimation(SmartClinicSummaryFragment.Companion.newInstance(appointment.getAppointmentID().longValue(), null));
                                }
                            };

                            // While the activity is in the background the screen change is queued
                            // to run after resume. Termination still happens right away.
                            if (currentActivity.isInForeground()) {
                                runnable.run();
                            } else {
                                currentActivity.setAfterResumeTask(runnable);
                            }
                            this.currentSession.getCallInfo().terminateCall();
                        } else {
                            showNotificationAppointmentEnd(currentActivity, appointmentId);
                        }
                    }
                    break;
                case 2:
                    if (currentActivity != null) {
                        currentActivity.getNavigator().showWithAnimation(SmartClinicSummaryFragment.Companion.newInstance(appointmentId, null));
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps the appointment detail callback in a Task. A response flagged unsuccessful completes
     * with an exception carrying the server message. trySet ignores a second completion instead of
     * throwing.
     */
    private Task<DataResponse<Appointment>> getAppointmentDetail(long appointmentId) {

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        // Sends the device's default time zone id with the request.
        ApiClient.getApi().getAppointmentDetail(UserPreferences.INSTANCE.getTokenValue(),
                UserPreferences.INSTANCE.getUserId(), appointmentId, TimeZone.getDefault().getID(),
                new Callback<DataResponse<Appointment>>() {
                    @Override
                    public void success(DataResponse<Appointment> dataResponse, Response response) {
                        if (dataResponse.isSuccess()) {
                            taskCompletionSource.trySetResult(dataResponse);
                        } else {
                            taskCompletionSource.trySetError(new Exception(dataResponse.getMessage()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        taskCompletionSource.trySetError(error);
                    }
                }
        );
        return taskCompletionSource.getTask();

    }

    /**
     * Shows a banner inflated from end_appointment_layout. Tapping it casts the activity to
     * HomeActivity2 and opens the appointment summary.
     */
    private void showNotificationAppointmentEnd(final Activity act, final long appointmentId) {
        final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.end_appointment_layout, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity2) act).getNavigator().showWithAnimation(SmartClinicSummaryFragment.Companion.newInstance(appointmentId, null));
            }
        });
        de.keyboardsurfer.android.widget.crouton.Crouton.make(act, layout).show();
    }

    /**
     * Accepts an incoming call: the caller becomes the source peer and localPeer the destination.
     * Pricing and promotion type come from the appointment when one was loaded. Nothing happens
     * when the mic probe fails.
     */
    public void onAcceptedCallFromPeer(JioCallerInfo callerInfo, JioMessagingCallInfo messagingCallInfo, Appointment appointment) {

        HomeActivity2 activity = ActivityRegistry.findByClassName(HomeActivity.class.getName());

        if (isMicAvailability(activity)) {
            JioCallInfo callInfo = JioCallInfo.callInfoWithSource(new JioPeerInfo(
                            callerInfo.getUserId(), callerInfo.getFullName(), callerInfo.getImageURL()),
                    this.localPeer);
            long appointmentId = messagingCallInfo.getAppointmentId();
            JioCallSession callSession = new JioCallSession(callInfo, this);

            callInfo.setIsInitiator(false);
            String promotionType = "none";
            // Example: a promotion with priceDisplayed 25 sets block minutes and price 25 and
            // gives "patial". A price of 0 gives free blocks and "full". A "SUBSCRIPTION" payment
            // type leaves the blocks unset. Any other case takes the block from telApptCallInfo.
            if (appointment != null) {
                if (appointment.getPromotion() != null) {
                    if (appointment.getPriceDisplayed() > 0) {
                        callInfo.setBlockMins(appointment.getTimeBlockMinutes());
                        callInfo.setBlockPrice(appointment.getPriceDisplayed());
                        callInfo.setCurrencyCode(appointment.getPromotion().getCurrencyCode());
                        promotionType = "patial";
                    } else {
                        callInfo.setBlockMins(0);
                        callInfo.setBlockPrice(0);
                        promotionType = "full";
                    }
                } else if ("SUBSCRIPTION".equalsIgnoreCase(appointment.getPaymentType())) {
                    promotionType = "subscription";
                } else {
                    callInfo.setBlockMins(appointment.getTelApptCallInfo().getTimeBlockMinutes().intValue());
                    callInfo.setBlockPrice(appointment.getTelApptCallInfo().getPrice());
                }

                // Runs for every non-null appointment, so it overwrites the promotion currency set
                // a few lines above with the invoice currency.
                callInfo.setCurrencyCode(appointment.getTelApptCallInfo().getInvoiceCurrencyCode());
            }

            callInfo.setType("VIDEO");
            // As with outgoing voice calls, the type stays "VIDEO" and setAudio marks "VOICE"
            // calls as audio-only.
            if ("VOICE".equals(messagingCallInfo.getType())) {
                callInfo.setAudio();
            }
            callInfo.setAppointmentId(appointmentId);
            // The speaker is on only when the incoming type is "VIDEO".
            callInfo.changeSpeaker(messagingCallInfo.getType().equals("VIDEO"));
            // The session is stored before the popup exists, so other pushes see a live call from
            // this point on.
            this.currentSession = callSession;
            VideoCallPopup popupWindow;
            if ("VOICE".equals(messagingCallInfo.getType())) {
                popupWindow = new VideoCallPopup(activity, callInfo, true, promotionType, false);
            } else {
                popupWindow = new VideoCallPopup(activity, callInfo, true, promotionType);
            }
            if (appointment != null) {
                // The popup timer resumes from the server's running total. Example: 90 seconds
                // becomes 90000 ms. Without an appointment it keeps its default.
                popupWindow.setElapsedMs(appointment.getTelApptCallInfo().getTotalCallTimeSeconds().longValue() * 1000L);
            }
            popupWindow.show();
            callSession.setRootEglBase(popupWindow.getEglBase());
            // acceptCall receives the messaging call info, in place of the startCall used on the
            // outgoing paths.
            callSession.acceptCall(activity, messagingCallInfo);

            callInfo.setFragment(popupWindow);
        }
    }

    /*
    * JioCallSessionCallBack
    * */

    @Override
    public void onCallSessionDisable(Exception exception) {
        // Drops the session unconditionally and shows a generic disconnect alert on the home
        // activity, if it exists.
        this.currentSession = null;
        Log.d(TAG, "Call session get an error");
        BaseOldActivity activity = ActivityRegistry.findByClassName(HomeActivity.class.getName());
        if (activity != null) {
            activity.showAlert(activity.getResources().getString(R.string.msg_disconnect_patient_and_physiciant), null);
        }
    }

    @Override
    public void onCallSessionEnd(JioCallSession callSession) {
        // Only the session that is still current is cleared. A session that ends after being
        // replaced, for example by a reconnect, leaves the new one alone. Its callback is detached
        // here so it cannot report again.
        if (callSession == this.currentSession) {
            callSession.setCallSessionCallBack(null);
            this.currentSession = null;
            Log.d(TAG, "Call session ended");
        }
    }

    @Override
    public void onCallSessionError(Exception exception) {
        // Clears the session and shows the exception's message as the alert text.
        this.currentSession = null;
        Log.d(TAG, "Call session get an error");
        HomeActivity2 activity =
                ActivityRegistry.findByClassName(HomeActivity.class.getName());
        if (activity != null) {
            activity.showAlert(
                    exception.getMessage(), null);
        }
    }

    /**
     * Calls tied to an appointment either end the appointment and show its summary, or offer the
     * disconnected screen. Calls with appointment id 0 are simply terminated.
     */
    @Override
    public void onCallSessionDisconnect(final JioCallSession jioCallSession, boolean isReconnectable) {

        final long appointmentId = jioCallSession.getCallInfo().getAppointmentId();
        if (appointmentId != 0) {
            // With the home activity inactive, a disconnect on an appointment call leaves the
            // session as it is.
            if (!ActivityRegistry.isActive(HomeActivity.class.getName())) {
                return;
            }

            if (jioCallSession.getCallInfo().isForceToEndAppointment()) {
                // continueWithTask runs whether the end request succeeded or failed, so the
                // summary opens in both cases as long as the home activity exists.
                endAppointment(jioCallSession).continueWithTask(new Continuation<String, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<String> task) {
                        if (ActivityRegistry.findByClassName(HomeActivity.class.getName())
                                != null) {
                            ActivityRegistry.findByClassName(HomeActivity.class.getName()).getNavigator()
                                    .showWithAnimation
                                            (SmartClinicSummaryFragment.Companion.newInstance(
                                                    appointmentId, null));

                        }
                        return null;
                    }
                });


            } else if (JioCallState.JIO_CALL_STATE_CONNECTING !=
                    jioCallSession.getCallInfo().getCallState()) {

                // A disconnect while the state is still connecting is ignored. Any later state
                // offers the disconnected screen.
                final HomeActivity2 baseActivity = ActivityRegistry.findByClassName(HomeActivity.class.getName());

                // The screen's choices map onto this manager: end the appointment, terminate
                // whatever session is current, or rebuild the call as voice or video from the
                // elapsed time it reports.
                final CallDisconnectedFragment disconnectedFragment =
                        CallDisconnectedFragment
                                .newInstance(jioCallSession,
                                        appointmentId, isReconnectable,
                                        new CallDisconnectedFragment.CallScreenListener() {
                                            @Override
                                            public void endAppointment() {
                                                JioPhoneCallManager.this.endAppointment(jioCallSession);
                                            }

                                            @Override
                                            public void endCall() {
                                                if (JioPhoneCallManager.this.currentSession != null) {
                                                    JioPhoneCallManager.this.currentSession.getCallInfo().terminateCall();
                                                }
                                            }

                                            @Override
                                            public void reconnectVoice(long elapsedMS) {
                                                JioPhoneCallManager.this.reconnectAsVoiceCall(jioCallSession, elapsedMS);
                                            }

                                            @Override
                                            public void reconnectVideo(long elapsedMS) {
                                                JioPhoneCallManager.this.reconnectAsVideoCall(jioCallSession, elapsedMS);
                                            }
                                        });

                // In the foreground the screen is posted to the UI thread. Otherwise it is queued
                // to show after the activity resumes.
                if (baseActivity.isInForeground()) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseActivity.getNavigator()
                                    .showFragment(disconnectedFragment, false, 5);
                        }
                    });
                } else {

                    baseActivity.setAfterResumeTask(new Runnable() {
                        @Override
                        public void run() {
                            baseActivity.getNavigator()
                                    .showFragment(disconnectedFragment, false, 5);
                        }
                    });

                }

            }

        } else {
            jioCallSession.getCallInfo().terminateCall();
        }
    }

    /**
     * Switching the session to video causes no action in this manager.
     */
    @Override
    public void onCallSessionSwitchVideoCall(JioCallSession callSession) {
    }

    /**
     * A response flagged unsuccessful completes with an exception that carries the server message,
     * as does a transport failure.
     */
    public Task<JioMessagingCallInfo> messaginGetCallInfoAsyncTask(long messageCallID) {

        // setResult and setError on a bolts TaskCompletionSource throw if the task has already
        // completed, unlike the trySet calls used by getAppointmentDetail.
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        final Callback<JioMessagingCallInfo> messagingGetCallInfoCallback = new Callback<JioMessagingCallInfo>() {
            @Override
            public void success(JioMessagingCallInfo jioMessagingCallInfo, Response response) {
                if (jioMessagingCallInfo.isSuccess()) {
                    taskCompletionSource.setResult(jioMessagingCallInfo);
                } else {
                    taskCompletionSource.setError(new Exception(jioMessagingCallInfo.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                taskCompletionSource.setError(error);
            }
        };

        // The argument order is user id, messaging call id, then token.
        ApiClient.getApi().messagingGetCallInfo(UserPreferences.INSTANCE.getUserId(), messageCallID,
                UserPreferences.INSTANCE.getTokenValue(), messagingGetCallInfoCallback);

        return taskCompletionSource.getTask();
    }

    /**
     * As with the call-info request, an unsuccessful response completes with an exception that
     * carries the server message.
     */
    public Task<JioCallerInfo> messagingGetCallerInfoAsyncTask(long messageCallID) {

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        final Callback<JioCallerInfo> messagingGetCallerCallback = new Callback<JioCallerInfo>() {
            @Override
            public void success(JioCallerInfo jioCallerInfo, Response response) {
                if (jioCallerInfo.isSuccess()) {
                    taskCompletionSource.setResult(jioCallerInfo);
                } else {
                    taskCompletionSource.setError(new Exception(jioCallerInfo.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                taskCompletionSource.setError(error);
            }
        };

        // Same order as the call-info request: user id, messaging call id, token.
        ApiClient.getApi().messagingGetCallerInfo(UserPreferences.INSTANCE.getUserId(), messageCallID,
                UserPreferences.INSTANCE.getTokenValue(), messagingGetCallerCallback);

        return taskCompletionSource.getTask();
    }


    /**
     * Reports a call end with the given reason. The task completes with the ResultResponse, or
     * with an exception carrying the server message when the response is flagged unsuccessful.
     */
    public Task messageCallEnded(long messagingCallID, String reason) {

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        Callback<ResultResponse> callback = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    taskCompletionSource.setResult(result);
                } else {
                    taskCompletionSource.setError(new Exception(result.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                taskCompletionSource.setError(error);
            }
        };

        ApiClient.getApi().messagingCallEnded(messagingCallID, UserPreferences.INSTANCE.getUserId(),
                UserPreferences.INSTANCE.getTokenValue(), reason, callback);

        return taskCompletionSource.getTask();
    }

    /**
     * Marks the session's appointment completed on the server. On success the task completes with
     * null and the current session is terminated. On failure the task is faulted and
     * currentSession is cleared without terminating the call.
     */
    public Task endAppointment(final JioCallSession jioCallSession) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();

        Callback<ResultResponse> callback = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    taskCompletionSource.setResult(null);
                    if (currentSession != null) {
                        currentSession.getCallInfo().terminateCall();
                    }
                } else {
                    taskCompletionSource.setError(new Exception(result.getMessage()));
                    currentSession = null;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                taskCompletionSource.setError(error);
                currentSession = null;
            }
        };

        // Both ids stay 0 unless the session has messaging call info, so a session without it
        // sends appointment id 0.
        long callId = 0;
        long appointmentId = 0;
        if (jioCallSession != null && jioCallSession.getMessagingCallInfo() != null) {
            callId = jioCallSession.getMessagingCallInfo().getMessagingCallId();
            appointmentId = jioCallSession.getCallInfo().getAppointmentId();
        }

        if (jioCallSession != null) {
            ApiClient.getApi().endAppointment(appointmentId, new UpdateStatusRequest(AppointmentStatus.Companion.getCompleted(), null, null), callback);
        }


        return taskCompletionSource.getTask();
    }


    /**
     * Clears currentSession first, because the start overload returns at once while a session is
     * set. It then starts a voice call to the same peer with the old appointment, pricing and
     * promotion, and the timer continues from elapsedMS.
     */
    public void reconnectAsVoiceCall(JioCallSession jioCallSession, final long elapsedMS) {
        this.currentSession = null;
        JioCallInfo callInfo = jioCallSession.getCallInfo();

        startVoiceCallWithPeer(callInfo.otherPeerInfo(),
                callInfo.getAppointmentId(), callInfo.getBlockMins(),
                callInfo.getBlockPrice(),
                callInfo.getCurrencyCode(), elapsedMS, jioCallSession.getCallInfo().getPromotionType());

    }

    /**
     * Terminates and clears at once. When the ended session later reports through
     * onCallSessionEnd, it no longer matches currentSession and is ignored.
     */
    public void disconnectCall() {
        if (currentSession != null) {
            currentSession.getCallInfo().terminateCall();
            this.currentSession = null;
        }
    }

    /**
     * Video counterpart of reconnectAsVoiceCall, with the same clearing step so the start overload
     * does not return early.
     */
    public void reconnectAsVideoCall(JioCallSession jioCallSession, final long elapsedMS) {
        this.currentSession = null;
        JioCallInfo callInfo = jioCallSession.getCallInfo();

        startVideoCallWithPeer(callInfo.otherPeerInfo(),
                callInfo.getAppointmentId(), callInfo.getBlockMins(),
                callInfo.getBlockPrice(),
                callInfo.getCurrencyCode(), elapsedMS, jioCallSession.getCallInfo().getPromotionType());
    }


}
