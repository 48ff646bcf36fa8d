package com.zaldezo.provider.mvvm.model;

import java.io.IOException;

public class ErrorHttpResponse extends IOException {

    /**
     * Stays null when the message-only constructor is used; only the two-argument constructor sets
     * it.
     */
    private Integer status;

    public ErrorHttpResponse(String str) {
        super(str);
    }

    public final Integer getStatus() {
        return this.status;
    }

    public ErrorHttpResponse(Integer status, String str) {
        this(str);
        this.status = status;
    }
}
