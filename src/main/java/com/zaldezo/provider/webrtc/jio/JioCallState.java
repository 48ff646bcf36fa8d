package com.zaldezo.provider.webrtc.jio;

/**
 * class JioCallState
 *
 * enum of states
 */
public enum JioCallState {
    /**
     * call is connecting
     */
    JIO_CALL_STATE_CONNECTING,

    /**
     * established call with the a connected peer
     */
    JIO_CALL_STATE_CONNECTED,

    /**
     * call disconnected
     */
    JIO_CALL_STATE_DISCONNECTED,

    /**
     * end call termination
     */
    JIO_CALL_STATE_TERMINATED,

    /**
     * hang up from the call
     */
    JIO_CALL_STATE_HANGUP,

    /**
     * call expired
     */
    JIO_CALL_STATE_EXPIRE,

    /**
     * some error occurred
     */
    JIO_CALL_STATE_ERROR,

    /**
     * call disabled
     */
    JIO_CALL_STATE_DISABLE,

    /***
     * Peer connection is disposed completely
     * ***/
    JIO_CALL_STATE_PEER_CONNECTION_COMPLETELY_DISPOSED
}
