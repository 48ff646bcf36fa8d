/*
 * Extends ResultResponse with a list of invoices. Each InvoiceModel has only getters, for its
 * currency code, its creation date kept as a string, its description and its total amount.
 */
package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.List;

/**
 * A page of the doctor's invoices.
 */
public class InvoiceListResponse extends ResultResponse {
    private List<InvoiceModel> invoiceList;

    public List<InvoiceModel> getInvoiceList() {
        return invoiceList;
    }

    /**
     * dateCreated stays an unparsed string; currencyCode and totalAmount are kept apart for
     * formatting.
     */
    public static class InvoiceModel {
        private String currencyCode;
        private String dateCreated;
        private String description;
        private double totalAmount;

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getDescription() {
            return description;
        }

        public double getTotalAmount() {
            return totalAmount;
        }
    }
}
