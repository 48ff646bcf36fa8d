/*
 * Turns prices into display strings: a zero price becomes the covered or free label depending on
 * the insurance flag, and any other price is formatted as VND. Formatting takes grouping and the
 * currency symbol from the first locale of the context's configuration, then moves a leading
 * symbol to the end after a space.
 */
package com.zaldezo.provider.mvvm.utils

import android.content.Context

import androidx.core.os.ConfigurationCompat

import com.zaldezo.provider.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {
    @JvmStatic
    fun formatPrice(context: Context, price: Double, coveredByInsurance: Boolean): String {
        return if (price == 0.0) {
            if (coveredByInsurance) {
                context.resources.getString(R.string.price_covered)
            } else {
                context.resources.getString(R.string.price_free)
            }
        } else formatPrice(context, price)
    }

    @JvmStatic
    fun formatPrice(context: Context, price: Double): String {
        return formatCurrency(context, "VND", price)
    }

    @JvmStatic
    fun formatCurrency(
        context: Context,
        currencyCode: String,
        amount: Double
    ): String {

        // An empty code gives "--" without touching the locale; an unknown non-empty code makes
        // Currency.getInstance throw IllegalArgumentException.
        if(currencyCode.isEmpty()){
            return "--"
        }
        val resources = context.resources
        val currentLocale = ConfigurationCompat.getLocales(resources.configuration).get(0)
        return formatCurrencyForLocale(currentLocale, currencyCode, amount)
    }

    private fun formatCurrencyForLocale(
        locale: Locale,
        currencyCode: String,
        amount: Double
    ): String {
        val currencyFormat: DecimalFormat =
            NumberFormat.getCurrencyInstance(locale) as DecimalFormat
        // Whole amounts drop decimals and others get exactly two: in an English locale 1500.0 has
        // the digits "1,500" and 12.5 has "12.50".
        if (amount == Math.round(amount).toDouble()) {
            currencyFormat.minimumFractionDigits = 0
            currencyFormat.maximumFractionDigits = 0
        } else {
            currencyFormat.minimumFractionDigits = 2
            currencyFormat.maximumFractionDigits = 2
        }
        val symbol: String = Currency.getInstance(currencyCode).getSymbol(locale)
        val symbols = currencyFormat.decimalFormatSymbols
        symbols.currencySymbol = symbol
        currencyFormat.decimalFormatSymbols = symbols
        // A negative amount therefore starts with "-" rather than the symbol, so the move below
        // leaves it unchanged.
        currencyFormat.negativePrefix = "-"
        var string: String = currencyFormat.format(amount)
        if (string.startsWith(symbol)) {
            string = string.removePrefix(symbol) + " " + symbol
        }
        return string
    }
}
