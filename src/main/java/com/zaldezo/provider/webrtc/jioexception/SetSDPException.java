package com.zaldezo.provider.webrtc.jioexception;

/**
 * class SetSDPException extends Exception
 *
 * if sdp description
 * is not set on peers
 */
public class SetSDPException extends Exception {

    /**
     * SetSDPException(String message)
     *
     * @param message contain string message
     * @constructor constructor for the class
     */
    public SetSDPException(String message) {
        // Checked exception, so callers must catch it or declare it.
        super(message);
    }
}
