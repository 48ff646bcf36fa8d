/*
 * Response wrapper that adds one messaging-call payload to the result fields inherited from
 * ResultResponse, read and written through a plain getter and setter.
 */
package com.zaldezo.provider.webrtc.jio;

import com.zaldezo.base.entity.response.ResultResponse;

public class JioMessaginCall extends ResultResponse {

    private JioMessagingCallInfo messagingCall;

    public JioMessagingCallInfo getMessagingCall() {
        return messagingCall;
    }

    public void setMessagingCall(JioMessagingCallInfo messagingCall) {
        this.messagingCall = messagingCall;
    }
}
