package com.zaldezo.provider.mvvm.model.appointment;

/**
 * What a telemedicine appointment is charged: the booked block, the extra minutes and the total.
 */
public final class BillingInfo {
    private Long blockMinutes;
    private Long additionalMinutes;
    private String currencyCode;
    private Double blockPrice;
    private Double totalAmount;

    public Long getBlockMinutes() {
        return blockMinutes;
    }

    public Long getAdditionalMinutes() {
        return additionalMinutes;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getBlockPrice() {
        return blockPrice;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
