/*
 * Formats an amount as currency in the default locale's layout, in whole units only, with the
 * symbol the locale uses for the given currency code.
 */
package com.zaldezo.base.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {
    public static String formatCurrency(String ccy, double price) {
        return formatCurrencyWithSymbol(Locale.getDefault(), ccy, price, true);
    }

    private static String formatCurrencyWithSymbol(Locale locale, String ccy, double price, boolean symbolRequired) {
        if (TextUtils.isEmpty(ccy)) {
            // A null or empty code yields null, and an unknown code makes Currency.getInstance
            // throw IllegalArgumentException.
            return null;
        }
        DecimalFormat currencyInstance = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
        currencyInstance.setMinimumFractionDigits(0);
        // With no fraction digits, amounts round to whole units by DecimalFormat's default
        // half-even rule: 1234.5 gives 1234 and 1235.5 gives 1236.
        currencyInstance.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance(ccy);
        String symbol = currency.getSymbol(locale);
        DecimalFormatSymbols decimalFormatSymbols = currencyInstance.getDecimalFormatSymbols();
        if (symbolRequired) {
            decimalFormatSymbols.setCurrencySymbol(symbol);
        } else {
            decimalFormatSymbols.setCurrencySymbol("");
        }
        currencyInstance.setDecimalFormatSymbols(decimalFormatSymbols);
        return currencyInstance.format(price);
    }

    public static String formatCurrencyValue(String ccy, double price) {
        return formatCurrency(ccy, price);
    }
}
