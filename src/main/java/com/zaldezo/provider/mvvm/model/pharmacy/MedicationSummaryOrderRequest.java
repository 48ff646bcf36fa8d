/*
 * Builds a summary request from a currency code and a list of Item entries, each a medication ID
 * with a float quantity. The checked constructor rejects null for both fields. The mask
 * constructor supplies an empty list and an empty code, and the no-argument constructor uses mask
 * 3 to take both defaults. Two requests are equal when their codes match and their lists hold
 * equal items in the same order.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MedicationSummaryOrderRequest {

    /**
     * The list is stored as passed, with no copy, so later changes the caller makes to it show up
     * in this request.
     */
    private ArrayList<Item> items;
    private String currencyCode;

    public MedicationSummaryOrderRequest() {

        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationSummaryOrderRequest) {
                MedicationSummaryOrderRequest medicationSumOrdReq = (MedicationSummaryOrderRequest) obj;
                if (Intrinsics.areEqual(this.items, medicationSumOrdReq.items) && Intrinsics.areEqual(this.currencyCode, medicationSumOrdReq.currencyCode)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ArrayList<Item> items = this.items;
        int itemsHash = items != null ? items.hashCode() : 0;
        String currencyCode = this.currencyCode;
        return ((itemsHash * 31) + (currencyCode != null ? currencyCode.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "MedicationSummaryOrderRequest(items=" + this.items + ", currencyCode=" + this.currencyCode + ")";
    }

    /**
     * An Item is identified by medicationID and quantity, and equals and hashCode use both fields.
     */
    public static final class Item {


        private float quantity;
        private long medicationID;


        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof MedicationSummaryOrderRequest.Item) {
                    MedicationSummaryOrderRequest.Item item = (MedicationSummaryOrderRequest.Item) obj;
                    // Float.compare makes quantities 0.0 and -0.0 unequal, matching the
                    // floatToIntBits term in hashCode.
                    if (this.medicationID == item.medicationID && Float.compare(this.quantity, item.quantity) == 0) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            long medicationID = this.medicationID;
            // Example: ID 2 with quantity 0.0 gives 2 * 31 + 0 = 62. Quantity 1.0 would add
            // floatToIntBits(1.0) = 1065353216, for a total of 1065353278.
            return ((((int) (medicationID ^ (medicationID >>> 32))) * 31) + Float.floatToIntBits(this.quantity));
        }

        @Override
        public String toString() {

            return "Item(medicationID=" + this.medicationID + ", quantity=" + this.quantity + ")";
        }
    }

    public MedicationSummaryOrderRequest(ArrayList<Item> items, String currencyCode) {
        // Throws on a null list or code, so both fields are non-null for objects built through any
        // constructor here.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");

        this.items = items;
        this.currencyCode = currencyCode;
    }

    public MedicationSummaryOrderRequest(ArrayList items, String currencyCode, int mask, DefaultConstructorMarker marker) {
        // Bit 1 gives a new empty list and bit 2 gives the empty string. Mask 3, passed by the
        // no-argument constructor, takes both defaults.
        this((mask & 1) != 0 ? new ArrayList() : items, (mask & 2) != 0 ? "" : currencyCode);
    }


}
