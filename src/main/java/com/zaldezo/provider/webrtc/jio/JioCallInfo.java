/*
 * Holds the state of one call between two peers: source and destination, appointment fields (id,
 * block minutes and price, currency), the current JioCallState, the local and remote video tracks,
 * and mute, camera and speaker choices. Instances come only from callInfoWithSource, which starts
 * them CONNECTING. The ending methods ignore a repeat call for the state they set, move the state
 * and, except hideCallInterface, notify the JioCallInfoCallback. Setters for state, tracks and
 * audio mute push changes to optional listeners. The video popup is held weakly so this object
 * does not keep it alive.
 */
package com.zaldezo.provider.webrtc.jio;

import com.zaldezo.provider.fragment.home.videocall.VideoCallPopup;

import debug.log.DebugLog;

import java.lang.ref.WeakReference;

import org.webrtc.RTCStatsReport;
import org.webrtc.VideoTrack;

public class JioCallInfo {
    public final static String JIO_MESSAGE_CALL_END_REASON_DISCONNECTED = "DISCONNECTED";
    public final static String JIO_MESSAGE_CALL_END_REASON_HANGUP = "HANGUP";
    public final static String CALL_INFO_TYPE_VIDEO = "VIDEO";
    public final static String CALL_INFO_TYPE_VOICE = "VOICE";
    private JioPeerInfo source;
    private JioPeerInfo destination;
    private boolean isInitiator;
    private long duration;
    /**
     * Reset to 0 by cleanup, expireCall and disableCall, otherwise changed only through
     * setDurationTimer.
     */
    private long durationTimer;
    private long appointmentId;
    private int blockMins;
    private double blockPrice;
    private String currencyCode;
    /**
     * Epoch milliseconds from System.currentTimeMillis, written by startRecordDuration when the
     * state moves to CONNECTED.
     */
    private long connectedTime;
    private String promotionType;
    /**
     * Package-visible and only ever switched on: setAudio sets it true and no method in this class
     * sets it back to false.
     */
    boolean isAudio = false;
    private String type;

    private boolean useRearCamera = false;
    /**
     * Written by setUseExternalSpeaker and by changeSpeaker, but only changeSpeaker also tells the
     * callback.
     */
    private boolean useExternalSpeaker;

    /**
     * Null until callInfoWithSource sets CONNECTING; every later change goes through setCallState,
     * so the state listener sees each one.
     */
    private JioCallState callState;

    /**
     * Must be set before any ending, toggle, camera or speaker method runs, because those call it
     * without a null check.
     */
    private JioCallInfoCallback callback;
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private boolean muteAudio;
    /**
     * Starts false; toggleMuteVideo flips it, and the local track's enabled flag is kept as its
     * inverse.
     */
    boolean isMutedVideo;
    private boolean forceToEndAppointment;
    /**
     * Stays null until a non-null popup is given, and a null argument to the constructor or
     * setFragment leaves the earlier reference in place.
     */
    WeakReference<VideoCallPopup> mDragableVideoPopup;
    /**
     * Private, and callInfoWithSource passes null, so the popup is bound only through setFragment.
     */
    private JioCallInfo(VideoCallPopup mDragableVideoPopup) {
        isMutedVideo = false;
        if(mDragableVideoPopup != null)
            this.mDragableVideoPopup = new WeakReference<>(mDragableVideoPopup);
    }

    public void setFragment(VideoCallPopup mDragableVideoPopup) {
        if(mDragableVideoPopup != null)
            this.mDragableVideoPopup = new WeakReference<>(mDragableVideoPopup);
    }

    /**
     * The call starts in CONNECTING with zero duration, while isInitiator stays false and the
     * callback stays unset until their setters run. No state listener exists yet, so this first
     * state change notifies nobody.
     */
    public static JioCallInfo callInfoWithSource(JioPeerInfo source, JioPeerInfo dest) {
        JioCallInfo info = new JioCallInfo(null);
        info.source = source;
        info.destination = dest;
        info.duration = 0;
        info.setCallState(JioCallState.JIO_CALL_STATE_CONNECTING);
        return info;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public boolean isForceToEndAppointment() {
        return forceToEndAppointment;
    }

    public void setForceToEndAppointment(boolean forceToEndAppointment) {
        this.forceToEndAppointment = forceToEndAppointment;
    }


    public JioPeerInfo getSource() {
        return source;
    }

    public void setSource(JioPeerInfo source) {
        this.source = source;
    }

    public JioPeerInfo getDestination() {
        return destination;
    }

    public void setDestination(JioPeerInfo destination) {
        this.destination = destination;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setIsInitiator(boolean initiator) {
        this.isInitiator = initiator;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getBlockMins() {
        return blockMins;
    }

    public void setBlockMins(int blockMins) {
        this.blockMins = blockMins;
    }

    public double getBlockPrice() {
        return blockPrice;
    }

    public void setBlockPrice(double blockPrice) {
        this.blockPrice = blockPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public VideoTrack getRemoteVideoTrack() {
        return remoteVideoTrack;
    }

    /**
     * The listener gets the previous and the new track before the field changes, so during
     * onChanged getRemoteVideoTrack still returns the old track.
     */
    public void setRemoteVideoTrack(VideoTrack remoteVideoTrack) {
        if (remoteVideoTrackChangedListener != null) {
            remoteVideoTrackChangedListener.onChanged(this.remoteVideoTrack, remoteVideoTrack);
        }
        this.remoteVideoTrack = remoteVideoTrack;
    }

    public VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    /**
     * Same order as the remote setter: the listener sees old and new before the assignment.
     */
    public void setLocalVideoTrack(VideoTrack localVideoTrack) {
        if (localVideoTrackChangedListener != null) {
            localVideoTrackChangedListener.onChanged(this.localVideoTrack, localVideoTrack);
        }
        this.localVideoTrack = localVideoTrack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio() {
        isAudio = true;
    }

    public JioCallInfoCallback getCallback() {
        return callback;
    }

    public void setCallback(JioCallInfoCallback callback) {
        this.callback = callback;
    }

    public long getDurationTimer() {
        return durationTimer;
    }

    public void setDurationTimer(long durationTimer) {
        this.durationTimer = durationTimer;
    }

    public JioCallState getCallState() {
        return callState;
    }

    /**
     * Unlike the track setters, the field is assigned first, so the listener can also read the new
     * state through getCallState. There is no check for an unchanged value, so setting the same
     * state notifies again.
     */
    public void setCallState(JioCallState callState) {
        this.callState = callState;

        if(callStateChangedListener != null) {
            callStateChangedListener.onChanged(callState);
        }
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    /**
     * Notifies only the mute listener, not the callback; toggleMuteMode does the opposite.
     */
    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;

        if (muteAudioChangedListener != null) {
            muteAudioChangedListener.onChanged(muteAudio);
        }
    }

    public boolean isUseRearCamera() {
        return useRearCamera;
    }

    public void setUseRearCamera(boolean useRearCamera) {
        this.useRearCamera = useRearCamera;
    }

    public boolean isUseExternalSpeaker() {
        return useExternalSpeaker;
    }

    public void setUseExternalSpeaker(boolean useExternalSpeaker) {
        this.useExternalSpeaker = useExternalSpeaker;
    }


    /**
     * Stamps connectedTime only on the move into CONNECTED, so a repeat call while connected keeps
     * the first timestamp. The time is written before setCallState, so the state listener can
     * already read it.
     */
    public void startRecordDuration() {
        if (callState != JioCallState.JIO_CALL_STATE_CONNECTED) {
            this.connectedTime = System.currentTimeMillis();
            setCallState(JioCallState.JIO_CALL_STATE_CONNECTED);
        }
    }

    /**
     * The tracks are cleared through their setters, so each track listener is told its old track
     * is replaced by null; the call state is left as it is.
     */
    public void cleanup() {
        durationTimer = 0;
        setLocalVideoTrack(null);
        setRemoteVideoTrack(null);
    }

    /**
     * Ignored once the call is disconnected, hung up or terminated. The callback runs before the
     * state changes, and cleanup comes last, so the callback still sees the tracks.
     */
    public void callDisconnected() {
        if (callState != JioCallState.JIO_CALL_STATE_DISCONNECTED &&
                callState != JioCallState.JIO_CALL_STATE_HANGUP &&
                callState != JioCallState.JIO_CALL_STATE_TERMINATED) {
            DebugLog.log("callDisconnected(): DEBUG_WebRTC");
            // The callback still sees the state the call had, so a connected call is reported
            // ended as DISCONNECTED.
            callback.onCallInfoDisconnect(this);
            setCallState(JioCallState.JIO_CALL_STATE_DISCONNECTED);
            cleanup();
        }
    }

    /**
     * The callback runs first, then the state becomes HANGUP, and there is no cleanup, so the
     * tracks stay set. Only a repeat HANGUP is ignored, so hanging up after a disconnect or
     * termination still reaches the callback.
     */
    public void hangupCall() {
        if (callState != JioCallState.JIO_CALL_STATE_HANGUP) {
            DebugLog.log("hangupCall(): DEBUG_WebRTC");
            callback.onCallInfoUserCloseCall(this);
            setCallState(JioCallState.JIO_CALL_STATE_HANGUP);
        }
    }

    /**
     * Same pattern as hangupCall with TERMINATED; once terminated, a later callDisconnected is
     * ignored.
     */
    public void terminateCall() {
        if (callState != JioCallState.JIO_CALL_STATE_TERMINATED) {
            DebugLog.log("terminateCall(): DEBUG_WebRTC");
            callback.onCallInfoTerminalCall(this);
            setCallState(JioCallState.JIO_CALL_STATE_TERMINATED);
        }
    }

    /**
     * No callback here: the state listener hears first, then cleanup reports both tracks going to
     * null.
     */
    public void hideCallInterface() {
        if (callState != JioCallState.JIO_CALL_STATE_PEER_CONNECTION_COMPLETELY_DISPOSED) {
            DebugLog.log("hideCallInterface(): DEBUG_WebRTC");
            setCallState(JioCallState.JIO_CALL_STATE_PEER_CONNECTION_COMPLETELY_DISPOSED);
            cleanup();
        }
    }
    /**
     * Passes the report straight on, so a listener must be registered through
     * setPeerConnectionStatReportListener before reports arrive.
     */
    public void sentPeerConnectionStatReport(RTCStatsReport rtcStatsReport) {
        peerConnectionStatReportListener.onReceived(rtcStatsReport);
    }

    /**
     * Opposite order to hangupCall: the state becomes EXPIRE before the callback runs, so the
     * callback already sees EXPIRE. Only durationTimer is reset, and the tracks stay set.
     */
    public void expireCall() {
        if(callState != JioCallState.JIO_CALL_STATE_EXPIRE) {
            setCallState(JioCallState.JIO_CALL_STATE_EXPIRE);
            callback.onCallInfoExpired(this);
            durationTimer = 0;
        }
    }

    /**
     * Same order as expireCall, but the callback receives only the exception, not this object.
     */
    public void disableCall(Exception ex) {
        if(callState != JioCallState.JIO_CALL_STATE_DISABLE) {
            setCallState(JioCallState.JIO_CALL_STATE_DISABLE);
            callback.onCallDisable(ex);
            durationTimer = 0;
        }
    }

    /**
     * Picks the peer at the other end from this side's role: destination when isInitiator is true,
     * otherwise source.
     */
    public JioPeerInfo otherPeerInfo() {
        return  isInitiator?destination:source;
    }

    /**
     * Flips the field directly instead of using setMuteAudio, so the mute listener is not told;
     * only the callback hears, and it can read the new value from the object it is given.
     */
    public void toggleMuteMode() {
        muteAudio = !muteAudio;
        callback.onCallInfoToggleAudioMode(this);
    }

    public void switchCamera() {
        callback.onCallInfoSwitchCamera();
    }

    /**
     * Example: starting unmuted, one call sets isMutedVideo true, disables the local track and
     * calls toggleVideo(false). With no local track yet, only the flag and the callback change,
     * and a track set later is not adjusted here.
     */
    public void toggleMuteVideo() {
        isMutedVideo = !isMutedVideo;
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(!isMutedVideo);
        }
        callback.toggleVideo(!isMutedVideo);
    }

    public boolean isVideoMuted() {
        return isMutedVideo;
    }

    /**
     * Stores the choice before telling the callback, so isUseExternalSpeaker already returns the
     * new value during the callback.
     */
    public void changeSpeaker(boolean isExternalSpeaker) {
        useExternalSpeaker = isExternalSpeaker;
        callback.onCallInfoChangeSpeaker(isExternalSpeaker);
    }

    /**
     * Each field holds one listener, and calling a setter again replaces it; every listener except
     * the stats one is checked for null before use.
     */
    private LocalVideoTrackChangedListener localVideoTrackChangedListener;
    private RemoteVideoTrackChangedListener remoteVideoTrackChangedListener;
    private MuteAudioChangedListener muteAudioChangedListener;
    private PeerConnectionStatReportListener peerConnectionStatReportListener;
    private CallStateChangedListener callStateChangedListener;

    public interface CallStateChangedListener {
        void onChanged(JioCallState callState);
    }

    public interface LocalVideoTrackChangedListener {
        void onChanged(VideoTrack  oldTrack, VideoTrack  newTrack);
    }

    public interface RemoteVideoTrackChangedListener {
        void onChanged(VideoTrack  oldTrack, VideoTrack  newTrack);
    }

    public interface MuteAudioChangedListener {
        void onChanged(boolean isMuted);
    }

    public interface PeerConnectionStatReportListener {
        void onReceived(RTCStatsReport rtcStatsReport);
    }

    public void setCallStateListener(CallStateChangedListener callStateChangedListener) {
        this.callStateChangedListener = callStateChangedListener;
    }

    public void setLocalVideoTrackChangedListener(LocalVideoTrackChangedListener localVideoTrackChangedListener) {
        this.localVideoTrackChangedListener = localVideoTrackChangedListener;
    }

    public void setRemoteVideoTrackChangedListener(RemoteVideoTrackChangedListener remoteVideoTrackChangedListener) {
        this.remoteVideoTrackChangedListener = remoteVideoTrackChangedListener;
    }

    public void setMuteAudioChangedListener(MuteAudioChangedListener muteAudioChangedListener) {
        this.muteAudioChangedListener = muteAudioChangedListener;
    }

    public void setPeerConnectionStatReportListener(PeerConnectionStatReportListener peerConnectionStatReportListener) {
        this.peerConnectionStatReportListener = peerConnectionStatReportListener;
    }
    /**
     * Does nothing when no popup was given or the popup has been collected; otherwise state is
     * passed unchanged to setAvatarHidden.
     */
    public void notifyVideoStreamChanged(boolean state)
    {
        if(mDragableVideoPopup == null || mDragableVideoPopup.get() == null)
            return;
        mDragableVideoPopup.get().setAvatarHidden(state);
    }
}
