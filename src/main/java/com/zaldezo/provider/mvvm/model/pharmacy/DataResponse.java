/*
 * Carries the outcome of a request as a success flag, an error code and a message, with getters
 * for the flag and the message.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DataResponse {
    private final boolean success;
    private final String errorCode;
    private final String message;

    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        return success;
    }

    public DataResponse(boolean success, String errorCode, String message) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public DataResponse(boolean success, String errorCode, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : success, (mask & 2) != 0 ? (String) null : errorCode, (mask & 4) != 0 ? (String) null : message);
    }

    public DataResponse() {
        // Mask 7 covers all three arguments, which gives a response that is not successful and has
        // a null error code and message.
        this(false, null, null, 7, null);
    }
}
