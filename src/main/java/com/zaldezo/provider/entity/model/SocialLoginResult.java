/*
 * Mutable holder for the result of a sign-in through a social network: an int account type, the
 * account id on that network, its access token and a permissions string, all set and read through
 * plain accessors.
 */
package com.zaldezo.provider.entity.model;

public class SocialLoginResult {
    private int accountType;

    private String socialAccountId;

    private String socialAcccessToken;

    /**
     * The permissions are kept as one string, exactly as they were set.
     */
    private String permissions;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getSocialAccountId() {
        return socialAccountId;
    }

    public void setSocialAccountId(String socialAccountId) {
        this.socialAccountId = socialAccountId;
    }

    public String getSocialAcccessToken() {
        return socialAcccessToken;
    }

    public void setSocialAcccessToken(String socialAcccessToken) {
        this.socialAcccessToken = socialAcccessToken;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
