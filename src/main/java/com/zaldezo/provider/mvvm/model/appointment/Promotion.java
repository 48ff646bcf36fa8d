/*
 * Holds the fields of one promotion and gives it value semantics: equals, hashCode and toString
 * all read the same eleven fields, so two instances with matching values are interchangeable as
 * map keys or set members. Only currencyCode has an accessor here.
 */
package com.zaldezo.provider.mvvm.model.appointment;

import kotlin.jvm.internal.Intrinsics;

public final class Promotion {
    private MessageInfo messageInfo;
    private String promotionType;
    private String promotionCode;
    private int promotionID;
    private long dateStart;
    private long dateEnd;
    private long limitUseCount;
    private double maxAmount;
    private double exchangedMaxAmount;
    private String currencyCode;
    private boolean isCreditRequired;

    public final String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Reference fields go through Intrinsics.areEqual, which treats two nulls as equal. Doubles
     * use Double.compare, so NaN matches NaN and 0.0 differs from -0.0, which agrees with the
     * bit-based hashing below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Promotion)) return false;

        Promotion other = (Promotion) obj;
        return promotionID == other.promotionID
                && Intrinsics.areEqual(promotionType, other.promotionType)
                && Intrinsics.areEqual(promotionCode, other.promotionCode)
                && dateStart == other.dateStart
                && dateEnd == other.dateEnd
                && limitUseCount == other.limitUseCount
                && Double.compare(maxAmount, other.maxAmount) == 0
                && Double.compare(exchangedMaxAmount, other.exchangedMaxAmount) == 0
                && Intrinsics.areEqual(currencyCode, other.currencyCode)
                && Intrinsics.areEqual(messageInfo, other.messageInfo)
                && isCreditRequired == other.isCreditRequired;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value with multiplier 31; any field added to equals must
        // be added here too, or equal objects could hash differently.
        int result = promotionID;
        result = 31 * result + (promotionType != null ? promotionType.hashCode() : 0);
        result = 31 * result + (promotionCode != null ? promotionCode.hashCode() : 0);
        // Each long is folded by XORing its high and low 32 bits; for example dateStart = 1L << 32
        // contributes 1, and dateStart = 5 contributes 5.
        result = 31 * result + (int) (dateStart ^ (dateStart >>> 32));
        result = 31 * result + (int) (dateEnd ^ (dateEnd >>> 32));
        result = 31 * result + (int) (limitUseCount ^ (limitUseCount >>> 32));
        long temp = Double.doubleToLongBits(maxAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(exchangedMaxAmount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        result = 31 * result + (messageInfo != null ? messageInfo.hashCode() : 0);
        result = 31 * result + (isCreditRequired ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Promotion(promotionID=" + promotionID + ", promotionType=" + promotionType + ", promotionCode=" + promotionCode + ", dateStart=" + dateStart + ", dateEnd=" + dateEnd + ", limitUseCount=" + limitUseCount + ", maxAmount=" + maxAmount + ", exchangedMaxAmount=" + exchangedMaxAmount + ", currencyCode=" + currencyCode + ", messageInfo=" + messageInfo + ", isCreditRequired=" + isCreditRequired + ")";
    }
}
