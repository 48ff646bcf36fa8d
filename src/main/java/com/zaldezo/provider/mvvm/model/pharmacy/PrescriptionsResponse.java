/*
 * A server response whose data field holds a list of the patient's prescriptions.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * A page of the patient's prescriptions.
 */
public final class PrescriptionsResponse extends ResultResponse {
    private List<Prescription> data;

    public List<Prescription> getData() {
        return data;
    }
}
