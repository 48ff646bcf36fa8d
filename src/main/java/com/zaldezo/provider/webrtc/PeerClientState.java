/*
 * Three connection states of a peer client: disconnected, disconnecting, connected.
 */
package com.zaldezo.provider.webrtc;

public enum PeerClientState {
    KPEERCLIENTSTATEDISCONNECTED,
    KPEERCLIENTSTATEDISCONNECTING,
    KPEERCLIENTSTATECONNECTED
}
