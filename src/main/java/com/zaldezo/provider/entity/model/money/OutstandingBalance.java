/*
 * Holds an amount owed and its currency code, and formats the pair through CurrencyFormatter for
 * display.
 */
package com.zaldezo.provider.entity.model.money;

import com.zaldezo.base.util.CurrencyFormatter;

/**
 * What the doctor's account still owes.
 */
public class OutstandingBalance {
    private double amount;
    private String currencyCode;

    public String getFormattedAmount() {
        return CurrencyFormatter.formatCurrency(currencyCode, amount);
    }
}
