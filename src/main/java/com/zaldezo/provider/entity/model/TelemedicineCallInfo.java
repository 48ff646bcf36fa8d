/*
 * Billing summary of one telemedicine call: the appointment id, the block price and length, the
 * call seconds, the end time, the invoice amount and currency, the per-minute rate, the extra
 * minutes and their charge, and the total. The fields are only read. getTimeEnded parses the
 * stored end string, and getTotalPriceFormatted renders totalPrice in the invoice currency.
 */
package com.zaldezo.provider.entity.model;

import com.zaldezo.base.util.CurrencyFormatter;
import com.zaldezo.base.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class TelemedicineCallInfo {
    private long apptID;
    private double price;
    private int timeBlockMinutes;
    private int totalCallTimeSeconds;
    /**
     * Stored as a string in the base DATE_FORMAT and parsed each time it is requested.
     */
    private String timeEnded;    // Date
    private double invoiceAmount;
    private String invoiceCurrencyCode;
    private double pricePerMinute;
    private int extraMinutes;
    private double extraAmountCharge;
    private double totalPrice;

    //getters
    public long getApptID() {
        return apptID;
    }

    public double getPrice() {
        return price;
    }

    public int getTimeBlockMinutes() {
        return timeBlockMinutes;
    }

    public int getTotalCallTimeSeconds() {
        return totalCallTimeSeconds;
    }

    /**
     * Returns null when no end time is stored. It also returns null when the string fails to
     * parse, after printing the stack trace, so callers see the same result for both cases.
     */
    public Date getTimeEnded() {
        if(timeEnded == null) return null;
        try {
            return DateUtils.DATE_FORMAT.parse(timeEnded);
        } catch (ParseException e) {
            e.printStackTrace();;
        }
        return null;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceCurrencyCode() {
        return invoiceCurrencyCode;
    }

    public double getPricePerMinute() {
        return pricePerMinute;
    }

    /**
     * The int field is widened to double here, so 5 extra minutes comes back as 5.0.
     */
    public double getExtraMinutes() {
        return extraMinutes;
    }

    public double getExtraAmountCharge() {
        return extraAmountCharge;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Formats totalPrice using invoiceCurrencyCode as its currency.
     */
    public String getTotalPriceFormatted() {
        return CurrencyFormatter.formatCurrency(invoiceCurrencyCode, totalPrice);
    }
}
