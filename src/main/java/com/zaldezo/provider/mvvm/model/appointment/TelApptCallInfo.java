/*
 * Holds the figures of one call: base price, time block, call length, per-minute rate, extra
 * minutes and charge, invoice amount and currency, all as nullable boxed values. Every field is
 * final except totalPrice, which setTotalPrice can change after construction. The no-argument
 * constructor goes through the mask constructor, which calls the full constructor. equals,
 * hashCode and toString cover all eleven fields.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TelApptCallInfo {
    private final Long apptID;
    private final Double price;
    private final Long timeBlockMinutes;
    private final Long totalCallTimeSeconds;
    private final String timeEnded;
    private final Double invoiceAmount;
    private final String invoiceCurrencyCode;
    private final Double pricePerMinute;
    private final Long extraMinutes;
    private final Double extraAmountCharge;
    private Double totalPrice;

    /**
     * Mask 2047 is 0x7FF, with the eleven low bits all set, so every argument is replaced with
     * null and the object starts with all fields null.
     */
    public TelApptCallInfo() {
        this(null, null, null, null, null, null, null, null, null, null, null, 2047, null);
    }

    /**
     * Stores each argument as given without checks, so any field may be null and no total is
     * derived from the other amounts.
     */
    public TelApptCallInfo(Long apptID, Double price, Long timeBlockMinutes, Long totalCallTimeSeconds, String timeEnded, Double invoiceAmount, String invoiceCurrencyCode, Double pricePerMinute, Long extraMinutes, Double extraAmountCharge, Double totalPrice) {
        this.apptID = apptID;
        this.price = price;
        this.timeBlockMinutes = timeBlockMinutes;
        this.totalCallTimeSeconds = totalCallTimeSeconds;
        this.timeEnded = timeEnded;
        this.invoiceAmount = invoiceAmount;
        this.invoiceCurrencyCode = invoiceCurrencyCode;
        this.pricePerMinute = pricePerMinute;
        this.extraMinutes = extraMinutes;
        this.extraAmountCharge = extraAmountCharge;
        this.totalPrice = totalPrice;
    }

    // Default-arguments constructor: each set bit of mask replaces the matching argument with null.
    public TelApptCallInfo(Long apptID, Double price, Long timeBlockMinutes, Long totalCallTimeSeconds, String timeEnded, Double invoiceAmount, String invoiceCurrencyCode, Double pricePerMinute, Long extraMinutes, Double extraAmountCharge, Double totalPrice, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask stands for the n-th parameter, counting from 0 in declaration order. For
        // example, mask 0x402 nulls price (bit 1) and totalPrice (bit 10) and keeps the other nine
        // arguments. The marker argument is never read; it only makes this signature distinct.
        this((mask & 1) != 0 ? (Long) null : apptID, (mask & 2) != 0 ? (Double) null : price,
                (mask & 4) != 0 ? (Long) null : timeBlockMinutes,
                (mask & 8) != 0 ? (Long) null : totalCallTimeSeconds, (mask & 0x10) != 0 ? (String) null : timeEnded,
                (mask & 0x20) != 0 ? (Double) null : invoiceAmount,
                (mask & 0x40) != 0 ? (String) null : invoiceCurrencyCode,
                (mask & 0x80) != 0 ? (Double) null : pricePerMinute, (mask & 0x100) != 0 ? (Long) null : extraMinutes,
                (mask & 0x200) != 0 ? (Double) null : extraAmountCharge,
                (mask & 0x400) != 0 ? (Double) null : totalPrice);
    }

    public final Double getPrice() {
        return price;
    }

    public final Long getTimeBlockMinutes() {
        return timeBlockMinutes;
    }

    public final Long getTotalCallTimeSeconds() {
        return totalCallTimeSeconds;
    }

    public final String getInvoiceCurrencyCode() {
        return invoiceCurrencyCode;
    }

    public final Double getPricePerMinute() {
        return pricePerMinute;
    }

    public final Long getExtraMinutes() {
        return extraMinutes;
    }

    public final Double getExtraAmountCharge() {
        return extraAmountCharge;
    }


    /**
     * The only mutator. Because totalPrice takes part in equals and hashCode, changing it on an
     * instance already held in a hash-based set or used as a map key leaves that instance filed
     * under its old hash.
     */
    public final void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final Double getTotalPrice() {
        return totalPrice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TelApptCallInfo)) return false;

        TelApptCallInfo other = (TelApptCallInfo) obj;
        // Boxed values are compared by their own equals through Intrinsics.areEqual, so two nulls
        // match and Double fields follow Double.equals, under which NaN equals NaN.
        return Intrinsics.areEqual(apptID, other.apptID)
                && Intrinsics.areEqual(price, other.price)
                && Intrinsics.areEqual(timeBlockMinutes, other.timeBlockMinutes)
                && Intrinsics.areEqual(totalCallTimeSeconds, other.totalCallTimeSeconds)
                && Intrinsics.areEqual(timeEnded, other.timeEnded)
                && Intrinsics.areEqual(invoiceAmount, other.invoiceAmount)
                && Intrinsics.areEqual(invoiceCurrencyCode, other.invoiceCurrencyCode)
                && Intrinsics.areEqual(pricePerMinute, other.pricePerMinute)
                && Intrinsics.areEqual(extraMinutes, other.extraMinutes)
                && Intrinsics.areEqual(extraAmountCharge, other.extraAmountCharge)
                && Intrinsics.areEqual(totalPrice, other.totalPrice);
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, so the no-argument instance hashes to 0. The field order
        // here matches equals, and a field added to one must be added to the other.
        int result = apptID != null ? apptID.hashCode() : 0;
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (timeBlockMinutes != null ? timeBlockMinutes.hashCode() : 0);
        result = 31 * result + (totalCallTimeSeconds != null ? totalCallTimeSeconds.hashCode() : 0);
        result = 31 * result + (timeEnded != null ? timeEnded.hashCode() : 0);
        result = 31 * result + (invoiceAmount != null ? invoiceAmount.hashCode() : 0);
        result = 31 * result + (invoiceCurrencyCode != null ? invoiceCurrencyCode.hashCode() : 0);
        result = 31 * result + (pricePerMinute != null ? pricePerMinute.hashCode() : 0);
        result = 31 * result + (extraMinutes != null ? extraMinutes.hashCode() : 0);
        result = 31 * result + (extraAmountCharge != null ? extraAmountCharge.hashCode() : 0);
        result = 31 * result + (totalPrice != null ? totalPrice.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order and prints null for absent values.
        return "TelApptCallInfo(apptID=" + apptID + ", price=" + price + ", timeBlockMinutes=" + timeBlockMinutes + ", totalCallTimeSeconds=" + totalCallTimeSeconds + ", timeEnded=" + timeEnded + ", invoiceAmount=" + invoiceAmount + ", invoiceCurrencyCode=" + invoiceCurrencyCode + ", pricePerMinute=" + pricePerMinute + ", extraMinutes=" + extraMinutes + ", extraAmountCharge=" + extraAmountCharge + ", totalPrice=" + totalPrice + ")";
    }
}
