/*
 * Response model extending ResultResponse with a list of Payout entries exposed only through a
 * getter.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.Payout;

import java.util.ArrayList;

/**
 * Model class for payout list response
 */
public class PayoutListResponse extends ResultResponse {
    /**
     * Null unless written by reflection, since no setter exists.
     */
    private ArrayList<Payout> userPayoutList;

    public ArrayList<Payout> getUserPayoutList() {
        return userPayoutList;
    }
}
