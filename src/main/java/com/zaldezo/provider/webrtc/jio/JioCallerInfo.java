package com.zaldezo.provider.webrtc.jio;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The caller of an incoming call, as /jio/messagingGetCallerInfo answers it.
 */
public class JioCallerInfo extends ResultResponse {

    private long userID;
    private String fullName;
    private String imageURL;

    public long getUserId() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImageURL() {
        return imageURL;
    }
}
