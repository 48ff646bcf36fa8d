/*
 * Wraps a single payment-type string with value equality; the string is null after the no-arg
 * constructor.
 */
package com.zaldezo.provider.mvvm.model.appointment.detail_v4_3;

import kotlin.jvm.internal.Intrinsics;

public final class Payment {
    private String paymentType;

    public Payment() {
    }

    public final String getPaymentType() {
        return this.paymentType;
    }

    /**
     * Equal when the paymentType strings match, including when both are null.
     */
    public boolean equals(final Object object) {
        if (this != object) {
            if ((object instanceof Payment)) {
                final Payment payment = (Payment) object;
                if (Intrinsics.areEqual((Object) paymentType, (Object) payment.paymentType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Just the string's hash, or 0 when paymentType is null.
     */
    public int hashCode() {
        return (paymentType != null) ? paymentType.hashCode() : 0;
    }

    public String toString() {
        return "Payment(paymentType=" + paymentType + ")";
    }
}
