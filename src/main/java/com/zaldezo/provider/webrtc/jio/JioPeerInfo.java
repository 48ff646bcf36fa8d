package com.zaldezo.provider.webrtc.jio;

/**
 * One side of a call: the user's id, the name and the avatar shown for them.
 */
public class JioPeerInfo {

    private final long peerId;
    private final String fullName;
    private final String avatarUrl;
    /** Whether the call screen offers the patient's medication profile. */
    public boolean isShowMedicationProfile;
    /** The patient's legal name, which a clinical note or prescription from the call screen needs. */
    public String legalName;

    public JioPeerInfo(long peerId, String fullName, String avatarUrl) {
        this.peerId = peerId;
        this.fullName = fullName;
        this.avatarUrl = avatarUrl;
    }

    public long getPeerId() {
        return peerId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
