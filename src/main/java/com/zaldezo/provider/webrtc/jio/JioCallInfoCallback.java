/*
 * Receiver for JioCallInfo events: call endings, mute, camera, speaker and video toggles. The
 * ending events pass the JioCallInfo itself, except onCallDisable, which passes only the
 * exception.
 */
package com.zaldezo.provider.webrtc.jio;

public interface JioCallInfoCallback {
    void onCallInfoDisconnect(JioCallInfo callInfo);
    void onCallInfoUserCloseCall(JioCallInfo callInfo);
    void onCallInfoExpired(JioCallInfo callInfo);
    void onCallDisable(Exception ex);
    void onCallInfoTerminalCall(JioCallInfo callInfo);
    void onCallInfoToggleAudioMode(JioCallInfo callInfo);
    void onCallInfoSwitchCamera();
    void onCallInfoSwitchVideoCall();
    void onCallInfoChangeSpeaker(boolean isExternalSpeaker);
    void toggleVideo(boolean isVideoEnabled);
    void notifyVideoSessionChanged(boolean state);
}
