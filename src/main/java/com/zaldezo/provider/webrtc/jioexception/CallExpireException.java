package com.zaldezo.provider.webrtc.jioexception;

/**
 * class CallExpireException extends Exception
 *
 * If the call is expired,
 * call expire exception occurs
 */
public class CallExpireException extends Exception {

    /**
     * CallExpireException(String message)
     *
     * @param message contain the message string
     * @constructor constructor for the Exception
     */
    public CallExpireException(String message) {
        // Checked exception, so callers must catch it or declare it.
        super(message);
    }
}
