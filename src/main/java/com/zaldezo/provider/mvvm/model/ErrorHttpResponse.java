/*
 * IOException that carries a nullable status code next to its message; the one-argument
 * constructor leaves status null.
 */
package com.zaldezo.provider.mvvm.model;

import java.io.IOException;

public class ErrorHttpResponse extends IOException {

    private Integer status;

    public ErrorHttpResponse(String message) {
        super(message);
    }

    public final Integer getStatus() {
        return this.status;
    }

    public ErrorHttpResponse(Integer status, String message) {
        this(message);
        this.status = status;
    }
}
