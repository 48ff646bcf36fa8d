/*
 * Holds the subtotal, total and shipping cost of an order summary. Gson reads them from the JSON
 * keys subAmount, totalAmount and shippingCost into differently named fields. The class declares
 * no constructor or accessors, so the fields start at 0.0.
 */
package com.zaldezo.provider.mvvm.model.pharmacy;

import com.google.gson.annotations.SerializedName;

public final class MedicationSummaryOrder {



    @SerializedName(value = "subAmount")
    private double subTotal;

    @SerializedName(value = "totalAmount")
    private double total;

    @SerializedName(value = "shippingCost")
    private double shippingCost;


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MedicationSummaryOrder) {
                MedicationSummaryOrder medicationSumOrd = (MedicationSummaryOrder) obj;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, in
                // line with the doubleToLongBits values that hashCode uses.
                if (Double.compare(this.subTotal, medicationSumOrd.subTotal) == 0  && Double.compare(this.total, medicationSumOrd.total) == 0 && Double.compare(this.shippingCost, medicationSumOrd.shippingCost) == 0) {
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
        long subTotalBits = Double.doubleToLongBits(this.subTotal);

        long totalBits = Double.doubleToLongBits(this.total);
        long shippingCostBits = Double.doubleToLongBits(this.shippingCost);
        // Folds each double's 64 bits to an int by XOR-ing the high and low halves, as
        // Double.hashCode does, then combines the three with factor 31. All three fields at 0.0
        // give 0.
        return (((((int) (subTotalBits ^ (subTotalBits >>> 32))) * 31) + ((int) (totalBits ^ (totalBits >>> 32)))) * 31) + ((int) (shippingCostBits ^ (shippingCostBits >>> 32)));
    }

    @Override
    public String toString() {

        return "MedicationSummaryOrder(subTotal=" + this.subTotal + ", total=" + this.total + ", shippingCost=" + this.shippingCost + ")";
    }


}
