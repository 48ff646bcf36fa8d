package com.zaldezo.provider.webrtc.jioexception;

/**
 * class CallDisableException extends Exception
 *
 * Exception if the call is disabled
 */
public class CallDisableException extends Exception {

    /**
     * CallDisableException()
     *
     * @param message contain string message
     * @constructor exception constructor for the exception of the call disable
     */
    public CallDisableException(String message) {
        // Checked exception, so callers must catch it or declare it.
        super(message);
    }
}
