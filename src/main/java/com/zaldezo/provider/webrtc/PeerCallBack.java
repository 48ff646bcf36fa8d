/*
 * Listener for peer and call events, where signaling data arrives as JSONObject, media as WebRTC
 * VideoTrack objects and statistics as RTCStatsReport. onCall also passes a CallCallBack whose
 * prepareCall the implementer can invoke with a speaker choice.
 */
package com.zaldezo.provider.webrtc;

import org.json.JSONObject;
import org.webrtc.RTCStatsReport;
import org.webrtc.VideoTrack;

public interface PeerCallBack {
    void onCall(JSONObject map, CallCallBack callCallBack);

    void onOpen(String id);

    void onExpire();

    void onClose();

    void onLeave(JSONObject map);

    void onAnswer();

    void onError(Exception e);

    void onReceiveLocalVideoTrack(VideoTrack localSideVideoTrack);

    void onReceiveRemoteVideoTrack(VideoTrack remoteSideVideoTrack);

    void onCloseCall();

    void onPeerConnectionCompletelyDisposed();

    void onPeerConnectionStatReceived(RTCStatsReport rtcStatsReport);
}
