/*
 * Extends ResultResponse with one boolean, stored as status and read through isOnDemand.
 */
package com.zaldezo.provider.entity.response.profile;

import com.zaldezo.base.entity.response.ResultResponse;

public class OnDemandStatusResponse extends ResultResponse {

    private boolean status;

    public boolean isOnDemand() {
        return status;
    }
}
