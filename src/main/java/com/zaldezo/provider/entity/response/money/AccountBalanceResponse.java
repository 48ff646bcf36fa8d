/*
 * Response model extending ResultResponse with an outstanding balance and the next payout,
 * readable but without setters.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.OutstandingBalance;
import com.zaldezo.provider.entity.model.money.Payout;

/**
 * Model for account balance response
 */
public class AccountBalanceResponse extends ResultResponse {
    private OutstandingBalance outstandingBalance;
    private Payout nextPayout;

    public OutstandingBalance getOutstandingBalance() {
        return outstandingBalance;
    }

    /**
     * Delegates to getFormattedAmount without a null check, so it throws NullPointerException when
     * no balance is present.
     */
    public String getOutstandingBalanceFormatted() { return outstandingBalance.getFormattedAmount(); }

    public Payout getNextPayout() {
        return nextPayout;
    }
}
