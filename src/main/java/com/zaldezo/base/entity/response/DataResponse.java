/*
 * Adds a generic payload field, data, to the ResultResponse fields.
 */
package com.zaldezo.base.entity.response;

public class DataResponse<T> extends ResultResponse {
    public T data;
}
