/*
 * Tells the owner of a JioCallSession when the call disconnects, ends, switches to video, is
 * disabled or fails.
 */
package com.zaldezo.provider.webrtc.jio;

public interface JioCallSessionCallBack {
    void onCallSessionDisconnect(JioCallSession callSession, boolean expire);

    void onCallSessionEnd(JioCallSession callSession);

    void onCallSessionSwitchVideoCall(JioCallSession callSession);

    void onCallSessionDisable(Exception e);

    void onCallSessionError(Exception e);

}
