/*
 * Extends ResultResponse with the signed-in user's id, access token, email and role names, exposed
 * through getters only.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * The reply to sign-in: who signed in, their token and roles.
 */
public class UserResponse extends ResultResponse {
    private long userId;
    private String accessToken;
    private String email;
    private List<String> userRoles;

    public long getUserId() {
        return userId;
    }

    /**
     * The token is returned as received; this class neither stores nor checks it elsewhere.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getUserRoles() {
        return userRoles;
    }
}
