package com.zaldezo.base.entity.response;

/**
 * The outcome every reply of the server carries: whether it succeeded and its message.
 */
public class ResultResponse {
    public boolean success;
    public String message;

    public ResultResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
