package com.zaldezo.base.entity.response;

/**
 * The reply to sign-up: the new user and their access token.
 */
public class CreateNewAccountResponse extends ResultResponse {
    private long userID;
    private String accessToken;

    public long getUserID() {
        return userID;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
