/*
 * Runs one WebRTC call, either placed through startCall or answered through acceptCall, by
 * chaining Bolts tasks. The chain makes server requests through ApiClient, registers a Peer with
 * the signalling server, then waits a limited time for the other side to connect. Peer events and
 * the JioCallInfoCallback methods both act on the shared fields callInfo, messagingCallInfo, peer,
 * waitingConnectCompletionSource and the two timers. Once a connect settles the wait, a heartbeat
 * goes to the server every 30 seconds until endCall stops it. Each way of ending stops the timers
 * through endCall and reports to JioCallSessionCallBack, and setRootEglBase must be called before
 * registration because its value is handed to the Peer constructor.
 */
package com.zaldezo.provider.webrtc.jio;

import android.app.Activity;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.webrtc.CallCallBack;
import com.zaldezo.provider.webrtc.Peer;
import com.zaldezo.provider.webrtc.jioexception.CallDisableException;
import com.zaldezo.provider.webrtc.jioexception.CallExpireException;

import debug.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.RTCStatsReport;
import org.webrtc.VideoTrack;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JioCallSession implements JioCallInfoCallback {
    private static final String TAG = JioCallSession.class.getSimpleName();
    /**
     * Seconds an outgoing call waits for the receiver;
     * waitingForReceiverConnectedAsynctaskWithTimeOut multiplies it by 1000, giving a 60000 ms
     * timer.
     */
    private static final int CALL_TIME_OUT = 60;
    /**
     * Seconds between heartbeats, used as a period of 30 * 1000 = 30000 ms, with the first beat
     * sent at once.
     */
    private static final int HEART_BEAT_INTEVAL = 30;
    private static final String JIO_CALL_ERRROR_DOMAIN = "JIOCallErrorDomain";
    private static final int JIO_CALL_ERROR_CODE_EXPIRE = -20;
    /**
     * Server errorCode that turns a refused call request into a CallDisableException, which
     * setupCallToUserId hands to callInfo.disableCall.
     */
    private static final String JIO_CALL_ERRROR_DISCONNECTED = "MESSAGE_USER_DISCONNECT";
    /**
     * Key of the call type in the metadata sent to the other peer, both for the first call and
     * when switching to video.
     */
    private static final String CALL_TYPE_METADATA_KEY = "callType";
    private Peer peer;
    /**
     * Shared call state: Peer events and session teardown both update it, and it calls back into
     * this session.
     */
    private JioCallInfo callInfo;
    /**
     * Server record of the call, holding its id and the signalling and TURN settings; it is filled
     * by a successful call request or by receiveCall, and the later server requests read their
     * call id from it.
     */
    private JioMessagingCallInfo messagingCallInfo;
    /**
     * Settles the current connect wait; a new one replaces it on each wait, so a connect, the
     * timer or endCall can only settle the newest wait.
     */
    private Task.TaskCompletionSource waitingConnectCompletionSource;
    private boolean isWaitingTimeRunning;
    /**
     * Pending timeout for the connect wait; it is cleared once the other side connects or the call
     * ends.
     */
    private TimerTask waitingTimer;
    private JioCallSessionCallBack callSessionCallBack;
    /**
     * Repeating heartbeat task; its cancel also stops the Timer that runs it.
     */
    private TimerTask heartBeatTimer;
    /**
     * Passed to the Peer when it is built, so it must be set before registration.
     */
    private EglBase rootEglBase;


    /**
     * Makes this session the call info's callback, so user actions on callInfo arrive at the
     * JioCallInfoCallback methods below.
     */
    public JioCallSession(JioCallInfo callInfo, JioCallSessionCallBack callSessionCallBack) {
        this.callSessionCallBack = callSessionCallBack;
        this.callInfo = callInfo;
        callInfo.setCallback(this);
    }

    /**
     * Null until registration builds the Peer.
     */
    public Peer getPeer() {
        return peer;
    }

    public JioCallInfo getCallInfo() {
        return callInfo;
    }

    /**
     * Replacing the call info does not register this session as its callback; only the constructor
     * does that.
     */
    public void setCallInfo(JioCallInfo callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * Null until the call request succeeds or receiveCall runs.
     */
    public JioMessagingCallInfo getMessagingCallInfo() {
        return messagingCallInfo;
    }

    public void setMessagingCallInfo(
            JioMessagingCallInfo messagingCallInfo) {
        this.messagingCallInfo = messagingCallInfo;
    }

    public JioCallSessionCallBack getCallSessionCallBack() {
        return callSessionCallBack;
    }

    public void setCallSessionCallBack(
            JioCallSessionCallBack callSessionCallBack) {
        this.callSessionCallBack = callSessionCallBack;
    }

    /**
     * Outgoing path; the outcome shows only through callInfo state changes, since nothing is
     * returned.
     */
    public void startCall(Activity rootActivity) {
        DebugLog.log("startCall(): DEBUG_WebRTC");
        this.setupCallToUserId(rootActivity);
    }

    /**
     * Incoming path, using the call record already received for this call.
     */
    void acceptCall(Activity rootActivity, JioMessagingCallInfo messagingCallInfo) {
        this.receiveCall(rootActivity, messagingCallInfo);
    }

    /**
     * Chains five steps: request the call on the server, register the Peer under the caller's
     * GUID, tell the server the call is registered, wait up to CALL_TIME_OUT seconds for the
     * receiver, then tell the server the call connected.
     */
    public void setupCallToUserId(Activity rootActivity) {
        DebugLog.log("setupCallToUserId(): DEBUG_WebRTC");
        this.messaginCallRequestAsyncTaskReceiverId()
                .continueWithTask(new Continuation<JioMessagingCallInfo, Task<String>>() {
                    @Override
                    public Task<String> then(
                            Task<JioMessagingCallInfo> task) throws Exception {
                        // The fetched record is read from the field, which the request's success
                        // callback fills before it completes the task.
                        if (!task.isFaulted()) {
                            return registerSignalServerAsyncTask(rootActivity,
                                    messagingCallInfo.getSignalServerURL(),
                                    messagingCallInfo.getTurnServerURL(),
                                    messagingCallInfo.getTurnUser(),
                                    messagingCallInfo.getTrnPwd(),
                                    messagingCallInfo.getFromGUID());
                        } else {
                            // Passes the request error down the chain so the last step can sort it
                            // by type.
                            return Task.forError(task.getError());
                        }
                    }
                }).onSuccessTask(new Continuation<String, Task<String>>() {
            @Override
            public Task<String> then(Task<String> task) throws Exception {
                // The registered notice is fired without waiting on its task, so its failure does
                // not stop the call.
                messagingCallRegisteredAsyncTask(messagingCallInfo.getMessagingCallId());
                // Completes when the receiver's call arrives through onCall, or fails with
                // CallExpireException after 60 seconds.
                return waitingForReceiverConnectedAsynctaskWithTimeOut(CALL_TIME_OUT);
            }
        }).onSuccessTask(new Continuation<String, Task<String>>() {
            @Override
            public Task<String> then(Task<String> task) throws Exception {
                return messagingCallConnectedAsynctask(messagingCallInfo.getMessagingCallId());
            }
        }).continueWithTask(new Continuation<String, Task<Void>>() {
            @Override
            public Task<Void> then(Task<String> task) throws Exception {
                // Only faults are handled here: a wait cancelled by endCall skips the success
                // steps and arrives here cancelled, with nothing to do. For example, a timeout
                // raises CallExpireException and reaches callInfo.expireCall, while a network
                // error reaches callDisconnected.
                if (task.isFaulted()) {
                    if (task.getError() instanceof CallDisableException) {
                        callInfo.disableCall(task.getError());
                    } else if (task.getError() instanceof CallExpireException) {
                        callInfo.expireCall();
                    } else {
                        callInfo.callDisconnected();
                    }
                }
                return null;
            }
        });

    }

    /**
     * Asks the server to set up the call and resolves with the returned record, which is also
     * stored in messagingCallInfo.
     */
    public Task<JioMessagingCallInfo> messaginCallRequestAsyncTaskReceiverId() {
        DebugLog.log("messaginCallRequestAsyncTaskReceiverId(): DEBUG_WebRTC");

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        Callback<JioMessagingCallInfo> webServiceCallBack = new Callback<JioMessagingCallInfo>() {
            @Override
            public void success(JioMessagingCallInfo jioMessagingCallInfo, Response response) {
                // A refusal carrying the disconnect code becomes CallDisableException; any other
                // refusal becomes a plain Exception, using the network error text when the server
                // sent no message.
                if (jioMessagingCallInfo.isSuccess()) {
                    messagingCallInfo = jioMessagingCallInfo;
                    taskCompletionSource.setResult(jioMessagingCallInfo);
                } else if (JIO_CALL_ERRROR_DISCONNECTED.equals(jioMessagingCallInfo.getErrorCode())) {
                    taskCompletionSource.setError(new CallDisableException(jioMessagingCallInfo.getMessage()));
                } else {
                    String errorMessage = jioMessagingCallInfo.getMessage();
                    if (errorMessage == null) {
                        errorMessage = ProviderApplication.getContext()
                                .getString(R.string.error_message_network);
                    }
                    taskCompletionSource.setError(new Exception(errorMessage));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Transport failures pass the RetrofitError on unchanged.
                taskCompletionSource.setError(retrofitError);
            }
        };
        // An appointment id of 0 means no appointment, so null is sent in place of 0; the call
        // type is VOICE for audio calls and VIDEO otherwise.
        final long appointmentId = callInfo.getAppointmentId();
        if (appointmentId != 0) {
            ApiClient.getInstance().messagingCallRequest(UserPreferences.INSTANCE.getTokenValue(),
                    callInfo.getSource().getPeerId(), callInfo.getDestination().getPeerId(),
                    callInfo.isAudio() ? "VOICE" : "VIDEO",
                    appointmentId, webServiceCallBack);
        } else {
            ApiClient.getInstance().messagingCallRequest(UserPreferences.INSTANCE.getTokenValue(),
                    callInfo.getSource().getPeerId(), callInfo.getDestination().getPeerId(),
                    callInfo.isAudio() ? "VOICE" : "VIDEO",
                    null, webServiceCallBack);
        }

        return taskCompletionSource.getTask();
    }

    /**
     * Builds a Peer for the given signalling server, TURN servers and own peer id, then starts it.
     * The task resolves once the signalling connection opens, and an error or close before that
     * fails it.
     */
    public Task<String> registerSignalServerAsyncTask(Activity rootActivity, final String serverUrl, final ArrayList<String> turnserverUrl, String username, String password, String peerId) {
        DebugLog.log("registerSignalServerAsyncTask(): DEBUG_WebRTC");

        final Task.TaskCompletionSource taskCompletionSource = Task.create();

        // Each TURN URL becomes one ICE server entry, all carrying the same user and password; an
        // empty list gives no ICE servers.
        ArrayList<HashMap<String, String>> iceServers = new ArrayList<>();
        for (String turnServer : turnserverUrl) {
            HashMap<String, String> turnServerMap = new HashMap<>();
            turnServerMap.put("url", turnServer);
            turnServerMap.put("user", username);
            turnServerMap.put("password", password);
            iceServers.add(turnServerMap);
        }
        HashMap<String, Object> config = new HashMap<>();
        config.put("iceServers", iceServers);

        // Signalling options: the server url, a fixed key and path, this side's id and the ICE
        // config.
        final HashMap<String, Object> options = new HashMap();
        options.put("url", serverUrl);
        options.put("key", "jiopeer");
        options.put("path", "/peerjs");
        options.put("id", peerId);
        options.put("config", config);
        // The anonymous subclass routes Peer events into this session and its callInfo; it is
        // stored in peer before start, so later calls can reach it.
        peer = new Peer(rootActivity, false, rootEglBase, messagingCallInfo.getMessagingCallId(), options, this) {
            @Override
            public void onOpen(String peerId) {
                super.onOpen(peerId);
                Log.d(JioCallSession.TAG, "Open with Id" + peerId);
                // Bolts throws if a result is set on an already completed task, so each event
                // settles the task only if nothing has settled it yet.
                if (!taskCompletionSource.getTask().isCompleted()) {
                    taskCompletionSource.setResult("");
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                error.printStackTrace();
                Log.d(JioCallSession.TAG, "onError");
                if (!taskCompletionSource.getTask().isCompleted()) {
                    taskCompletionSource.setError(error);
                }
            }

            @Override
            public void onClose() {
                super.onClose();
                Log.d(JioCallSession.TAG, "onClose");
                Exception e = new Exception("Connection Close");
                if (!taskCompletionSource.getTask().isCompleted()) {
                    taskCompletionSource.setError(e);
                }
                // A close always disconnects the call, even after registration succeeded.
                JioCallSession.this.callInfo.callDisconnected();
            }

            @Override
            public void onPeerConnectionCompletelyDisposed() {
                super.onPeerConnectionCompletelyDisposed();
                Log.d(JioCallSession.TAG, "onPeerConnectionCompletelyDisposed");
                // A connected call whose connection the ICE timeout closed ends as disconnected.
                if (JioCallSession.this.callInfo.getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED) {
                    JioCallSession.this.callInfo.callDisconnected();
                }
                // The call UI is hidden whenever the connection is fully disposed, connected or
                // not.
                JioCallSession.this.callInfo.hideCallInterface();
            }

            // The other side has called this peer: prepareCall receives true when the call type is
            // VOICE. Resolving the connect wait through onReceiverConnectedWebRTC starts the
            // heartbeat, and call timing begins.
            @Override
            public void onCall(JSONObject event, CallCallBack callCallBack) {
                Log.d(JioCallSession.TAG, "onCall");
                super.onCall(event, callCallBack);
                callCallBack.prepareCall(JioCallSession.this.callInfo.getType().equals("VOICE"));
                JioCallSession.this.onReceiverConnectedWebRTC();
                JioCallSession.this.callInfo.startRecordDuration();
                JioCallSession.this.updateAudioMode();
            }

            // Ends the connect wait through onConnectedToCaller, then starts timing the call.
            @Override
            public void onAnswer() {
                super.onAnswer();
                Log.d(JioCallSession.TAG, "onAnswer");
                JioCallSession.this.onConnectedToCaller();
                JioCallSession.this.callInfo.startRecordDuration();
                JioCallSession.this.updateAudioMode();
            }

            @Override
            public void onReceiveLocalVideoTrack(VideoTrack localVideoTrack) {
                super.onReceiveLocalVideoTrack(localVideoTrack);
                Log.d(JioCallSession.TAG, "onReceiveLocalVideoTrack");
                JioCallSession.this.callInfo.setLocalVideoTrack(localVideoTrack);
            }

            @Override
            public void onReceiveRemoteVideoTrack(VideoTrack remoteVideoTrack) {
                super.onReceiveRemoteVideoTrack(remoteVideoTrack);
                Log.d(JioCallSession.TAG, "onReceiveLocalVideoTrack");
                JioCallSession.this.callInfo.setRemoteVideoTrack(remoteVideoTrack);
            }

            @Override
            public void onExpire() {
                super.onExpire();
                Log.d(JioCallSession.TAG, "onExpire");
                JioCallSession.this.callInfo.expireCall();
            }


            // The remote leave payload decides the outcome. With endAppointment, which
            // onCallInfoUserCloseCall adds when the appointment is forced to end, the call is
            // terminated; without it, the call is hung up.
            @Override
            public void onLeave(JSONObject payload) {
                super.onLeave(payload);
                Log.d(JioCallSession.TAG, "onLeave");
                if (payload.has("endAppointment")) {
                    JioCallSession.this.callInfo.terminateCall();
                } else {
                    JioCallSession.this.callInfo.hangupCall();
                }
            }

            @Override
            public void onPeerConnectionStatReceived(RTCStatsReport rtStatsReport) {
                super.onPeerConnectionStatReceived(rtStatsReport);
                Log.d(JioCallSession.TAG, "onPeerConnectionStatReceived");
                JioCallSession.this.callInfo.sentPeerConnectionStatReport(rtStatsReport);
            }
        };

        peer.start();


        return taskCompletionSource.getTask();
    }

    /**
     * Tells the server the caller is registered and waiting, and resolves with an empty string on
     * success.
     */
    public Task<String> messagingCallRegisteredAsyncTask(long messsagingCallId) {
        DebugLog.log("messagingCallRegisteredAsyncTask(): DEBUG_WebRTC");

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        Callback<ResultResponse> webServiceCallBack = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    taskCompletionSource.setResult("");
                } else {
                    taskCompletionSource.setError(new Exception(result.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                taskCompletionSource.setError(retrofitError);
            }
        };
        ApiClient.getInstance().messagingCallRegistered(messsagingCallId,
                UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), webServiceCallBack);
        return taskCompletionSource.getTask();
    }

    /**
     * Starts a fresh connect wait that fails with CallExpireException after waitingTime seconds,
     * unless a connect or endCall settles it first; for example, 30 gives a 30000 ms delay.
     */
    public Task<String> waitingForReceiverConnectedAsynctaskWithTimeOut(long waitingTime) {
        DebugLog.log("waitingForReceiverConnectedAsynctaskWithTimeOut(): DEBUG_WebRTC");

        waitingConnectCompletionSource = Task.create();
        // Each wait owns its own Timer, and the task's cancel override also cancels that Timer.
        final Timer mTimer = new Timer();
        waitingTimer = new TimerTask() {
            @Override
            public void run() {
                // The task fires only once, so its Timer is cancelled after the run to end the
                // Timer's thread.
                JioCallSession.this.onCallExpireTimer();
                mTimer.cancel();
            }

            @Override
            public boolean cancel() {
                mTimer.cancel();
                return super.cancel();
            }
        };
        mTimer.schedule(waitingTimer, waitingTime * 1000);
        return waitingConnectCompletionSource.getTask();

    }

    /**
     * Tells the server the call connected; the request takes the id from messagingCallInfo, and
     * the argument appears only in the log line.
     */
    public Task<String> messagingCallConnectedAsynctask(long messsagingCallId) {
        DebugLog.log("messagingCallConnectedAsynctask(): DEBUG_WebRTC");
        Log.d(TAG, "messagingCallId" + messsagingCallId);
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        Callback<ResultResponse> webServiceCallBack = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    taskCompletionSource.setResult("");
                } else {
                    taskCompletionSource.setError(new Exception(result.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                taskCompletionSource.setError(retrofitError);
            }
        };
        ApiClient.getInstance().messagingCallConnected(messagingCallInfo.getMessagingCallId(),
                UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), webServiceCallBack);
        return taskCompletionSource.getTask();
    }

    /**
     * Returns a task already completed with an empty string; errorCode is not used.
     */
    public Task mesagingCallCanceledAsyncTask(String errorCode) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        taskCompletionSource.setResult("");
        return taskCompletionSource.getTask();
    }

    /**
     * trySetResult returns false if the wait already expired or was cancelled, so the heartbeat
     * starts only for the connect that actually settles the wait.
     */
    public void onReceiverConnectedWebRTC() {
        Log.d(TAG, "Call Connected");
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }

        if (waitingConnectCompletionSource.trySetResult("")) {
            startHeartBeat();
        }
    }

    /**
     * Replaces any running heartbeat; the first beat goes out at once, then one every
     * HEART_BEAT_INTEVAL * 1000 = 30000 ms on a new Timer.
     */
    public void startHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        final Timer heartBeatInterval = new Timer();
        heartBeatTimer = new TimerTask() {
            @Override
            public void run() {
                sendHeartBeat();
            }

            @Override
            public boolean cancel() {
                heartBeatInterval.cancel();
                return super.cancel();
            }
        };
        heartBeatInterval.schedule(heartBeatTimer, 0, HEART_BEAT_INTEVAL * 1000);
    }

    /**
     * Tells the server the call is still live; the outcome is only logged and never ends the call.
     */
    public void sendHeartBeat() {
        Callback<ResultResponse> webServiceCallBack = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse response, Response rawResponse) {
                if (response.isSuccess()) {
                    Log.d(TAG, "Heart Beat");
                } else {
                    Log.d(TAG, "Heart Beat error" + response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d(TAG, "Heart Beat error" + retrofitError.getMessage());
            }
        };
        ApiClient.getInstance().messagingHeartBeat(messagingCallInfo.getMessagingCallId(),
                UserPreferences.INSTANCE.getTokenValue(), UserPreferences.INSTANCE.getUserId(), webServiceCallBack);
    }

    /**
     * Can be called when no heartbeat runs; the field is cleared either way.
     */
    public void stopHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        heartBeatTimer = null;
    }

    /**
     * Joins a call placed by someone else: it registers under the receiver GUID, places the peer
     * call to the caller's GUID and waits up to 30 seconds for the answer. Any fault disconnects
     * the call and reports the error to the session callback.
     */
    public void receiveCall(final Activity rootActivity, JioMessagingCallInfo messagingCallInfo) {
        this.messagingCallInfo = messagingCallInfo;
        final String serverUrl = messagingCallInfo.getSignalServerURL();
        final ArrayList<String> turnserverUrl = messagingCallInfo.getTurnServerURL();
        final String username = messagingCallInfo.getTurnUser();
        String password = messagingCallInfo.getTrnPwd();
        final String toGUID = messagingCallInfo.getToGUID();
        final String fromGUID = messagingCallInfo.getFromGUID();
        registerSignalServerAsyncTask(rootActivity, serverUrl, turnserverUrl, username, password, toGUID).onSuccessTask(new Continuation<String, Task<Void>>() {
            @Override
            public Task<Void> then(Task<String> task) throws Exception {
                return connectToCallerAsyncTaskCallerId(fromGUID);
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    DebugLog.log("then(): receiveCall() DEBUG_WebRTC");
                    JioCallSession.this.callInfo.callDisconnected();
                    JioCallSession.this.callSessionCallBack.onCallSessionError(task.getError());
                }
                return null;
            }
        });

    }

    /**
     * Sends the peer call with callType VIDEO metadata and returns the 30-second connect wait; if
     * building the metadata throws, null is returned.
     */
    public Task connectToCallerAsyncTaskCallerId(String callerId) {
        Log.d(TAG, "CallerId : " + callerId);
        JSONObject callMetaData = new JSONObject();
        try {
            if (callInfo.getType() != null) {
                callMetaData.put(CALL_TYPE_METADATA_KEY, "VIDEO");
            } else {
                callMetaData.put(CALL_TYPE_METADATA_KEY, "VIDEO");
            }
            peer.callWithId(callerId, callMetaData, false);
            return waitingForReceiverConnectedAsynctaskWithTimeOut(30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports the call end to the server; the request always sends HANGUP as its reason, and the
     * argument reaches only the log.
     */
    public Task endCallWithReasonAsyncTask(String reason) {
        Log.d(TAG, "end call " + reason);

        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        Callback<ResultResponse> webServiceCallBack = new Callback<ResultResponse>() {
            @Override
            public void success(ResultResponse result, Response response) {
                if (result.isSuccess()) {
                    taskCompletionSource.setResult(null);
                } else {
                    taskCompletionSource.setError(new Exception(result.getMessage()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                taskCompletionSource.setError(retrofitError);
            }
        };
        ApiClient.getInstance().messagingCallEnded(messagingCallInfo.getMessagingCallId(),
                UserPreferences.INSTANCE.getUserId(),
                UserPreferences.INSTANCE.getTokenValue(), "HANGUP", webServiceCallBack);
        return taskCompletionSource.getTask();
    }

    public void updateAudioMode() {
        // The call type is checked, but no audio mode change follows from it
        this.callInfo.getType().equals("VOICE");
    }

    /**
     * Takes the same steps as onReceiverConnectedWebRTC, reached from the answer event on the side
     * that placed the peer call.
     */
    public void onConnectedToCaller() {
        Log.d(TAG, "Caller connected");
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingConnectCompletionSource.trySetResult("")) {
            startHeartBeat();
        }
    }

    /**
     * Fails the current wait with CallExpireException unless it is already settled. The outgoing
     * chain turns that into callInfo.expireCall, and the incoming one into a disconnect.
     */
    public void onCallExpireTimer() {
        Log.d(TAG, "Call Expired");
        Exception exception = new CallExpireException("Call Expire");
        waitingConnectCompletionSource.trySetError(exception);
    }


    /**
     * Stops the local timers and cancels a pending wait, but neither disconnects the peer nor
     * tells the server; callers do those themselves.
     */
    public void endCall() {
        Log.d(TAG, "End call");
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }

        // Null before any wait has started, as when the call ends before registration completes.
        if (waitingConnectCompletionSource != null) {
            waitingConnectCompletionSource.trySetCancelled();
        }
        stopHeartBeat();
    }

    /**
     * Stops the timers, then hands the server's reason to the session callback.
     */
    @Override
    public void onCallDisable(Exception e) {
        this.endCall();
        callSessionCallBack.onCallSessionDisable(e);
    }

    /**
     * Before connection the server is told the call was cancelled, and once connected it is told
     * the call ended. The leave message lets the other side choose between terminating and hanging
     * up from its endAppointment flag.
     */
    @Override
    public void onCallInfoUserCloseCall(JioCallInfo info) {
        if (info.getCallState() != JioCallState.JIO_CALL_STATE_CONNECTED) {
            Log.d(TAG, "User cancel the call");
            Callback<ResultResponse> webServiceCallBack = new Callback<ResultResponse>() {
                @Override
                public void success(ResultResponse result,
                                    Response response) {
                    result.isSuccess();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Log.d(TAG, "onCallInfoUserCloseCall error: " + retrofitError.getMessage());
                }
            };
            // No cancel is sent if the call request never returned a record.
            if (messagingCallInfo != null) {
                ApiClient.getInstance().messagingCallCancelled(messagingCallInfo.getMessagingCallId(),
                        UserPreferences.INSTANCE.getUserId(),
                        UserPreferences.INSTANCE.getTokenValue(), webServiceCallBack);
            }
        }
        if (callInfo.getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED) {
            Log.d(TAG, "User hang up");
            DebugLog.log("onCallInfoUserCloseCall(): DEBUG_WebRTC User hang up");

            this.endCallWithReasonAsyncTask("HANGUP");

        }
        JSONObject payload = new JSONObject();
        // endAppointment is added only when the appointment is forced to end; otherwise an empty
        // payload is sent.
        if (info.isForceToEndAppointment()) {
            try {
                payload.put("endAppointment", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no peer, as when the call is closed before registration, no leave message can be
        // sent.
        if (peer != null) {
            Log.d(TAG, "Peer send leave message with payload");
            DebugLog.log("onCallInfoUserCloseCall(): DEBUG_WebRTC Peer send leave message with payload");

            peer.sendLeaveMessageWithPayload(payload);
        }
        this.endCall();
        if (callSessionCallBack != null) {
            // expire is false: a user close is never reported as an expiry.
            this.callSessionCallBack.onCallSessionDisconnect(this, false);
        }
    }

    /**
     * Only a connected call is reported to the server as ended; the peer is disconnected after the
     * callback has been told.
     */
    @Override
    public void onCallInfoDisconnect(JioCallInfo info) {
        if (info.getCallState() == JioCallState.JIO_CALL_STATE_CONNECTED) {
            this.endCallWithReasonAsyncTask("DISCONNECTED");
        }
        this.endCall();
        if (callSessionCallBack != null) {
            this.callSessionCallBack.onCallSessionDisconnect(this, false);
        }
        DebugLog.log("onCallInfoDisconnect(): DEBUG_WebRTC");

        if (peer != null) {
            peer.disconnect();
        }
    }

    /**
     * Reports expire=true so the callback can tell a timeout from other disconnects; peer must
     * already exist here.
     */
    @Override
    public void onCallInfoExpired(JioCallInfo info) {
        DebugLog.log("onCallInfoExpired(): DEBUG_WebRTC");

        this.peer.disconnect();
        this.endCall();
        this.callSessionCallBack.onCallSessionDisconnect(this, true);

    }

    /**
     * Sends a leave message before disconnecting, then reports a normal end rather than a
     * disconnect.
     */
    @Override
    public void onCallInfoTerminalCall(JioCallInfo info) {
        if (peer != null) {
            DebugLog.log("onCallInfoTerminalCall(): DEBUG_WebRTC");
            peer.sendLeave();
            peer.disconnect();
            peer.showTerminateReason();
        }
        this.endCall();
        if (callSessionCallBack != null) {
            this.callSessionCallBack.onCallSessionEnd(this);
        }
    }

    /**
     * Audio is enabled when the call info is not muted.
     */
    @Override
    public void onCallInfoToggleAudioMode(JioCallInfo info) {
        if (peer != null) {
            peer.setAudioEnable(!info.isMuteAudio());
        }
    }

    /**
     * Requires a registered peer.
     */
    @Override
    public void onCallInfoSwitchCamera() {
        peer.switchCamera();
    }

    /**
     * Uses the same peer audio switch as muting, with enable passed straight through.
     */
    @Override
    public void onCallInfoChangeSpeaker(boolean enable) {
        if (peer != null) {
            peer.setAudioEnable(enable);
        }
    }

    /**
     * Marks the call as video and sends the new type to the other side; the callback hears of it
     * only if no JSONException occurred.
     */
    @Override
    public void onCallInfoSwitchVideoCall() {
        this.callInfo.setType("VIDEO");
        JSONObject metaData = new JSONObject();
        try {
            metaData.put(CALL_TYPE_METADATA_KEY, callInfo.getType());
            peer.switchToVideoCallWithMetadata(metaData);
            this.callSessionCallBack.onCallSessionSwitchVideoCall(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the other side that local video was muted or unmuted.
     */
    @Override
    public void toggleVideo(boolean muteVideo) {
        try {
            peer.notifyToggleVideo(muteVideo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the peer's video stream change on to the call info.
     */
    @Override
    public void notifyVideoSessionChanged(boolean mode) {
        callInfo.notifyVideoStreamChanged(mode);
    }

    /**
     * Ends the call locally without sending a leave message, then reports a normal end.
     */
    public void terminalCall() {
        DebugLog.log("terminalCall(): DEBUG_WebRTC");

        peer.disconnect();
        this.endCall();
        this.callSessionCallBack.onCallSessionEnd(this);
    }

    /**
     * Only affects a Peer built after this call.
     */
    public void setRootEglBase(EglBase rootEglBase) {
        this.rootEglBase = rootEglBase;
    }

}
