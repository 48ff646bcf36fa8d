/*
 * Carries the patient's height as a double, 0.0 when unset, beside ResultResponse's success and
 * message.
 */
package com.zaldezo.provider.entity.response.vitals.weight;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The patient's height.
 */
public class GetHeightResponse extends ResultResponse {
    private double height;

    public double getHeight() {
        return height;
    }
}
