package com.zaldezo.provider.webrtc.jio;

/**
 * One side of a call: the user's id, display name and avatar. The call popup reads the two public
 * flags for the patient shortcuts (medication profile, legal name for prescriptions).
 */
public class JioPeerInfo {

    private final long peerId;
    private final String fullName;
    private final String avatarUrl;
    public boolean isShowMedicationProfile;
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
