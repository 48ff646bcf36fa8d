/*
 * Carries environment settings as a ResultResponse subtype: a host and a web-socket host, a
 * version and app code, two analytics keys, an upgrade flag, a gcmKey and an environment name.
 * Every field is marked @Expose, so Gson set to exposed-only maps all of them by their field
 * names.
 */
package com.zaldezo.provider.entity.response;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.entity.response.ResultResponse;

public class EnvironmentJioResponse extends ResultResponse {
    @Expose
    private String host;
    @Expose
    private String version;
    @Expose
    private String appCode;
    /**
     * These two keys are only stored and returned here; nothing in this class reads or checks
     * them.
     */
    @Expose
    private String mixpanelProjectToken;
    @Expose
    private String analyticsTrackingCode;
    /**
     * A primitive boolean, so a payload without this key leaves it false, and callers cannot tell
     * a missing flag from an explicit false.
     */
    @Expose
    private boolean mustUpgrade;
    @Expose
    private String gcmKey;
    @Expose
    private String webSocketHost;
    @Expose
    private String environment;

    public String getMixpanelProjectToken() {
        return mixpanelProjectToken;
    }

    public void setMixpanelProjectToken(String mixpanelProjectToken) {
        this.mixpanelProjectToken = mixpanelProjectToken;
    }

    public String getAnalyticsTrackingCode() {
        return analyticsTrackingCode;
    }

    public void setAnalyticsTrackingCode(String analyticsTrackingCode) {
        this.analyticsTrackingCode = analyticsTrackingCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean getMustUpgrade() {
        return mustUpgrade;
    }

    public void setMustUpgrade(boolean mustUpgrade) {
        this.mustUpgrade = mustUpgrade;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGcmKey() {
        return gcmKey;
    }

    public void setGcmKey(String gcmKey) {
        this.gcmKey = gcmKey;
    }

    public String getWebSocketHost() {
        return webSocketHost;
    }

    public void setWebSocketHost(String webSocketHost) {
        this.webSocketHost = webSocketHost;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
