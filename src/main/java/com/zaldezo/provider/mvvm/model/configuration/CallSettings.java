/*
 * Bundles media settings for calls under a messaging setting ID: video height, width, codec,
 * bitrate and frame rate, audio codec and bitrate, an Android hardware AEC whitelist string, and
 * active and debug flags. Only six of the eleven values have getters; the codecs, audio bitrate,
 * active flag and setting ID are read only by equals, hashCode and toString. No constructor is
 * declared, so numbers start at 0, flags at false and strings at null.
 */
package com.zaldezo.provider.mvvm.model.configuration;

import kotlin.jvm.internal.Intrinsics;

public final class CallSettings {
    private boolean active;
    private String androidWhitelistHardwareAEC;
    private int audioBitrateKbps;
    private String audioCodec;
    private boolean debug;
    private int messagingSettingID;
    private int videoBitrateKbps;
    private String videoCodec;
    private int videoFramerate;
    private int videoHeight;
    private int videoWidth;

    public int getVideoBitrateKbps() { return videoBitrateKbps; }

    public int getVideoFramerate() { return videoFramerate; }

    public boolean getDebug() { return debug; }

    public String getAndroidWhitelistHardwareAEC() { return androidWhitelistHardwareAEC; }

    public int getVideoHeight() { return videoHeight; }

    public int getVideoWidth() { return videoWidth; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallSettings)) {
            return false;
        }
        CallSettings callSettings = (CallSettings) obj;
        // Compares ints and booleans with == and strings with areEqual, so a null codec or
        // whitelist matches only another null.
        if (messagingSettingID == callSettings.messagingSettingID && videoHeight == callSettings.videoHeight && videoWidth == callSettings.videoWidth && Intrinsics.areEqual(videoCodec, callSettings.videoCodec) && videoBitrateKbps == callSettings.videoBitrateKbps && videoFramerate == callSettings.videoFramerate && Intrinsics.areEqual(audioCodec, callSettings.audioCodec) && audioBitrateKbps == callSettings.audioBitrateKbps && Intrinsics.areEqual(androidWhitelistHardwareAEC, callSettings.androidWhitelistHardwareAEC) && active == callSettings.active && debug == callSettings.debug) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the ints in the order the equality check lists them; ID 1, height 720 and width
        // 1280 give 31, then 31*751=23281, then 31*(23281+1280)=761391.
        int i = 31 * ((31 * ((31 * messagingSettingID) + videoHeight)) + videoWidth);
        String video = videoCodec;
        int hashCode = 31 * ((((((i + (video != null ? video.hashCode() : 0)) * 31) + videoBitrateKbps) * 31) + videoFramerate));
        String audio = audioCodec;
        int hashCode2 = 31 * (((hashCode + (audio != null ? audio.hashCode() : 0)) * 31) + audioBitrateKbps);
        String whitelist = androidWhitelistHardwareAEC;
        int hashCode3 = 31 * (hashCode2 + (whitelist != null ? whitelist.hashCode() : 0));
        // Flags add 1 or 0 instead of Boolean.hashCode's 1231 or 1237; the result still agrees
        // with equals.
        int i4 = 31 * (hashCode3 + (active ? 1 : 0));
        return i4 + (debug ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CallSettings(messagingSettingID=" + messagingSettingID + ", videoHeight=" + videoHeight + ", videoWidth=" + videoWidth + ", videoCodec=" + videoCodec + ", videoBitrateKbps=" + videoBitrateKbps + ", videoFramerate=" + videoFramerate + ", audioCodec=" + audioCodec + ", audioBitrateKbps=" + audioBitrateKbps + ", androidWhitelistHardwareAEC=" + androidWhitelistHardwareAEC + ", active=" + active + ", debug=" + debug + ")";
    }
}
