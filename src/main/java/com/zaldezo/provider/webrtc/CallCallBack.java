/*
 * Single callback that receives whether the call should use the external speaker.
 */
package com.zaldezo.provider.webrtc;

public interface CallCallBack {
    void prepareCall(boolean useExternalSpeaker);
}
