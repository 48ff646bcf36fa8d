/*
 * One payout to a bank account: its ids, status, amount, currency, payout date and the period it
 * covers, with each date stored as a string. The date getters parse with the base DATE_FORMAT on
 * every call and return null when parsing fails. isPaid compares the status with STATUS_PAID,
 * ignoring case.
 */
package com.zaldezo.provider.entity.model.money;

import com.zaldezo.base.util.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class Payout {
    public static final String STATUS_PAID = "PAID";

    private long userBankAccountPayoutID;
    private long userBankAccountID;
    private String payoutStatus;
    private String payoutDate;
    private double amount;
    private String currencyCode;
    private String periodStart;
    private String periodEnd;

    /**
     * Returns userBankAccountPayoutID under a shorter name; getBankAccountID does the same for
     * userBankAccountID.
     */
    public long getPayoutID() {
        return userBankAccountPayoutID;
    }

    public long getBankAccountID() {
        return userBankAccountID;
    }

    /**
     * A missing payoutDate returns null without any parsing. A string that fails to parse also
     * returns null, after the stack trace is printed.
     */
    public Date getPayoutDate() {
        if (payoutDate == null) {
            return null;
        }
        try {
            return DateUtils.DATE_FORMAT.parse(payoutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Date getPeriodStart() {
        try {
            return DateUtils.DATE_FORMAT.parse(periodStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Date getPeriodEnd() {
        try {
            return DateUtils.DATE_FORMAT.parse(periodEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The comparison ignores case, so "paid", "Paid" and "PAID" all count as paid.
     */
    public boolean isPaid(){
        return payoutStatus.equalsIgnoreCase(STATUS_PAID);
    }
}
