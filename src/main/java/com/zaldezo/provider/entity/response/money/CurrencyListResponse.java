/*
 * Response model extending ResultResponse with an array of JioCurrency entries.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.JioCurrency;

/**
 * Model class for currency list response
 */
public class CurrencyListResponse extends ResultResponse {
    private JioCurrency[] currencyList;

    /**
     * Returns the array itself, not a copy.
     */
    public JioCurrency[] getCurrencyList() {
        return currencyList;
    }
}
